/*
 * Stand-in for the SolteBex ad SDK's constants (the SDK's own internals are not here). The
 * dispatcher is asked at DISPATCHER_PREFIX + SERVER + APPID + app id; SERVER is a setting, the
 * system property "soltebex.server", by default the stand-in server on this machine.
 */
package com.soltebex.global;

public class MNGConstants {

    public static boolean DEBUG_MODE = false;

    public static String SERVER = System.getProperty("soltebex.server", "127.0.0.1:" + Integer.getInteger("standin.port", 8089));

    public static String DISPATCHER_PREFIX = "http://";

    public static String APPID = "/soltebex/dispatcher?appid=";
}
