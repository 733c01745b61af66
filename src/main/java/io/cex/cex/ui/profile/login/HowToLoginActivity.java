/*
 * Shows a screen explaining ways to log in and sends the user to one of them: a web page, a QR
 * scan or manual key entry. The QR flow and the key flow are both started for result with request
 * code 101. When RESULT_OK comes back for that code, this activity finishes with RESULT_OK as
 * well, passing the success up to whatever opened it.
 */
package io.cex.cex.ui.profile.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.cex.cex.R;
import io.cex.cex.ui.ToolbarActivity;
import io.cex.cex.ui.profile.login.qr.QrActivityWrapper;
import io.cex.cex.ui.utils.NavigationUtils;

public class HowToLoginActivity extends ToolbarActivity {

    /**
     * Target of both the web button and the other-cases text, which share one listener.
     */
    static final String WEB_URL = "https://exchange.example/trade/profile#/mobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_login);
        TextView otherCases = (TextView) findViewById(R.id.tvHowToOtherCases);
        Button scanCodeButton = (Button) findViewById(R.id.scanCodeButton);
        Button loginKeyButton = (Button) findViewById(R.id.loginKeyButton);
        Button goWebButton = (Button) findViewById(R.id.btnGoWeb);

        setupToolbar(getString(R.string.title_how_to_log_in));

        View.OnClickListener webClickListener = v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URL));

            // From API 23 (M), MATCH_ALL lists every matching activity rather than only default
            // handlers, so the search below sees more candidate apps.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? PackageManager.MATCH_ALL
                    : PackageManager.MATCH_DEFAULT_ONLY;

            // Prefer an external app (e.g. a browser) over this app for the web link
            for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, flags)) {
                // If no other package handles the link, no package is set and the system resolves
                // the intent as usual.
                if (!getPackageName().equals(info.activityInfo.packageName)) {
                    intent.setPackage(info.activityInfo.packageName);
                    break;
                }
            }
            startActivity(intent);
        };

        goWebButton.setOnClickListener(webClickListener);
        otherCases.setOnClickListener(webClickListener);

        // The string resource holds HTML markup, rendered here into styled text.
        otherCases.setText(Html.fromHtml((getString(R.string.account_how_to_login_other_cases))));

        View.OnClickListener buttonClickListener = v -> {
            // One listener serves both buttons and branches on the clicked view's id; any other id
            // does nothing.
            switch (v.getId()) {
                case R.id.scanCodeButton:
                    QrActivityWrapper qrActivityWrapper = new QrActivityWrapper();
                    qrActivityWrapper.start(this, 101);
                    break;
                case R.id.loginKeyButton:
                    Intent intent = new Intent(this, ApiLoginActivity.class);
                    NavigationUtils.startActivityForResult(this, intent, 101);
                    break;

            }
        };

        scanCodeButton.setOnClickListener(buttonClickListener);
        loginKeyButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 101 counts; a cancel, or a result from any other request, leaves this
        // screen open.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
