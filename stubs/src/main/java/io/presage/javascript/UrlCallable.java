/*
 * Stand-in for the Presage ad SDK's URL resolver (an ad service, not rebuilt here): it follows the
 * redirects of a URL and answers the URL it ends at.
 */
package io.presage.javascript;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class UrlCallable implements Callable<String> {

    private final String url;

    public UrlCallable(String url) {
        this.url = url;
    }

    @Override
    public String call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.getResponseCode();
            return connection.getURL().toString();
        } finally {
            connection.disconnect();
        }
    }
}
