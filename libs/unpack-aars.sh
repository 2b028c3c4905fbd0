#!/usr/bin/env bash
# Unzips each AAR into target/aars/<name>/ and its classes (and inner jars) into target/classes.
set -eu
cd "$(dirname "$0")/target"
mkdir -p classes aars
for aar in aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "aars/$name" && mkdir -p "aars/$name" && unzip -qo "$aar" -d "aars/$name"
  case "$name" in androidx.test.*) continue;; esac
  for jar in "aars/$name"/classes.jar "aars/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
done
rm -rf classes/META-INF
