/*
 * Abstract activity that shows a captured image in a MagnifierView with retake and confirm
 * buttons, leaving subclasses to decide what retake and confirm do. Each button logs a tracker
 * event and then calls its abstract hook. The image arrives through the PreviewView methods,
 * either as a plain file or with a corner point array that is passed to the magnifier's crop view.
 * The magnifier's load callbacks show and hide the progress indicator.
 */
package com.zentano.sdk.ui.preview;

import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.magnifierView.MagnifierView;

public abstract class PreviewScreen extends BaseActivity2 implements PreviewView
{
    private MagnifierView magnifier;
    private SmartButton retakeButton;
    private SmartButton confirmButton;

    private void onConfirmClicked(View v)
    {
        getTracker().trackEvent(TrackerEvent.ITS_READABLE_BUTTON);
        onConfirm();
    }

    @Override
    protected void initLayout()
    {
        magnifier = (MagnifierView) findViewById(R.id.idntMagnifierView);
        confirmButton = (SmartButton) findViewById(R.id.idntBtnConfirm);
        retakeButton = (SmartButton) findViewById(R.id.idntBtnRetake);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.zn__activity_preview;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.zn__screen_title_preview;
    }

    @Override
    protected void setupFromState(final Bundle savedInstanceState)
    {
        setBackNavigation(true);

        // Progress stays visible from onLoadStarted until onLoadFinished, covering each image
        // load.
        magnifier.setCallback(new MagnifierView.MagnifierCallback()
        {
            @Override
            public void onLoadStarted()
            {
                setProgressVisible(true);
            }

            @Override
            public void onLoadFinished()
            {
                setProgressVisible(false);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The screen is reported on every resume, not only when the activity is first created.
        getTracker().trackScreen("DOCUMENT_SCAN_RESULT");

        // Listeners are set again on each resume; each call replaces the previous listener, so
        // handlers do not stack.
        retakeButton.setOnClickListener(v -> onRetakeClicked(v));
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
    }

    @Override
    public void showFileImage(String fileName)
    {
        magnifier.setFileImage(fileName);
    }

    private void onRetakeClicked(View v)
    {
        getTracker().trackEvent(TrackerEvent.RE_TAKE_PHOTO_BUTTON);
        onRetake();
    }

    @Override
    public void showImageWithCorners(String fileName, float[] pointList)
    {
        magnifier.setImageWithCrop(fileName, pointList);
    }

    protected abstract void onRetake();

    protected abstract void onConfirm();
}
