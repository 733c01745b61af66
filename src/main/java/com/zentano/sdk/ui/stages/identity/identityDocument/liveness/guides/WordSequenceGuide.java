/*
 * Draws a list of words joined by hyphens in large white bold text, centred on the canvas, with
 * the first few words shown in green. A builder creates a styled string with coloured spans.
 * draw() then paints that string run by run, so each span keeps its own colour. Nothing animates
 * here: start() only stores the view, and setHighlighted uses it to request a redraw.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.guides;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.util.ViewUtils;

import java.util.List;

public class WordSequenceGuide implements AnimatedFrameView.AnimationListener {

  private List<String> words;
  /**
   * Number of leading words shown in green: 0 highlights none, and any value at or above the word
   * count highlights all.
   */
  private int highlighted;
  private Paint textPaint;
  private int textSize;
  private View view;

  public WordSequenceGuide(Context context, List<String> words, int highlighted) {
    this.words = words;
    this.highlighted = highlighted;
    this.textSize = ViewUtils.dpToPx(context, 48f);

    Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(textSize);
    textPaint.setTypeface(roboto);
  }

  private SpannableStringBuilder buildText() {
    SpannableStringBuilder s = new SpannableStringBuilder();
    for (int i = 0; i < words.size(); i++) {
      String word = words.get(i);
      // After the first word the span starts one character back, on the hyphen. For ["a","b"] with
      // both highlighted, the spans are [0,1) and [1,3), so the hyphen takes the green too.
      int start = s.length() > 0 ? s.length() - 1 : 0;
      s.append(word);

      if (i < highlighted) {
        s.setSpan(new ForegroundColorSpan(Color.GREEN), start, s.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      if (i < words.size() - 1) {
        s.append("-");
      }
    }
    return s;
  }

  @Override
  public void draw(Canvas canvas) {
    SpannableStringBuilder text = buildText();

    Rect bounds = new Rect();
    canvas.getClipBounds(bounds);

    // The clip size is taken before bounds is reused below for the text bounds.
    int canvasHeight = bounds.height();
    int canvasWidth = bounds.width();

    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
    // Subtracting bounds.left and bounds.bottom converts the text box into baseline coordinates,
    // so the box itself, not the baseline origin, is centred both ways.
    float x = (float) canvasWidth / 2f - (float) bounds.width() / 2f - bounds.left;
    float y =
        (float) canvasHeight / 2f + (float) bounds.height() / 2f - bounds.bottom;

    int start = 0;
    int end = 0;

    while (start < text.length()) {
      // Splits the text at span boundaries. Each run is drawn at the running x and advanced by its
      // measured width, and the paint colour is restored after a coloured run.
      end = text.nextSpanTransition(start, text.length(), CharacterStyle.class);
      float textBlockWidth = textPaint.measureText(text, start, end);
      ForegroundColorSpan[] spans = text.getSpans(start, end, ForegroundColorSpan.class);

      if (spans.length > 0) {
        int old = textPaint.getColor();
        textPaint.setColor(spans[0].getForegroundColor());
        canvas.drawText(text, start, end, x, y, textPaint);
        textPaint.setColor(old);
      } else {
        canvas.drawText(text, start, end, x, y, textPaint);
      }

      x += textBlockWidth;
      start = end;
    }
  }

  @Override
  public void stop() {

  }

  @Override
  public void pause() {

  }

  @Override
  public void resume(View view) {

  }

  @Override
  public void start(View view) {
    // Only the view is kept: with no animator, stop, pause and resume have nothing to do.
    this.view = view;
  }

  public void setHighlighted(int highlighted) {
    this.highlighted = highlighted;
    // Before start() there is no view to invalidate; the new count still applies at the next draw.
    if (view != null) {
      view.invalidate();
    }
  }
}
