/*
 * Explains why a QR login failed and offers two retries, a new QR scan or a key-based login. Both
 * retries are started with request code 101, and when either returns RESULT_OK this screen passes
 * RESULT_OK to its own caller and closes.
 */
package io.cex.cex.ui.profile.login.qr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.cex.cex.R;
import io.cex.cex.ui.ToolbarActivity;
import io.cex.cex.ui.profile.login.ApiLoginActivity;
import io.cex.cex.ui.profile.login.ErrorHandlerUtil;
import io.cex.cex.ui.utils.NavigationUtils;

public class WrongQRActivity extends ToolbarActivity {

    public static final int CODE_KEY_IS_ALREADY_ACTIVATED = 1;
    public static final int CODE_KEY_IS_ALREADY_ACTIVATED_ON_OTHER_DEVICE = 2;
    public static final int CODE_KEY_IS_EXPIRED = 3;
    public static final int CODE_KEY_THIS_DEVICE_ALREADY_REGISTERED_WITH_ANOTHER_KEY = 4;
    public static final int CODE_KEY_ERROR_TRY_AGAIN_LATER = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_qr);
        setupBackButton();

        // With no "error" extra the default is -1, and the layout's own message text is kept.
        // messageReasonByCode is still called with -1, but its result is not used in that case.
        int errorCode = getIntent().getIntExtra("error", -1);
        int messageId = ErrorHandlerUtil.messageReasonByCode(errorCode);

        if (errorCode != -1) {
            TextView textView = findViewById(R.id.message);
            textView.setText(messageId);
        }

        findViewById(R.id.btnLoginWithQr)
                .setOnClickListener(
                        v -> new QrActivityWrapper().start(WrongQRActivity.this, 101));
        findViewById(R.id.btnLoginWithKey)
                .setOnClickListener(
                        v ->
                                NavigationUtils.startActivityForResult(
                                        this,
                                        new Intent(this, ApiLoginActivity.class),
                                        101));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because both buttons use 101, success from either retry finishes this screen; a
        // cancelled retry leaves it open.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
