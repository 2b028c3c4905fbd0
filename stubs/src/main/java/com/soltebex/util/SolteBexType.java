/* Stand-in for the SolteBex ad SDK's request formats (the SDK's own internals are not here). */
package com.soltebex.util;

public enum SolteBexType {
    SolteBexTypeBanner, SolteBexTypeInterstitial, SolteBexTypeNative, SolteBexTypeInfeed
}
