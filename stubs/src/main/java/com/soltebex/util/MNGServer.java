/* Stand-in for the SolteBex ad SDK's ad-server entry of a placement (its own internals are not here). */
package com.soltebex.util;

import java.util.HashMap;

public class MNGServer {

    private final HashMap<String, String> mParameter;

    private final String mServerName;

    private final String mAdapterName;

    public MNGServer(HashMap<String, String> parameter, String serverName, String adapterName) {
        mParameter = parameter;
        mServerName = serverName;
        mAdapterName = adapterName;
    }

    public String getServerName() {
        return mServerName;
    }

    public String getAdapterName() {
        return mAdapterName;
    }

    public HashMap<String, String> getParameter() {
        return mParameter;
    }

    @Override
    public String toString() {
        return mServerName + " (" + mAdapterName + ") " + mParameter;
    }
}
