/*
 * Stand-in for the Obleno audio-ad server's zone configs: GET /obleno/zc/<zone>.xml answers the
 * config of that zone, a data file of standin/obleno/, or 404 for a zone it doesn't have.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OblenoZoneConfig implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/obleno/zc/".length());
        InputStream in = file.matches("[\\w.-]+\\.xml") ? getClass().getResourceAsStream("/standin/obleno/" + file) : null;
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = in.readAllBytes();
        in.close();
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
