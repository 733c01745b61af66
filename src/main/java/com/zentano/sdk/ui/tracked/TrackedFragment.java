package com.zentano.sdk.ui.tracked;

import android.content.Context;
import android.os.Bundle;

import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.PresenterFragment;
import com.zentano.sdk.metaTracker.Tracker;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.ui.custom.HasInputListener;
import com.zentano.sdk.ui.custom.InputListener;

/**
 * The tracked fragment which is associated with an activity where there's a {@link Tracker}
 */
public abstract class TrackedFragment extends PresenterFragment
{
    /**
     * Set in onAttach. setScreenName, trackEvent, trackEventWithData and the input listener use it with
     * no null check, so they must run only after the fragment is attached.
     */
    private Tracker tracker;

    /**
     * Get the tracker object
     *
     * @return the tracker object obtained from the provider activity
     */
    public Tracker getTracker()
    {
        return tracker;
    }

    /**
     * Pass the given name to the tracker
     *
     * @param screenName - the name to track
     */
    protected void setScreenName(String screenName)
    {
        tracker.trackScreen(screenName);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context != null)
        {
            // The host activity must be a BaseActivity2; any other context fails this cast with a
            // ClassCastException.
            tracker = ((BaseActivity2) context).getTracker();
        }
    }

    /**
     * Does nothing for a null target. The tracker is read when input changes, not when the
     * listener is bound, and timeKey is reported only for cleared input.
     */
    public void trackInputTime(HasInputListener target, String timeKey)
    {
        if (target == null)
        {
            return;
        }

        target.setInputListener(new InputListener()
        {
            @Override
            public void onInputChanged()
            {
                tracker.trackInputChanged();
            }

            @Override
            public void onInputCleared()
            {
                tracker.trackInputCleared(timeKey);
            }
        });
    }

    protected void trackEvent(TrackerEvent event)
    {
        tracker.trackEvent(event);
    }

    protected void trackEventWithData(TrackerEvent event, Bundle args)
    {
        tracker.trackEventWithData(event, args);
    }
}
