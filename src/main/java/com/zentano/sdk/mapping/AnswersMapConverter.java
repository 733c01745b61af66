package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.KeyValuePair;
import com.zentano.sdk.profile.ScanCollection;
import com.zentano.sdk.profile.ValidationResult;
import com.zentano.sdk.profile.VerificationDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Конвертер для AnswersMap
 */
public class AnswersMapConverter extends AbstractDaoConverter<HashMap<String, Object>, ScanCollection> {
    @Override
    public ScanCollection toEntity(HashMap<String, Object> b) {
        if (b == null)
            return null;

        ScanCollection result = new ScanCollection();

        return result;
    }

    @Override
    public HashMap<String, Object> toDao(ScanCollection b) {
        if (b == null)
            return null;

        HashMap<String, Object> result = new HashMap<>();

        HashMap<String, Object> answers = new HashMap<>();
        // Only single and multiple select questions produce an entry, keyed by the question code.
        // Other levels are skipped.
        for (ValidationResult scan : b.questions) {
            switch (scan.type) {
                case SINGLE_SELECT: {
                    answers.put(scan.id, buildAnswers(scan.answers, false));
                    break;
                }
                case MULTIPLE_SELECT: {
                    answers.put(scan.id, buildAnswers(scan.answers, true));
                    break;
                }
            }
        }
        result.put("answers", answers);

        return result;
    }

    // Selected answers: a map for multiple choice, otherwise the first selected answer
    private Object buildAnswers(List<VerificationDetails> answers, boolean multiple) {
        // Only answers marked selected count. If none are selected, the question gets null rather than
        // an empty map.
        List<VerificationDetails> availableAnswers = new ArrayList<>();
        for (VerificationDetails answer : answers) {
            if (answer.selected) {
                availableAnswers.add(answer);
            }
        }

        if (availableAnswers.isEmpty())
            return null;

        // Each selected answer's firstName maps to true, or to its nested value when it has items.
        // For example, A without items and B whose first selected item is k give {A: true, B: k}.
        if (multiple) {
            Map<String, Object> result = new HashMap<>();
            for (VerificationDetails o : availableAnswers) {
                if (o.items != null) {
                    result.put(o.firstName, buildValue(o.items, false));
                } else {
                    result.put(o.firstName, true);
                }
            }
            return result;
        }
        else {
            // Single choice keeps only the first selected answer in list order. Later selected answers
            // are ignored.
            VerificationDetails r = availableAnswers.get(0);
            if (r.items != null) {
                Map<String, Object> result = new HashMap<>();
                result.put(r.firstName, buildValue(r.items, false));
                return result;
            } else {
                return r.firstName;
            }
        }
    }

    // Selected values: a map for multiple choice, otherwise the first selected key
    private Object buildValue(List<KeyValuePair> value, boolean multiple) {
        // Only items with selected set count. If none are selected, the result is null.
        List<KeyValuePair> availableValues = new ArrayList<>();
        for (KeyValuePair item : value) {
            if (item.selected)
                availableValues.add(item);
        }

        if (availableValues.isEmpty())
            return null;
        if (multiple) {
            Map<String, Boolean> result = new HashMap<>();
            for (KeyValuePair o : availableValues) {
                result.put(o.key, true);
            }
            return result;
        }

        // Returns the key of the first selected item. For example, [a (not selected), b, c] gives
        // b.
        return availableValues.get(0).key;
    }
}
