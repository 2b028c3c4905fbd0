/*
 * Stand-in for the web pages that the app infos name (legal notice, editorial, marketing, account,
 * radio sites): GET /pages/<name> answers a plain HTML page titled with the name.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class PagesHandler extends StandInHandler {

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String title = rest(exchange).replaceAll("[^\\w -]", "");
        send(exchange, 200, "text/html; charset=utf-8",
                ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
