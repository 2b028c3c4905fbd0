/* Stand-in for the SolteBex ad SDK's ad size, in dp (the SDK's own internals are not here). */
package com.soltebex.util;

public class MNGFrame {

    private final int mWidth;

    private final int mHeight;

    public MNGFrame(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
