// Stand-in for the verification server (tests and the README's start command): the questions of the cfd stage (appropriateness test and client categorisation) served with the dictionary, and the answers checked against them when the stage is sent.
package io.cex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QuestionsRpc {

    static final int INVALID_PARAMS = -32602;

    /** block id, question id, type, text, then its answers as id, text, value list id ("" for none). */
    private static final String[][] QUESTIONS = {
            {"appropriatenessTest", "experience", "SINGLE_SELECT", "How often have you traded leveraged products in the last two years?",
                    "never", "Never", "", "sometimes", "1 to 10 times", "", "often", "More than 10 times", ""},
            {"appropriatenessTest", "knowledge", "MULTIPLE_SELECT", "What have you learnt about leveraged trading?",
                    "margin", "How a margin call works", "", "course", "I took a course", "courses"},
            {"clientCategorization", "category", "SINGLE_SELECT", "Which client category fits you?",
                    "retail", "Retail client", "", "professional", "Professional client", ""},
    };

    /** value list id, then its values as id/name pairs. */
    private static final String[][] VALUES = {
            {"courses", "online", "Online", "university", "University"},
    };

    private QuestionsRpc() {
    }

    static void register(VerificationServer server) {
        VerificationServer.Method dictionary = server.methods.get("va/getDictionaries");
        server.methods.put("va/getDictionaries", (dossier, params, request) -> {
            Map<String, Object> lists = new LinkedHashMap<>(dictionaryOf(dictionary.call(dossier, params, request)));
            lists.putAll(questions());
            return Map.of("dictionary", lists);
        });
        for (String name : new String[]{"va/saveUserDossierStage", "va/recurrentSaveUserDossierStage"}) {
            VerificationServer.Method submit = server.methods.get(name);
            server.methods.put(name, (dossier, params, request) -> {
                VerificationServer.Stage stage = dossier.stage(params.has("stageId") ? params.get("stageId").getAsString() : "");
                if (stage != null && params.has("stageData") && params.get("stageData").isJsonObject()) {
                    for (String block : stage.blocks) check(block, params.getAsJsonObject("stageData").get(block));
                }
                return submit.call(dossier, params, request);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> dictionaryOf(Object result) {
        return (Map<String, Object>) ((Map<String, Object>) result).get("dictionary");
    }

    /** The broQuestions, broAnswers (by question) and broValues (by value list) of the dictionary. */
    private static Map<String, Object> questions() {
        List<Map<String, Object>> questions = new ArrayList<>();
        Map<String, Object> answers = new LinkedHashMap<>();
        for (String[] row : QUESTIONS) {
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("id", row[1]);
            question.put("name", row[3]);
            question.put("type", row[2]);
            question.put("blockId", row[0]);
            question.put("optional", false);
            questions.add(question);
            List<Map<String, Object>> rowAnswers = new ArrayList<>();
            for (int i = 4; i + 2 < row.length; i += 3) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("id", row[i]);
                answer.put("name", row[i + 1]);
                if (!row[i + 2].isEmpty()) answer.put("valueId", row[i + 2]);
                rowAnswers.add(answer);
            }
            answers.put(row[1], rowAnswers);
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (String[] row : VALUES) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 1; i + 1 < row.length; i += 2) items.add(Map.of("id", row[i], "name", row[i + 1]));
            values.put(row[0], items);
        }
        return Map.of("broQuestions", questions, "broAnswers", answers, "broValues", values);
    }

    /**
     * The answers sent for a question block ({"answers": {question: answer}}): every question of the block answered
     * with its own answer ids (one for a single-select question), and an answer with a value list given one of its values.
     */
    private static void check(String block, JsonElement data) throws VerificationServer.Failure {
        boolean asked = false;
        for (String[] row : QUESTIONS) asked |= row[0].equals(block);
        if (!asked) return;
        JsonObject sent = data != null && data.isJsonObject() && data.getAsJsonObject().has("answers")
                && data.getAsJsonObject().get("answers").isJsonObject() ? data.getAsJsonObject().getAsJsonObject("answers") : new JsonObject();
        for (String[] row : QUESTIONS) {
            if (!row[0].equals(block)) continue;
            JsonElement answer = sent.get(row[1]);
            if (answer == null || answer.isJsonNull()) throw invalid("No answer to " + row[1]);
            if (answer.isJsonPrimitive()) {
                if (valueList(row, answer.getAsString()) == null || !valueList(row, answer.getAsString()).isEmpty()) throw invalid("Bad answer to " + row[1]);
                continue;
            }
            if (!answer.isJsonObject() || (row[2].equals("SINGLE_SELECT") && answer.getAsJsonObject().size() != 1)) throw invalid("Bad answer to " + row[1]);
            for (Map.Entry<String, JsonElement> chosen : answer.getAsJsonObject().entrySet()) {
                String list = valueList(row, chosen.getKey());
                if (list == null) throw invalid("Bad answer to " + row[1]);
                JsonElement value = chosen.getValue();
                boolean fits = list.isEmpty() ? value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() && value.getAsBoolean()
                        : value.isJsonPrimitive() && hasValue(list, value.getAsString());
                if (!fits) throw invalid("Bad value for " + chosen.getKey());
            }
        }
    }

    /** The value list id of this answer of the question ("" for none), or null if the question has no such answer. */
    private static String valueList(String[] question, String answer) {
        for (int i = 4; i + 2 < question.length; i += 3) if (question[i].equals(answer)) return question[i + 2];
        return null;
    }

    private static boolean hasValue(String list, String value) {
        for (String[] row : VALUES) {
            if (!row[0].equals(list)) continue;
            for (int i = 1; i + 1 < row.length; i += 2) if (row[i].equals(value)) return true;
        }
        return false;
    }

    private static VerificationServer.Failure invalid(String message) {
        return new VerificationServer.Failure(INVALID_PARAMS, message, null);
    }
}
