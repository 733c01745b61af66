/*
 * Scans a QR code with the back camera and uses the first decoded text in one of two ways, chosen
 * only by whether the launching Intent carries a "mode" extra: it is returned to the caller as an
 * address, or it is parsed as a Profile JSON and used to log in. onCreate injects gson and
 * profileCase, then subscribes to a Single that starts the camera on subscription and stops it
 * once a code is read. A failed parse or activation opens WrongQRActivity and closes this screen.
 * Subscriptions are handed to disposer so they end with the activity.
 */
package io.cex.cex.ui.profile.login.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.gson.Gson;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.app.BaseActivity;
import io.cex.cex.logs.Logr;
import io.cex.cex.ui.profile.Profile;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.login.ErrorHandlerUtil;
import io.cex.cex.ui.utils.NavigationUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class QrAuthActivity extends BaseActivity implements View.OnClickListener {

    @Inject public Gson gson;
    @Inject public ProfileCase profileCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_auth);
        // Injection has to run before the reader subscription below, because handleQr reads gson
        // and profileCase.
        App.app.getSessionComponent().inject(this);

        QRCodeReaderView qrdecoderview = findViewById(R.id.qrdecoderview);
        ((TextView) findViewById(R.id.cancelButton)).setOnClickListener(this);

        qrReaderSingle(qrdecoderview)
                .doOnSubscribe(it -> {
                    // The Disposable is registered before the camera starts, so a destroyed
                    // activity still ends the scan subscription.
                    disposer.disposeOnDestroy(it);
                    qrdecoderview.startCamera();
                })
                .doOnSuccess(text -> qrdecoderview.stopCamera())
                .subscribe(this::handleQr, Logr::e);
    }

    /**
     * The catch covers errors thrown synchronously, such as malformed JSON in gson.fromJson.
     * Errors from the asynchronous activation go to its own error handler and never reach this
     * catch.
     */
    void handleQr(String qrText) {
        try {
            // Only the presence of "mode" matters; its value is never read.
            if (getIntent().getStringExtra("mode") != null) {
                handleAddress(qrText);
            } else {
                handleLoginQr(qrText);
            }
        } catch (Exception e) {
            Logr.e(e);
            NavigationUtils.startActivity(
                    this, new Intent(this, WrongQRActivity.class));
            finish();
        }
    }

    /**
     * A Single delivers one value, so after the first decoded code, later onSuccess calls from the
     * still-active listener are ignored. The autofocus interval is 2000 ms, that is, a refocus
     * every two seconds.
     */
    private Single<String> qrReaderSingle(QRCodeReaderView qrReaderView) {
        return Single.create(
                emitter -> {
                    qrReaderView.setQRDecodingEnabled(true);
                    qrReaderView.setAutofocusInterval(2000L);
                    qrReaderView.setTorchEnabled(true);
                    qrReaderView.setBackCamera();
                    qrReaderView.setOnQRCodeReadListener((text, points) -> emitter.onSuccess(text));
                });
    }

    /**
     * The result echoes the caller's "curr" extra unchanged, which is null if the caller did not
     * send one.
     */
    private void handleAddress(String address) {

        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("curr", getIntent().getStringExtra("curr"));
        setResult(RESULT_OK, intent);
        finish();

    }

    private void handleLoginQr(String profileJson) {
        Profile profile = gson.fromJson(profileJson, Profile.class);
        // Session data is cleared before activation starts, so it is gone even when activation
        // then fails.
        profileCase.clearSessionData();
        profileCase.activateProfile(profile)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe(
                        authResponse -> {
                            analytic.logSuccessfulLogin("scan_qr_code");
                            setResult(RESULT_OK);
                            finish();
                        },
                        handleServerError(
                                serverError -> {
                                    analytic.logFailedLogin(
                                            "scan_qr_code", serverError.getError());
                                    Intent intent = new Intent(this, WrongQRActivity.class);
                                    // ErrorHandlerUtil copies a reason derived from the server
                                    // error into the Intent that opens WrongQRActivity.
                                    ErrorHandlerUtil.errorReasonCode(intent, serverError);
                                    NavigationUtils.startActivity(this, intent);
                                    finish();
                                }));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancelButton) {
            finish();
        }
    }
}
