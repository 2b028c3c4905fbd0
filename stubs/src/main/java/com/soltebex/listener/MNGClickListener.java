/* Stand-in for the SolteBex ad SDK's click callback (the SDK's own internals are not here). */
package com.soltebex.listener;

public interface MNGClickListener {

    void onAdClicked();
}
