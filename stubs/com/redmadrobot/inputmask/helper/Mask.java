// Stand-in for redmadrobot input-mask (not served by Maven Central): a mask formatter. In a format, characters in
// square brackets are slots ([0] digit, [9] optional digit, [A] letter, [a] optional letter, [_] letter or digit,
// [-] optional letter or digit) and characters outside them are fixed text, shown but not extracted.
package com.redmadrobot.inputmask.helper;

import java.util.ArrayList;
import java.util.List;

public class Mask {

    /** Formatted text, caret in it, the slot characters only, and whether every required slot is filled. */
    public static class Result {
        public final String formattedText;
        public final int caretPosition;
        public final String extractedValue;
        public final boolean complete;

        Result(String formattedText, int caretPosition, String extractedValue, boolean complete) {
            this.formattedText = formattedText;
            this.caretPosition = caretPosition;
            this.extractedValue = extractedValue;
            this.complete = complete;
        }
    }

    private final List<Character> tokens = new ArrayList<>();
    private final List<Boolean> slots = new ArrayList<>();
    private final int requiredSlots;

    /**
     * Only square brackets are parsed, and a malformed format is accepted without error.
     * redmadrobot's Mask rejects a malformed format with an error, reads curly braces as constant
     * text that goes into the extracted value, and reads the ellipsis as a repeat of the preceding
     * slot. Here those characters become plain fixed text.
     */
    public Mask(String format) {
        boolean inSlot = false;
        int required = 0;
        for (char c : format.toCharArray()) {
            if (c == '[') inSlot = true;
            else if (c == ']') inSlot = false;
            else {
                tokens.add(c);
                slots.add(inSlot);
                if (inSlot && (c == '0' || c == 'A' || c == '_')) required++;
            }
        }
        requiredSlots = required;
    }

    public Result apply(String text, int caret, boolean autocomplete) {
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int filled = 0;
        int caretOut = -1;
        int i = 0;
        for (int t = 0; t < tokens.size(); t++) {
            if (caretOut < 0 && i >= caret && i < text.length()) caretOut = formatted.length();
            char token = tokens.get(t);
            if (!slots.get(t)) {
                if (i >= text.length() && !autocomplete) break;
                formatted.append(token);
                if (i < text.length() && text.charAt(i) == token) i++;
                continue;
            }
            while (i < text.length() && !accepts(token, text.charAt(i)) && !optional(token)) i++;
            if (i >= text.length()) break;
            if (accepts(token, text.charAt(i))) {
                formatted.append(text.charAt(i));
                extracted.append(text.charAt(i));
                if (!optional(token)) filled++;
                i++;
            }
        }
        if (caretOut < 0) caretOut = formatted.length();
        return new Result(formatted.toString(), caretOut, extracted.toString(), filled == requiredSlots);
    }

    /**
     * The strategy argument is ignored, so the score is always the shared prefix of the input and
     * its formatted text. redmadrobot's Mask scores affinity differently for each strategy.
     */
    public int affinity(String text, AffinityCalculationStrategy strategy) {
        String formatted = apply(text, text.length(), false).formattedText;
        int n = 0;
        while (n < formatted.length() && n < text.length() && formatted.charAt(n) == text.charAt(n)) n++;
        return n;
    }

    private static boolean optional(char token) {
        return token == '9' || token == 'a' || token == '-';
    }

    private static boolean accepts(char token, char c) {
        switch (token) {
            case '0':
            case '9':
                return Character.isDigit(c);
            case 'A':
            case 'a':
                return Character.isLetter(c);
            default:
                return Character.isLetterOrDigit(c);
        }
    }
}
