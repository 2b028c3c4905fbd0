/* Stand-in for the SolteBex ad SDK's impression kinds (the SDK's own internals are not here). */
package com.soltebex.util;

public enum MNGImpressionAnalyticsType {
    MNGBannerImpression
}
