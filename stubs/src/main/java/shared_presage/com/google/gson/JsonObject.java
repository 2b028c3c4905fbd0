/*
 * Stand-in for Gson's JsonObject as the Presage SDK ships it, relocated under "shared_presage.":
 * it hands the work to the real Gson's JsonObject.
 */
package shared_presage.com.google.gson;

public final class JsonObject {

    private final com.google.gson.JsonObject object = new com.google.gson.JsonObject();

    public void addProperty(String property, String value) {
        object.addProperty(property, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
