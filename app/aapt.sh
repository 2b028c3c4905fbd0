#!/usr/bin/env bash
# Generates R for the app and for each library that has resources, and the resource APK
# (target/resources.ap_) that Robolectric reads.
set -eu
cd "$(dirname "$0")"
out=target/generated-sources/r
mkdir -p "$out"
res=() pkgs=com.atinternet.tracker
for d in ../libs/target/aars/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the app's sources keep their own R for gms
  [ "$pkg" = com.google.android.gms ] || pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F target/resources.ap_ --extra-packages "$pkgs"
