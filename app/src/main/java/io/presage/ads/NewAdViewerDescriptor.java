/*
 * Holds an ad viewer's type and its named parameters, which Gson maps from the JSON keys "type"
 * and "params". Lookups scan the parameter list, and the typed lookup builds on the plain one.
 */
package io.presage.ads;

import io.presage.model.Parameter;

import java.util.List;

import shared_presage.com.google.gson.annotations.SerializedName;

public abstract class NewAdViewerDescriptor {
    @SerializedName("type")
    private String type;

    @SerializedName("params")
    private List<Parameter> parameters;

    public NewAdViewerDescriptor() {

    }

    public NewAdViewerDescriptor(String type, List<Parameter> parameters) {
        this.type = type;
        this.parameters = parameters;
    }

    /**
     * Returns the first non-null parameter whose name equals key, in list order, so a duplicate
     * name resolves to its earliest entry; a null list or no match gives null.
     */
    public Parameter getParameter(String key) {
        if (parameters != null) {
            for (Parameter param : parameters) {
                if (param != null && key.equals(param.getName())) {
                    return param;
                }
            }
        }

        return null;
    }

    public <T> T getParameterValue(String key, Class<T> clazz) {
        Parameter parameter = getParameter(key);
        if (parameter == null) {
            return null;
        }
        return parameter.get(clazz);
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getName() + ":" + type;
    }
}
