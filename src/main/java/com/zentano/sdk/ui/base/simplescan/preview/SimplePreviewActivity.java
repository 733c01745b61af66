/*
 * Shows a captured image for confirmation. Confirm has the presenter start an upload and return
 * the path, which becomes the Uri data of this screen's RESULT_OK Intent. Retake only finishes the
 * screen, so the camera screen gets a result that is not OK and stays open.
 */
package com.zentano.sdk.ui.base.simplescan.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.ui.preview.PreviewScreen;

public class SimplePreviewActivity extends PreviewScreen implements SimplePreviewPresenter.SimplePreviewView {

    private SimplePreviewPresenter presenter;

    public static Intent createIntent(Context context, RequestSource source, String image) {
        Intent intent = new Intent(context, SimplePreviewActivity.class);
        intent.putExtra("KEY_IMAGE", image);
        intent.putExtra("KEY_REQUEST_SOURCE", source);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        String image = getIntent().getStringExtra("KEY_IMAGE");
        return presenter = new SimplePreviewPresenter(image);
    }

    @Override
    protected void onConfirm() {
            // Submission and the returned result both run in the presenter; this screen just
            // forwards the button press.
            presenter.submitImage();
    }

    @Override
    protected void onRetake() {
        presenter.close();
    }

    @Override
    public void returnResult(String filePath) {
        Intent intent = new Intent();
        // The path is parsed into a Uri and stored as the Intent data, not as an extra.
        intent.setData(Uri.parse(filePath));
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Called after finish, this replaces the slide-back animation that finish sets with a
        // fade-out.
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The plain retake path keeps this slide, so the camera screen reappears from the left.
        overridePendingTransition(R.anim.zn__activity_enter_from_left, R.anim.zn__activity_exit_to_right);
    }
}
