/*
 * Stand-in for the SolteBex ad dispatcher and its house-ad host. GET /soltebex/dispatcher?appid=ID
 * answers the placements of that app (data file soltebex/ID.json, with "{host}" made this
 * server's address), and 404 for an app it doesn't know; GET /soltebex/banner.png is the house
 * banner.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class SolteBexHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        boolean dispatcher = uri.getPath().equals("/soltebex/dispatcher");
        String name = dispatcher ? String.valueOf(uri.getQuery()).replaceFirst("^appid=", "") + ".json" : uri.getPath().substring("/soltebex/".length());
        byte[] body;
        try (InputStream in = getClass().getResourceAsStream("soltebex/" + name)) {
            body = in == null ? null : in.readAllBytes();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            if (dispatcher) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", dispatcher ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
