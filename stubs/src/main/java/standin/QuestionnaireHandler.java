/*
 * Stand-in for the questionnaire of the app's server (the MTS API): GET /mts/questionnaire answers
 * standin/questionnaire.json; POST records {"answers":{"<param>":"<answer>"}} in memory once each
 * param is a question's and, for a question with answers, the answer is one of their ids.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class QuestionnaireHandler extends StandInHandler {

    private final List<JsonObject> answered = new ArrayList<>();

    @Override
    synchronized void serve(HttpExchange exchange) throws IOException {
        if (!keyChecked(exchange))
            return;
        if (!"POST".equals(exchange.getRequestMethod())) {
            json(exchange, 200, data(exchange, "questionnaire.json"));
            return;
        }
        JsonObject answers = posted(exchange).getAsJsonObject("answers");
        for (Map.Entry<String, JsonElement> answer : answers.entrySet()) {
            if (!allowed(answer.getKey(), answer.getValue().getAsString()))
                throw new IllegalArgumentException("no such answer: " + answer.getKey());
        }
        answered.add(answers);
        json(exchange, 200, new JsonObject());
    }

    private static boolean allowed(String param, String value) throws IOException {
        for (JsonElement question : load("questionnaire.json").getAsJsonObject().getAsJsonArray("questions")) {
            JsonObject asked = question.getAsJsonObject();
            if (!asked.get("param").getAsString().equals(param))
                continue;
            if (!asked.has("answer") || asked.getAsJsonArray("answer").isEmpty())
                return true;
            for (JsonElement choice : asked.getAsJsonArray("answer"))
                if (choice.getAsJsonObject().get("id").getAsString().equals(value))
                    return true;
        }
        return false;
    }
}
