/*
 * Stand-in for the Obleno audio-ad SDK's base of SessionManager (an ad service, not rebuilt here).
 */
package com.obleno.sdk.session;

public abstract class BaseSessionManager {
}
