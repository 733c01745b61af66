/*
 * Shows the about screen. It reads the saved language from shared preferences and applies it as
 * the app locale, then inflates the about layout and sets up the toolbar.
 */
package io.cex.cex.ui.about;

import android.os.Bundle;

import io.cex.cex.R;
import io.cex.cex.app.utils.SharedPrefs;
import io.cex.cex.ui.ToolbarActivity;
import io.cex.cex.ui.io.UtilsKt;

public class AboutActivity extends ToolbarActivity {
    private static final String TAG = AboutActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String lang = SharedPrefs.getKey(this, SharedPrefs.LANG);
        // The locale is applied before super.onCreate and setContentView, so the layout is
        // inflated only after the stored language has been set.
        UtilsKt.changeLocale(getApplicationContext(), lang);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolbar();
    }
}
