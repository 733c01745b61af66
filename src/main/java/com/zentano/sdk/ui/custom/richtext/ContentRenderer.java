/*
 * Turns a ContentDocument into styled text. Each text block becomes its text plus a newline, and
 * each list block becomes one line per item, wrapped in a paragraph icon span. Blocks are rendered
 * into an inner builder whose result is appended to the outer one.
 */
package com.zentano.sdk.ui.custom.richtext;

import android.content.Context;

import java.util.List;

public final class ContentRenderer {

    public static CharSequence render(Context ctx, ContentDocument doc) {
        SpannedTextBuilder builder = new SpannedTextBuilder();
        // A null or empty block list yields an empty result instead of failing.
        if (doc.blocks != null && doc.blocks.size() > 0) {
            builder.append(renderBlocks(ctx, doc.blocks));
        }
        return builder.build();
    }

    private static CharSequence renderBlocks(Context ctx, List<ContentBlock> blocks) {
        SpannedTextBuilder builder = new SpannedTextBuilder();

        for (ContentBlock block : blocks) {
            if (block.isList()) {
                renderList(ctx, builder, block);
            } else {
                builder
                        .append(block.text)
                        .appendNewline();
            }
        }
        return builder.build();
    }

    private static void renderList(Context ctx, SpannedTextBuilder builder, ContentBlock block) {
        // Items must be non-null for list blocks; each item gets its own new span instance.
        for (int i = 0; i < block.items.size(); i++) {
            builder.openSpan(new SpanListBuilder().addSpanFactory(ctx))
                    .append(block.items.get(i))
                    .closeSpan()
                    .appendNewline();
        }
    }
}
