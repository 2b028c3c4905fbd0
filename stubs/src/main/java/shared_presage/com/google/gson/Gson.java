/*
 * Stand-in for Gson as the Presage SDK ships it, relocated under "shared_presage.": it hands the
 * work to the real Gson, naming fields by this package's SerializedName.
 */
package shared_presage.com.google.gson;

import com.google.gson.GsonBuilder;

import shared_presage.com.google.gson.annotations.SerializedName;

public final class Gson {

    private final com.google.gson.Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> field.isAnnotationPresent(SerializedName.class)
                    ? field.getAnnotation(SerializedName.class).value() : field.getName())
            .create();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
