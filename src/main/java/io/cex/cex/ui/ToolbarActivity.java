/*
 * Base activity with toolbar helpers: a title view, a back button, and show or hide of a toolbar
 * by id. The back button sets RESULT_CANCELED and then goes back, while the home menu item goes
 * back without setting a result.
 */
package io.cex.cex.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import io.cex.app.prod.R;
import io.cex.cex.app.BaseActivity;

public abstract class ToolbarActivity extends BaseActivity {

    @Nullable
    private TextView titleView;

    @Nullable
    private ImageView backImage;

    protected void setupToolbar() {
        // Uses the activity's own title as the toolbar text.
        setupToolbar(getTitle().toString());
    }

    protected void setupBackButton() {
        // The layout must contain toolbarBackButton, or the next line fails.
        backImage = findViewById(R.id.toolbarBackButton);
        backImage.setVisibility(View.VISIBLE);

        backImage.setOnClickListener(v -> {
            // The result is set before going back, so the caller receives a cancelled result.
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        });
    }

    public void setupToolbar(String title) {
        // Both views are looked up on each call, so the layout must already be set.
        titleView = findViewById(R.id.tvTitle);
        backImage = findViewById(R.id.toolbarBackButton);

        titleView.setText(title);
        backImage.setVisibility(View.VISIBLE);

        backImage.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        });
    }

    protected void showToolbar(@IdRes int toolbarId) {
        findViewById(toolbarId).setVisibility(View.VISIBLE);
    }

    protected void hideToolbar(@IdRes int toolbarId) {
        findViewById(toolbarId).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Goes back without setting a result and reports the item as handled.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
