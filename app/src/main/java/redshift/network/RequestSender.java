package redshift.network;

import redshift.crossapp.ApiClient;

/** Sends a request off the main thread, and forgets it: a GET when the body is empty, else a form POST. */
public class RequestSender
{
    public static void send(final String url, final String body) {
        new Thread(new Runnable() {
            public void run() {
                ApiClient.executeRequest(url, body.isEmpty() ? "GET" : "POST", body);
            }
        }).start();
    }
}
