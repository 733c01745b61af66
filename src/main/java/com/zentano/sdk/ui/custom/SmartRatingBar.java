/*
 * Draws a horizontal row of star images and lets a touch or drag set how many are filled,
 * reporting the gesture to an optional RatingCallbacks. The constructors read layout attributes,
 * then build one ImageView per star and paint them from the current rating. The view takes every
 * touch from its stars. A down or move maps the x position to a 1-based rating, enlarges the star
 * under the finger and refills the row. An up or cancel shrinks that star again and reports the
 * selection. While completed is set, touches are consumed without changing anything.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;

public class SmartRatingBar extends LinearLayout {

    /**
     * On the first down onTouchStart is called. On release onRatingSelected follows only if the
     * rating changed during the gesture, then onTouchEnd.
     */
    public interface RatingCallbacks {
        void onTouchStart();

        void onRatingSelected(int rating);

        void onTouchEnd();
    }

    private int starFilledRes = R.drawable.zn__vector_star_filled;
    private int starEmptyRes = R.drawable.zn__vector_star_not_filled;
    private int maxStars = 5;
    private int rating = 0;
    private int starSize = 24;
    /**
     * Horizontal margin in pixels on each side of every star, from the starPadding attribute; 0
     * when unset.
     */
    private float starPadding;
    /**
     * When true, onTouchEvent consumes events without changing the rating; set from the completed
     * attribute or by setRating.
     */
    private boolean completed = false;
    private RatingCallbacks callbacks;
    /**
     * Index of the star currently scaled up, or -1 after release; the next move or up shrinks this
     * same star.
     */
    private int pressedIndex;
    /**
     * Set when a down or move changed the rating, so release refreshes and reports only after an
     * actual change.
     */
    private boolean ratingChanged = false;
    private ImageView[] starViews;
    private double touchStartX;
    /**
     * Ensures onTouchStart and onTouchEnd are each called once per gesture.
     */
    private boolean pressed;


    public SmartRatingBar(Context context) {
        // No attributes are read here, so the 24 dp default is converted to pixels directly.
        super(context);
        starSize = ViewUtils.dpToPx(context, starSize);
        initViews();
    }

    public SmartRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initViews because maxStars and starSize decide how many star
        // views are built and how large they are.
        readAttributes(attrs, context);
        initViews();
    }

    public SmartRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        initViews();
    }

    public void setCallbacks(RatingCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartRatingBar);

        int indexCount = typedArray.getIndexCount();
        // The 24 dp default is converted first, so a starSize attribute, already in pixels, can
        // replace it; without that attribute stars stay 24 dp.
        starSize = ViewUtils.dpToPx(context, starSize);
        for (int i = 0; i < indexCount; ++i) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.SmartRatingBar_maxStars) {
                // maxStars sizes the star array in initViews; 0 gives an empty row.
                maxStars = typedArray.getInt(attr, 5);
            }

            if (attr == R.styleable.SmartRatingBar_starFilled) {
                starFilledRes = typedArray.getResourceId(attr,
                        R.drawable.zn__vector_star_filled);
            }

            if (attr == R.styleable.SmartRatingBar_starEmpty) {
                starEmptyRes = typedArray.getResourceId(attr,
                        R.drawable.zn__vector_star_not_filled);
            }

            if (attr == R.styleable.SmartRatingBar_starPadding) {
                starPadding = typedArray.getDimension(attr, 0);
            }

            if (attr == R.styleable.SmartRatingBar_starSize) {
                starSize = typedArray.getDimensionPixelSize(attr, 24);
            }

            if (attr == R.styleable.SmartRatingBar_completed) {
                completed = typedArray.getBoolean(attr, false);
            }
        }

        typedArray.recycle();
    }

    private void initViews() {
        // One view per star in left-to-right order; index i holds star i + 1.
        starViews = new ImageView[maxStars];
        for (int i = 0; i < maxStars; ++i) {
            ImageView imageView = createStarView();
            addView(imageView);
            starViews[i] = imageView;
        }

        setGravity(Gravity.CENTER);

        refreshStars();
    }

    private ImageView createStarView() {
        ImageView imageView = new ImageView(getContext());
        // 2 dp of margin above and below each star; the horizontal margin comes from starPadding.
        int padding = ViewUtils.dpToPx(getContext(), 2.0F);
        LayoutParams layoutParams = new LayoutParams(starSize, starSize);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins((int) starPadding, padding, (int) starPadding, padding);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void refreshStars() {
        // Stars 1..rating get the filled drawable and the rest the empty one: with rating 3 of 5,
        // views 0-2 are filled and 3-4 empty. A rating of 0 leaves all empty, and any rating at or
        // above maxStars fills all.
        for (int i = 1; i <= maxStars; ++i) {
            if (i <= rating) {
                starViews[i - 1].setImageResource(starFilledRes);
            } else {
                starViews[i - 1].setImageResource(starEmptyRes);
            }
        }
    }

    /**
     * Sets the state without calling any callback; completed true locks the bar against touch.
     */
    public void setRating(int rating, boolean completed) {
        this.rating = rating;
        this.completed = completed;
        refreshStars();
    }

    public int getRating() {
        return rating;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch inside the row to onTouchEvent here instead of to the
        // star ImageViews.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start x lets a later move detect a sideways drag.
                touchStartX = event.getX();
                int oldRating = rating;
                rating = ratingAt(event.getX());

                // indexFor turns the 1-based rating into an array index: rating 3 scales up
                // starViews[2].
                scaleUp(getStarView(indexFor(rating)));
                pressedIndex = indexFor(rating);

                if (oldRating != rating) {
                    refreshStars();
                    ratingChanged = true;
                }

                if (!pressed) {
                    pressed = true;
                    if (callbacks != null) {
                        callbacks.onTouchStart();
                    }
                }

                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Shrinks the star enlarged by the last down or move before the index is cleared.
                scaleDown(getStarView(pressedIndex));
                pressedIndex = -1;

                if (ratingChanged) {
                    refreshStars();
                    if (callbacks != null) {
                        ratingChanged = false;
                        callbacks.onRatingSelected(rating);
                    }
                }

                if (pressed) {
                    pressed = false;
                    if (callbacks != null) {
                        callbacks.onTouchEnd();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // After more than 50 px sideways, parents are asked to stop intercepting, so an
                // enclosing scroll container does not take over the drag.
                if (Math.abs(event.getX() - touchStartX) > 50.0) {
                    requestDisallowInterceptTouchEvent(true);
                }

                // The left operand is read before the assignment runs, so this compares the old
                // rating with the new one and also stores the new one; nothing happens while the
                // finger stays over the same star.
                if ((float) rating != (rating = ratingAt(event.getX()))) {
                    scaleDown(getStarView(pressedIndex));
                    scaleUp(getStarView(indexFor(rating)));
                    pressedIndex = indexFor(rating);
                    refreshStars();
                    ratingChanged = true;
                }

                break;
        }

        return true;
    }

    @Override
    public boolean performClick() {
        // Delegates to View.performClick so click listeners and accessibility see the touch, then
        // reports the click as handled.
        super.performClick();
        return true;
    }

    private int ratingAt(float x) {
        // Each star covers width / maxStars pixels, and ceil maps x into a 1-based star. With
        // width 500 and 5 stars, x = 250 gives ceil(2.5) = 3. Results below 1, such as x = 0 or
        // anything left of it, become 1.
        int rating = (int) Math.ceil(x / ((float) getWidth() / maxStars));

        if (rating < 1) rating = 1;
        if (rating > maxStars) rating = maxStars;

        Logger.debug(this, "Rating  = " + rating);

        return rating;
    }

    private int indexFor(float rating) {
        // Ratings start at 1, so rating 1 maps to index 0; 0 or less maps to -1, for which
        // getStarView returns null.
        if (rating > 0) return Math.round(rating) - 1;

        return -1;
    }

    private ImageView getStarView(int i) {
        // Out-of-range indices, including -1, give null, which scaleUp and scaleDown ignore.
        if (i >= 0 && i < starViews.length) {
            return starViews[i];
        }
        return null;
    }

    /**
     * Enlarges the star to 120% over 100 ms; scaleDown returns it to 100% in the same time.
     */
    private void scaleUp(ImageView imageView) {
        if (imageView != null) {
            ViewCompat.animate(imageView)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(100)
                    .start();
        }
    }

    private void scaleDown(ImageView imageView) {
        if (imageView != null) {
            ViewCompat.animate(imageView)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .start();
        }
    }
}
