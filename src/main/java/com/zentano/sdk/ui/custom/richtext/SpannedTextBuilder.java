/*
 * Wraps a SpannableStringBuilder. openSpan records a start offset, and closeSpan applies the span
 * from that offset to the current length. Open marks form a stack, so each close matches the most
 * recent open, and build closes any marks still open before it returns the underlying builder. A
 * SpanListBuilder passed as the span is unpacked, so that each of its spans covers the same range.
 */
package com.zentano.sdk.ui.custom.richtext;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class SpannedTextBuilder {


    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<SpanMark> openSpans = new ArrayDeque<>();


    public SpannedTextBuilder append(CharSequence str) {
        builder.append(str);
        return this;
    }

    public SpannedTextBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public SpannedTextBuilder appendNewline() {
        builder.append("\n");
        return this;
    }

    public SpannedTextBuilder openSpan(Object span) {
        openSpans.addLast(new SpanMark(builder.length(), span));
        return this;
    }

    private void setSpanFrom(Object span, int start) {
        setSpan(span, start, builder.length());
    }

    private void setSpan(Object span, int start, int end) {
        // INCLUSIVE_EXCLUSIVE keeps text appended after closeSpan, such as the trailing newline,
        // outside the span.
        builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public SpannedTextBuilder closeSpan() {
        // Calling this without a matching openSpan makes the deque throw NoSuchElementException.
        final SpanMark mark = openSpans.removeLast();
        applySpan(mark);
        return this;
    }

    private void applySpan(final SpanMark mark) {
        if (mark.span instanceof SpanListBuilder) {
            List<Object> spans = ((SpanListBuilder) mark.span).getSpans();
            for (Object span : spans) {
                setSpanFrom(span, mark.start);
            }
        }else {
            setSpanFrom(mark.span, mark.start);
        }
    }

    public CharSequence build() {
        while (!openSpans.isEmpty()) {
            closeSpan();
        }
        return builder;
    }

    private static final class SpanMark {

        final int start;
        final Object span;

        public SpanMark(final int start, final Object span) {
            this.start = start;
            this.span = span;
        }
    }


}
