/*
 * Builds one pin-pad key from XML attributes, inflating a text layout when a symbol is given and
 * an image layout otherwise. Both layouts must contain the fade-out circle image. A tap on the
 * content view restarts the circle's drawable animation and then calls the outer listener, passing
 * this key as the clicked view. getPinNumber turns the symbol back into an int.
 */
package io.cex.cex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.cex.cex.R;

/**
 *      Pin pad button that shows either a number symbol or an image and plays
 * an animated circle when clicked.
 */
public class PinNumberView extends FrameLayout {

    private ImageView ivPinCircle;
    private String numberSymbol;
    private View.OnClickListener ivPinCircleListener;
    private View.OnClickListener outerOnClickListener;
    private View contentView;

    /**
     * This constructor does not call init, so no layout is inflated and the symbol and child
     * fields stay null. getPinNumber returns -1 for a key built this way.
     */
    public PinNumberView(Context c) {
        super(c);
    }

    public PinNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PinNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public PinNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // get attributes
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PinNumberView,
                defStyleAttr, 0
        );
        // Index 1 of the PinNumberView styleable holds the text and index 0 holds the image
        // resource. When no text is present, numberSymbol stays null.
        if (array.hasValue(1)) {
            numberSymbol = array.getString(1);
        }
        // -1 means no image resource was given, and the check below relies on that value.
        int srcId = array.getResourceId(0, -1);



        // An empty string counts as unset. If both text and image are set, the text branch below
        // wins and the image is ignored.
        if ((numberSymbol == null || numberSymbol.length() == 0) && srcId == -1) {
            throw new IllegalArgumentException("PinNumberView text or src have to be set");
        }

        View view;
        if (numberSymbol != null && numberSymbol.length() > 0) {
            // Because this view is passed as the root, the layout is attached under it and the
            // call returns this view, so findViewById searches the inflated children.
            view = View.inflate(context, R.layout.view_pin_number, this);
            TextView  tvPinNumber = view.findViewById(R.id.tv_pin_number);
            tvPinNumber.setText(numberSymbol);
            contentView = tvPinNumber;
        } else {
            view = View.inflate(context, R.layout.view_pin_img, this);
            ImageView ivPinImg = view.findViewById(R.id.iv_pin_img);
            ivPinImg.setImageResource(srcId);
            contentView = ivPinImg;
        }

        // The lookup runs after either branch, so both layouts must define this id or the next
        // line fails.
        ivPinCircle = view.findViewById(R.id.iv_pin_circle_fade_out);
        ivPinCircleListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = ivPinCircle.getDrawable();
                // Starting the animation
                if (drawable instanceof Animatable) {
                    Animatable anim = (Animatable) drawable;
                    // Stopping before starting makes a quick second tap replay the animation from
                    // the beginning instead of being ignored while it runs.
                    if (anim.isRunning()) {
                        anim.stop();
                    }
                    anim.start();
                }
            }
        };
        ivPinCircle.setOnClickListener(ivPinCircleListener);
        // The listener sits on the inner content view, so taps there run the animation first and
        // only then call the outer listener, with this key, not the child, as the argument.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPinCircleListener.onClick(v);
                if (outerOnClickListener != null) {
                    outerOnClickListener.onClick(PinNumberView.this);
                }
            }
        });

        array.recycle();
    }

    public int getPinNumber() {
        // "7" gives 7 and an image key gives -1. A symbol that is not a number makes parseInt
        // throw NumberFormatException.
        return numberSymbol != null && numberSymbol.length() != 0 ? Integer.parseInt(numberSymbol) : -1;
    }

    /**
     * Overriding method for saving outer click listener
     *
     * @param l listener from outside class
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The super call also registers the listener on the frame itself. The stored copy is what
        // the content view's click handler forwards to.
        super.setOnClickListener(l);
        outerOnClickListener = l;
    }
}
