/*
 * Builds a fresh Markwon instance on each call and replaces its list-item span factory, so bullet
 * items get a BulletSpan carrying the theme and nesting level while every other list item type
 * falls back to the factory registered before. Text is set through a precomputed-text setter
 * backed by a cached thread pool, and the markdown is then rendered into the given TextView.
 */
package com.zentano.sdk.ui.custom.markdown;

import android.widget.TextView;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.PrecomputedTextSetterCompat;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

import java.util.concurrent.Executors;

import org.commonmark.node.ListItem;

public class MarkdownRenderer {

    public static void render(TextView textView, String data){

        // Each call creates a new Markwon and a new cached thread pool; nothing is reused between
        // calls.
        final Markwon markwon = Markwon.builder(textView.getContext())
                .usePlugin(
                        new AbstractMarkwonPlugin() {

                            private static Object createListSpan(
                                    SpanFactory spanFactory,
                                    TextView textView,
                                    MarkwonConfiguration configuration,
                                    RenderProps renderProps) {

                                final CoreProps.ListItemType listItemType = CoreProps.LIST_ITEM_TYPE.require(renderProps);

                                switch (listItemType) {

                                    // we won't handle ORDERED as they change nothing this time
                                    case ORDERED:
                                        break;

                                    // we will be handling BULLET type
                                    case BULLET:
                                        // The level is the bullet nesting depth; BulletSpan draws
                                        // its bitmap for levels 0 and 1 and a filled square for
                                        // deeper levels.
                                        final int level = CoreProps.BULLET_LIST_ITEM_LEVEL.require(renderProps);
                                        return new BulletSpan(textView.getContext(), configuration.theme(), level);
                                }

                                // Reached for ORDERED items and any other type, which keep the
                                // default list spans.
                                return spanFactory.getSpans(configuration, renderProps);
                            }

                            @Override
                            public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                                // The default factory is captured before setFactory replaces it;
                                // reading it afterwards would return the new lambda, which would
                                // then delegate to itself.
                                final SpanFactory old = builder.requireFactory(ListItem.class);
                                builder.setFactory(ListItem.class, (configuration, renderProps) -> createListSpan(old, textView, configuration, renderProps));
                            }
                        }
                )
                .textSetter(PrecomputedTextSetterCompat.create(Executors.newCachedThreadPool()))
                .build();

        markwon.setMarkdown(textView, data);
    }
}
