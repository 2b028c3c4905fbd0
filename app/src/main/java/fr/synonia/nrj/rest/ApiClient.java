package fr.synonia.nrj.rest;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit client of a REST service, as ApiClient.create(MTSAPI.class).baseUrl(url).
 * Answers go through Retrofit's own Gson converter, which maps every field: several models leave
 * JSON fields without @Expose.
 */
public class ApiClient {

    public static <T> Builder<T> create(Class<T> service) {
        return new Builder<>(service);
    }

    public static class Builder<T> {

        private final Class<T> service;

        private Builder(Class<T> service) {
            this.service = service;
        }

        public T baseUrl(String url) {
            return new RestAdapter.Builder().setEndpoint(url).build().create(service);
        }
    }
}
