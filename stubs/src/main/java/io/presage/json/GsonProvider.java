/*
 * Stand-in for the Presage ad SDK's Gson provider (an ad service, not rebuilt here).
 */
package io.presage.json;

import android.content.Context;

import shared_presage.com.google.gson.Gson;

public class GsonProvider {

    private static final Gson gson = new Gson();

    public static Gson getGson(Context context) {
        return gson;
    }
}
