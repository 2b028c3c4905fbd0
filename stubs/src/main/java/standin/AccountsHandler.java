/*
 * Stand-in for the account part of the app's server (the MTS API): POST /mts/account/login (by
 * token, or by email and password), /facebook (by Facebook token), /create and /password. The
 * accounts live in memory, starting from standin/accounts.json; each sign-in hands out a token that
 * a later login by token must bring back. Facebook tokens can't be checked here: each one stands
 * for one Facebook user, whose account is made on first use.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class AccountsHandler extends StandInHandler {

    private final Map<String, JsonObject> byEmail = new HashMap<>();
    private final Map<String, JsonObject> byFacebookToken = new HashMap<>();
    private final Map<String, JsonObject> byToken = new HashMap<>();

    AccountsHandler() throws IOException {
        for (JsonElement account : load("accounts.json").getAsJsonArray())
            byEmail.put(account.getAsJsonObject().get("email").getAsString(), created(account.getAsJsonObject()));
    }

    @Override
    synchronized void serve(HttpExchange exchange) throws IOException {
        if (!keyChecked(exchange))
            return;
        JsonObject given = posted(exchange).getAsJsonObject("account");
        String token = text(given, "token"), email = text(given, "email"), password = text(given, "password");
        JsonObject account;
        switch (rest(exchange)) {
            case "login":
                account = token != null ? byToken.get(token) : byEmail.get(email);
                if (account == null) {
                    json(exchange, 404, error("unknown account"));
                } else if (token == null && !account.get("password").getAsString().equals(password)) {
                    json(exchange, 401, error("wrong password"));
                } else {
                    signedIn(exchange, account, token);
                }
                return;
            case "facebook":
                if (token == null)
                    throw new IllegalArgumentException("no Facebook token");
                signedIn(exchange, byFacebookToken.computeIfAbsent(token, t -> created(new JsonObject())), null);
                return;
            case "create":
                if (email == null || password == null)
                    throw new IllegalArgumentException("email and password needed");
                if (byEmail.containsKey(email)) {
                    json(exchange, 409, error("account exists"));
                } else {
                    byEmail.put(email, created(given));
                    signedIn(exchange, byEmail.get(email), null);
                }
                return;
            case "password":
                account = byEmail.get(email);
                if (account == null) {
                    json(exchange, 404, error("unknown account"));
                } else {
                    account.addProperty("password_reset_requested", true);
                    json(exchange, 200, new JsonObject());
                }
                return;
            default:
                json(exchange, 404, error("no such call"));
        }
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) ? object.get(name).getAsString() : null;
    }

    private static JsonObject created(JsonObject account) {
        account.addProperty("uid", UUID.randomUUID().toString());
        account.addProperty("status", 1);
        return account;
    }

    /** Answers the account (models.UserAccountResponse) with its token: the one given, or a new one. */
    private void signedIn(HttpExchange exchange, JsonObject account, String token) throws IOException {
        if (token == null) {
            token = UUID.randomUUID().toString();
            byToken.put(token, account);
        }
        JsonObject user = new JsonObject();
        for (String field : new String[]{"status", "uid", "nrj_newsletter", "partners_newsletter"})
            if (account.has(field))
                user.add(field, account.get(field));
        JsonObject answer = new JsonObject();
        answer.add("account", user);
        answer.addProperty("token", token);
        json(exchange, 200, answer);
    }
}
