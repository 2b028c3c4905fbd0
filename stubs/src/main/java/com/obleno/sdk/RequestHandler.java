/*
 * Stand-in for the Obleno audio-ad SDK's RequestHandler (an ad service, not rebuilt here): only a field's type.
 */
package com.obleno.sdk;

public class RequestHandler {
}
