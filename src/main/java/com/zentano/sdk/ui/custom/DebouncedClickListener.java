/*
 * Drops any click that comes within 800 ms of the previous one and passes the others to
 * onDebouncedClick.
 */
package com.zentano.sdk.ui.custom;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        long uptimeMillis = SystemClock.uptimeMillis();
        long differenceFromLastClick = uptimeMillis - lastClickTime;
        // Updated even for dropped clicks, so taps every 500 ms keep being ignored until a gap
        // longer than 800 ms occurs.
        lastClickTime = uptimeMillis;

        if (differenceFromLastClick <= 800) {
            // debounce
            return;
        }

        onDebouncedClick(view);
    }

    protected abstract void onDebouncedClick(View v);

}
