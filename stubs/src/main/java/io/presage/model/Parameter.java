/*
 * Stand-in for the Presage ad SDK's ad parameter (an ad service, not rebuilt here): a name and its
 * value, read as the type asked for.
 */
package io.presage.model;

import shared_presage.com.google.gson.Gson;
import shared_presage.com.google.gson.annotations.SerializedName;

public class Parameter {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public <T> T get(Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(value), type);
    }
}
