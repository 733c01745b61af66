package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Tells whether a recognized phrase says the expected digits in order.
 */
public class PhraseMatcher {

    private final List<String> expected;

    public PhraseMatcher(List<String> expected) {
        this.expected = expected;
    }

    public ObservableSource<Boolean> matchPhrase(List<String> phrases) {
        StringBuilder digits = new StringBuilder();
        for (String digit : expected) digits.append(digit);
        String wanted = digits.toString();
        if (phrases != null) {
            for (String phrase : phrases) {
                if (phrase != null && phrase.replaceAll("[^0-9]", "").contains(wanted)) return Observable.just(true);
            }
        }
        return Observable.just(false);
    }
}
