/*
 * Stand-in for Fabric's Kit (Fabric is served by no registry): one reporting kit that Fabric.with
 * starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected abstract void onStart(Context context);
}
