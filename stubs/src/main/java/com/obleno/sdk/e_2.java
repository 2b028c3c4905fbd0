/*
 * Stand-in for the Obleno audio-ad SDK's options object that the app hands to its init: the
 * session options (SessionConfig) under the name the app calls them by.
 */
package com.obleno.sdk;

public class e_2 extends SessionConfig {
}
