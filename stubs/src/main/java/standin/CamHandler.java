/*
 * Stand-in for the CAM server (the partner's "CrossApplicationManager" API that redshift's
 * CrossAppManager talks to), at /cam/api.ashx: it decrypts each app's payload with the app's key,
 * opens and closes sessions, answers with the session id and the config of cam.properties,
 * and records the events it is sent. Any other /cam/ path is a collector that records the
 * audience and analytics hits it gets (the app's trackers; Adobe's analytics, at /cam/b/ss/).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CamHandler implements HttpHandler {

    /** Each session's state, "open" or "closed", by session id. */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The events (and opened pushes) that the apps sent, as sent. */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    /** The collector's hits: path and query, then the body of a post. */
    public static final List<String> hits = new CopyOnWriteArrayList<>();

    private static final Pattern EVENT = Pattern.compile("<(event|pushopen) [^>]*>");
    private final Properties data = new Properties();

    public CamHandler() throws IOException {
        try (InputStream in = CamHandler.class.getResourceAsStream("cam.properties")) {
            data.load(in);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!exchange.getRequestURI().getPath().equals("/cam/api.ashx")) {
            hits.add(exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            answer(exchange, 200, "");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String key = data.getProperty("key." + form.get("id"));
        String xml;
        try {
            xml = new String(cipher(Cipher.DECRYPT_MODE, key, form.get("iv")).doFinal(Base64.getUrlDecoder().decode(form.get("data"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            answer(exchange, 403, "unknown app or undecipherable data");
            return;
        }
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        String reply = "<CrossApplicationManager v=\"2.0\">" + reply(xml, exchange.getRemoteAddress().getAddress().getHostAddress(), base) + "</CrossApplicationManager>";
        try {
            answer(exchange, 200, Base64.getUrlEncoder().withoutPadding().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, form.get("iv")).doFinal(reply.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            answer(exchange, 500, e.toString());
        }
    }

    private String reply(String xml, String clientIp, String base) {
        Matcher event = EVENT.matcher(xml);
        while (event.find()) {
            events.add(event.group());
        }
        Matcher unclosed = Pattern.compile("<unclosed id=\"([^\"]*)\"").matcher(xml);
        while (unclosed.find()) {
            sessions.replace(unclosed.group(1), "closed");
        }
        Matcher action = Pattern.compile("<action name=\"(\\w+)\"").matcher(xml);
        Matcher session = Pattern.compile("<id session=\"([^\"]*)\"").matcher(xml);
        String sessionId = session.find() ? session.group(1) : "";
        if (!action.find()) {
            return "<events status=\"success\"/>";
        } else if (action.group(1).equals("OPEN")) {
            sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, "open");
            StringBuilder config = new StringBuilder("<config date_config=\"" + data.getProperty("date_config") + "\">");
            for (String name : data.stringPropertyNames()) {
                if (name.startsWith("param.")) {
                    config.append("<param name=\"").append(name.substring(6)).append("\"><![CDATA[")
                            .append(data.getProperty(name).replace("{base}", base)).append("]]></param>");
                }
            }
            return "<action name=\"OPEN\" sessionID=\"" + sessionId + "\" clientIP=\"" + clientIp + "\" status=\"success\"/>" + config + "</config>";
        } else if (action.group(1).equals("CLOSE") && sessions.replace(sessionId, "open", "closed")) {
            return "<action name=\"CLOSE\" sessionid=\"" + sessionId + "\" status=\"success\"/>";
        }
        return "<action name=\"" + action.group(1) + "\" status=\"" + (action.group(1).equals("CLOSE") ? "unknown session" : "success") + "\"/>";
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
