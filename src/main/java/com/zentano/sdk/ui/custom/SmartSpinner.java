/*
 * Turns an input field into a drop-down picker. A click opens a PopupWindow holding a ListView of
 * the items, each labelled through a LabelFormatter. Picking one stores it as the value, shows its
 * label in the field and notifies an ItemSelectedListener. When the soft keyboard is up, the popup
 * waits until the keyboard hides or 500 ms pass. Its height comes from 48 dp per row measured
 * against the free screen space above and below the field. The items and the selected value are
 * saved and restored with the view state through a ParcelableMap inside SpinnerState.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ParcelableMap;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.RequiredValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartSpinner<T extends Serializable> extends SmartEditText {
    public interface LabelFormatter<T> {
        String format(T value);
    }

    public interface ItemSelectedListener<T> {
        void onItemSelected(T value);
    }

    /**
     * The spinner's own list of options; setItems replaces its contents instead of keeping the
     * caller's list.
     */
    private List<T> items = new ArrayList<>();
    private ItemSelectedListener<T> itemSelectedListener;
    private LabelFormatter<T> labelFormatter;
    /**
     * True from a click that starts opening the popup until the popup is dismissed, so repeated
     * clicks do not open a second one.
     */
    private boolean popupShowing;
    private PopupWindow popupWindow;
    /**
     * When set, a click calls this instead of opening the popup.
     */
    private SmartEditText.Callback clickListener;
    private T value;
    /**
     * Created on the thread that constructs the view; it runs the delayed popup opening, and that
     * pending message is dropped when the keyboard hides first.
     */
    private Handler handler = new Handler();
    /**
     * Filled with the padding of the pre-21 popup background so the padding can be added to the
     * popup size.
     */
    private Rect dropdownPadding = new Rect();


    public SmartSpinner(Context context) {
        super(context);
        init();
    }

    public SmartSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIcon(R.drawable.zn__vector_spinner_arrow);
        // TYPE_NULL keeps typing out of the field; the value comes only from the list.
        setInputType(InputType.TYPE_NULL);
        ViewUtils.setSafeClickListener(this, v -> onClicked(v));
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setRules(RequiredValidator validator) {
        // Only the validator's required flag is used, to set up the hint. The surrounding input
        // layout, when present, is made focusable; it is also the view that
        // setOnFocusChangeListener gives the listener to.
        required = validator.isRequired();
        setupHint(required);

        LinearLayout smartTextInputLayout = getSmartTextInputLayout();
        if (smartTextInputLayout != null) {
            smartTextInputLayout.setFocusable(true);
            smartTextInputLayout.setFocusableInTouchMode(true);
        }
    }

    private void onClicked(View v) {
        Logger.debug(this, "clicked");
        if (clickListener != null) {
            clickListener.onAction();
        } else if (!popupShowing) {
            popupShowing = true;

            // With the keyboard up, the list opens either when the keyboard reports hidden or
            // after 500 ms, whichever comes first. Each path clears the other's trigger, so
            // showItems runs once.
            if (keyboardVisible) {
                setOnKeyboardShownListener(this::onKeyboardShown);
                // Drops any earlier pending opening before posting the new one.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this::refreshItems, 500);
            } else {
                showItems(items);
            }
        }
    }

    private void refreshItems() {
        showItems(items);
        setOnKeyboardShownListener(null);
    }

    private void onKeyboardShown(boolean shown) {
        // Only a hide opens the list; a report that the keyboard is shown keeps waiting.
        if (!shown) {
            handler.removeCallbacksAndMessages(null);
            showItems(items);
            setOnKeyboardShownListener(null);
        }
    }

    /**
     * Runs on every dismissal, whether after a selection or after an outside touch, and clears
     * popupShowing so the next click can open the list again.
     */
    private void onPopupDismissed() {
        Logger.debug(this, "dismissed");
        popupShowing = false;

        if (focusCallback != null) {
            focusCallback.onInputChanged();
        }

        clearFocus();
    }

    private void showItems(List<T> items) {
        if (focusCallback != null) {
            focusCallback.onInputCleared();
        }
        // A new ListView and adapter are built on each opening, with the current value handed to
        // the adapter, so changes made by setItems appear the next time.
        ListView listView = new ListView(getContext());
        SmartSpinnerAdapter<T> adapter = new SmartSpinnerAdapter<T>(getContext(), items, labelFormatter, value);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClicked(adapter, parent, view, position, id);
        });
        showPopup(this, items, listView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void onItemClicked(SmartSpinnerAdapter<T> adapter, AdapterView parent, View view, int position, long id) {
        T item = (T) adapter.getItem(position);
        // Only an item that differs by equals updates the value, notifies the listener and
        // rewrites the text; picking the current value just closes the popup. labelFormatter must
        // already be set through setTitle, since format is called without a null check.
        if (!(value != null && value.equals(item))) {
            value = item;
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(item);
            }
            setMaskedValue(labelFormatter.format(value), false);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns the free height in pixels above or below the anchor. Above runs from the visible
     * frame top plus the action bar height down to the anchor's bottom, less 16 dp. Below runs
     * from the anchor's top to the frame bottom, less 36 dp. At 3 px per dp, with a frame of
     * 0-2000, an anchor at y 800 and 100 tall and a 150 px action bar: above = 800+100-0-48-150 =
     * 702, below = 2000-800-108 = 1092. The result is negative when there is no room.
     */
    private int computePopupHeight(View anchor, boolean above) {
        Rect visibleFrame = new Rect();

        getRootView().getWindowVisibleDisplayFrame(visibleFrame);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int availableScreen = visibleFrame.bottom;
        if (above) {
            int padding = ViewUtils.dpToPx(getContext(), 16f);
            return location[1] + anchor.getHeight() - visibleFrame.top - padding - ViewUtils.getActionBarHeight(getContext());
        } else {
            int padding = ViewUtils.dpToPx(getContext(), 36f);
            return availableScreen - location[1] - padding;
        }
    }

    public void setOnItemSelectedListener(ItemSelectedListener<T> itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Despite the name, this sets the formatter that produces both the list labels and the field
     * text.
     */
    public void setTitle(LabelFormatter<T> labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    /**
     * null clears the text; any other value needs labelFormatter already set. The selection
     * listener is not called.
     */
    public void setValue(T value) {
        this.value = value;
        if (value == null) {
            setMaskedValue("", false);
        } else {
            setMaskedValue(labelFormatter.format(value), false);
        }
    }

    /**
     * Same as setValue, but passes the flag on to setMaskedValue.
     */
    public void showValue(T value, boolean falseAsForNow) {
        if (value == null) {
            this.value = null;
            setMaskedValue("", falseAsForNow);
        } else {
            this.value = value;
            setMaskedValue(labelFormatter.format(value), falseAsForNow);
        }
    }

    private void showPopup(View anchor, List<T> items, View contentView) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        boolean above;
        int popupHeight;

        int top = computePopupHeight(anchor, true);
        int bottom = computePopupHeight(anchor, false);

        // The wanted height is 48 dp per item: 5 items at 3 px per dp need 720 px.
        int popupAreaHeight = ViewUtils.dpToPx(getContext(), 48.0F) * items.size();

        // A side with no room is given 0, so the comparison below treats it as full.
        if (top <= 0) {
            top = 0;
        }

        if (bottom <= 0) {
            bottom = 0;
        }

        // Two 4 dp margins are taken off the field's width.
        int popupWidth = getWidth() - (popupMargin(getContext()) * 2);
        // Opens below unless the list does not fit there; then above if it fits or has more room
        if (popupAreaHeight >= bottom) {
            if (popupAreaHeight >= top) {
                if (top > bottom) {
                    popupHeight = top;
                    above = true;
                } else {
                    popupHeight = bottom;
                    above = false;
                }
            } else {
                popupHeight = popupAreaHeight;
                above = true;
            }
        } else {
            popupHeight = popupAreaHeight;
            above = false;
        }

        // Each opening builds a new PopupWindow and stores it in popupWindow.
        createPopup(popupWidth, popupHeight, contentView);

        if (popupWindow != null && !popupWindow.isShowing()) {
            showPopupWindow(anchor, popupWindow, above);
        }
    }

    private int popupMargin(Context context) {
        return ViewUtils.dpToPx(context, 4.0F);
    }

    private void createPopup(int popupWidth, int popupHeight, View contentView) {
        // On API 21+ the popup gets a white background and elevation. Below that, the background
        // drawable's padding is added to both sizes, so the list keeps the computed size inside
        // the background.
        if (ViewUtils.apiLevel >= 21) {
            popupWindow = new PopupWindow(this, popupWidth, popupHeight);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setElevation(20f);
        } else {
            Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.zn__spinner_popup_background);
            background.getPadding(dropdownPadding);
            popupWindow = new PopupWindow(this, popupWidth + dropdownPadding.left + dropdownPadding.right, popupHeight + dropdownPadding.top + dropdownPadding.bottom);
            popupWindow.setBackgroundDrawable(background);
        }

        // Focusable plus outside-touchable lets an outside touch or the back key dismiss the
        // popup, which runs onPopupDismissed.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.getContentView().measure(50000, 50000);
        popupWindow.setOnDismissListener(this::onPopupDismissed);
    }

    private void showPopupWindow(View anchor, PopupWindow popupWindow, boolean above) {
        Logger.debug(this, "show popup");
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (above) {
            // Above: the popup's bottom edge is placed at the anchor's bottom, so it grows upward
            // over the field. Below: its top is placed at the anchor's top plus its top padding,
            // covering the field and extending downward.
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, location[1] + anchor.getHeight() - popupWindow.getHeight());
        } else {
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, location[1] + anchor.getPaddingTop());
        }
    }

    /**
     * Wraps the parent state and adds one Parcelable. writeToParcel writes it after the parent
     * data, and the parcel constructor reads it back in that order. The ClassLoaderCreator hands
     * its class loader on to readParcelable.
     */
    static class SpinnerState extends BaseSavedState {
        Parcelable childState;

        public static final Parcelable.ClassLoaderCreator<SpinnerState> CREATOR =
                new Parcelable.ClassLoaderCreator<SpinnerState>() {
                    public SpinnerState createFromParcel(Parcel parcel, ClassLoader loader) {
                        return new SpinnerState(parcel, loader);
                    }

                    public SpinnerState createFromParcel(Parcel parcel) {
                        return createFromParcel(parcel, null);
                    }

                    public SpinnerState[] newArray(int size) {
                        return new SpinnerState[size];
                    }
                };

        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeParcelable(childState, flags);
        }

        SpinnerState(Parcelable superState) {
            super(superState);
        }

        private SpinnerState(Parcel parcel, ClassLoader classLoader) {
            super(parcel);
            childState = parcel.readParcelable(classLoader);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SpinnerState built by onSaveInstanceState; the keys "items" and "value" must
        // match the ones written there.
        SpinnerState restoredState = (SpinnerState) state;
        super.onRestoreInstanceState(restoredState.getSuperState());
        ParcelableMap map = (ParcelableMap) restoredState.childState;
        // Replaces the items list object itself with the restored one.
        items = (List<T>) map.get("items");
        value = (T) map.get("value");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        SpinnerState savedState = new SpinnerState(state);
        ParcelableMap map = new ParcelableMap();
        map.put("value", value);
        map.putList("items", items);
        savedState.childState = map;
        return savedState;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        LinearLayout smartTextInputLayout = getSmartTextInputLayout();
        if (smartTextInputLayout != null) {
            smartTextInputLayout.setOnFocusChangeListener(onFocusChangeListener);
        } else {
            super.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    /**
     * An overload taking SmartEditText.Callback, not View.OnClickListener; once set, onClicked
     * calls it instead of opening the popup.
     */
    public void setOnClickListener(Callback clickListener) {
        this.clickListener = clickListener;
    }
}
