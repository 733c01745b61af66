/*
 * Collects span objects so that SpannedTextBuilder can apply all of them to one range; each
 * addSpanFactory call adds one new ParagraphIconSpan.
 */
package com.zentano.sdk.ui.custom.richtext;

import android.content.Context;

import com.zentano.sdk.ui.custom.span.ParagraphIconSpan;

import java.util.ArrayList;
import java.util.List;

public class SpanListBuilder{
    private List<Object> spans = new ArrayList<>();

    public List<Object> getSpans() {
        return spans;
    }

    public SpanListBuilder addSpanFactory(Context ctx){
        this.spans.add(new ParagraphIconSpan(ctx));
        return this;
    }

}
