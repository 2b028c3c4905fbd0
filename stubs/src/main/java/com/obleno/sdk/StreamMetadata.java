/*
 * Stand-in for the Obleno audio-ad SDK's in-stream metadata item (an ad service, not rebuilt
 * here): one key and its value, as the stream carries them.
 */
package com.obleno.sdk;

public class StreamMetadata {
    public String key;
    public String value;
}
