/* Stand-in for the SolteBex ad SDK's start-up callback (the SDK's own internals are not here). */
package com.soltebex.listener;

public interface SolteBexSDKFactoryListener {

    void onInitialized();
}
