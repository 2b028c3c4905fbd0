/* Stand-in for the SolteBex ad SDK's request targeting (the SDK's own internals are not here). */
package com.soltebex.util;

public class MNGPreference {

    private String mKeyword;

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }
}
