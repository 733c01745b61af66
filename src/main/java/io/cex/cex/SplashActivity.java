/*
 * Decides whether the app may leave the launch screen. It routes any deep-link or notification
 * target carried by the launching intent, and migrates legacy saved users into profiles. On each
 * resume it fetches remote config and the mobile configuration, then checks the server clock, the
 * minimum version and the restricted versions. A configuration that passes goes to startApp, which
 * first processes a magic link from the intent data if one parses; a failure reveals the version,
 * network or server-time overlay. mainDisposable ties the fetch to the visible lifetime: onResume
 * starts it, onStop disposes it, and force restarts it.
 */
package io.cex.cex;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.f2prateek.rx.preferences2.Preference;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.app.App;
import io.cex.cex.app.BaseActivity;
import io.cex.cex.app.PendingOrderNotification;
import io.cex.cex.app.utils.SharedPrefs;
import io.cex.cex.app.utils.Utils;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.impl.ConfigurationProviderImplKt;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.AppVersion;
import io.cex.cex.models.AppVersionRestricted;
import io.cex.cex.models.MobileConfiguration;
import io.cex.cex.models.auth.QR;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.ui.debug.PresetFragment;
import io.cex.cex.ui.debug.ViewInstantiator;
import io.cex.cex.ui.io.UtilsKt;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.Profile;
import io.cex.cex.ui.profile.ProfileCase;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.HttpException;

public class SplashActivity extends BaseActivity implements PresetFragment.IPause {

    /**
     * Request code shared by both immediate-update flows, the one resumed in onResume and the one
     * started by updateApp.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 1121;

    @Inject
    public ViewInstantiator viewInstantiator;

    @Inject
    public MagicLinkController magicLinkController;

    @Inject
    IConfigurationProvider configurationProvider;

    @Inject
    ProfileCase profileCase;

    @Inject
    RemoteConfig remoteConfig;

    @Inject
    @Named("CURRENT_ENVIRONMENT")
    Preference<Environment> currentEnvironment;

    /**
     * When true, onResume waits 30 seconds before fetching configuration instead of starting at
     * once.
     */
    @Inject
    @Named("DEBUG_MODE")
    boolean isInDebugMode;

    private TextView tvNetworkIssuesDescription, tvNetworkIssuesTitle, tvMinVersionTitle, tvMinVersionDescription, tvCurrentServerTime;

    private RelativeLayout rlMinimalVersionContainer, rlNetworkErrorContainer, rlServerTimeErrorContainer;

    private Button btnUpdate, btnRetry, btnGoWeb, btnClose;

    /**
     * mainDisposable holds the running configuration pipeline so onStop and force can cancel it;
     * serverTimeDisposable holds the one-second clock ticker so runServerTime can replace it.
     */
    private Disposable mainDisposable, serverTimeDisposable;

    private AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The stored language is applied before super.onCreate and before the layout is inflated,
        // so the strings set up below resolve in that locale.
        UtilsKt.changeLocale(getApplicationContext(), SharedPrefs.getKey(this, SharedPrefs.LANG));

        super.onCreate(savedInstanceState);

        // Injection must come before setContentView, which goes through the injected
        // viewInstantiator and would otherwise dereference null.
        App.app.getSessionComponent().inject(this);

        viewInstantiator.setContentView(
                R.layout.activity_splash,
                this,
                null
        );

        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(
                getBaseContext().getResources(),
                R.drawable.ic_cex_start,
                getBaseContext().getTheme()
        );

        rlMinimalVersionContainer = findViewById(R.id.rlMinimalVersionContainer);
        tvMinVersionTitle = findViewById(R.id.tvMinVersionTitle);
        tvMinVersionDescription = findViewById(R.id.tvMinVersionDescription);

        btnClose = findViewById(io.cex.app.prod.R.id.btnClose);
        btnClose.setOnClickListener(v -> closeVersionContainer());

        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(v -> updateApp());

        btnGoWeb = findViewById(R.id.btnGoWeb);

        rlNetworkErrorContainer = findViewById(R.id.rlNetworkErrorContainer);
        btnRetry = findViewById(R.id.btnRetry);

        rlServerTimeErrorContainer = findViewById(R.id.rlServerTimeErrorContainer);

        tvNetworkIssuesDescription = findViewById(R.id.tvNetworkIssuesDescription);
        tvNetworkIssuesTitle = findViewById(R.id.tvNetworkIssuesTitle);
        tvCurrentServerTime = findViewById(R.id.tvCurrentServerTime);

        findViewById(R.id.btnTimeSettings).setOnClickListener(v -> openTimeSettings());

        final View mainBackgroundView = findViewById(R.id.rlContainer);
        mainBackgroundView.setBackground(vectorDrawableCompat);

        // Legacy users are moved into profiles before the intent is handled, so profile lookups by
        // user id from a deep link can find them.
        migrateProfiles();
        // The launch intent goes through the same routing as a later one; since getIntent() is
        // passed, the extras cleared there are cleared on the very intent startApp reads later,
        // while its data URI stays.
        onNewIntent(getIntent());

        // Created last; it is first used in onResume, which the lifecycle runs after onCreate.
        appUpdateManager = AppUpdateManagerFactory.create(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Routing is exclusive: a 'path' extra wins even when its value is not '/link', and then
        // no other branch, dynamic-link handling included, runs.
        if (intent.hasExtra("path")) {
            if ("/link".equals(intent.getStringExtra("path"))) {
                if (intent.getStringExtra("data") != null) {
                    Intent intentView = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(intent.getStringExtra("data"))
                    );
                    // If no installed app can open the URI, the extras stay, but the activity
                    // still finishes because finish() sits outside this check.
                    if (intentView.resolveActivity(getPackageManager()) != null) {
                        startActivity(intentView);
                        intent.removeExtra("path");
                        intent.removeExtra("data");
                    }
                    finish();
                }
            }
        } else if (intent.getData() != null &&
                intent.getData().getFragment() != null &&
                Objects.equals(intent.getData().getEncodedPath(), "/buysell")) {
            // The fragment names the pair, uppercased then split on '-': 'abc-xyz' gives ABC and
            // XYZ; any other piece count, such as 'abc' or 'a-b-c', is ignored and the tab is left
            // as is.
            final String[] pairs = intent.getData().getFragment().toUpperCase().split("-");
            if (pairs.length == 2) {
                SharedPrefs.saveTradePairPref(
                        this,
                        new TradePair(pairs[0], pairs[1]),
                        true
                );
                sharedSessionDataStorage.setLastTab(R.id.buy_menu);
            }
        } else if (intent.getData() != null &&
                "/verification".equals(intent.getData().getEncodedPath())) {
            sharedSessionDataStorage.setLastTab(R.id.profile_menu);
            sharedSessionDataStorage.setPendingVerification(true);
        } else handleDeepLink(intent);
        // Every branch reaches this point; swapping in an empty bundle drops the extras just
        // handled, so later reads of this intent see none of them.
        if (intent.getExtras() != null) {
            intent.replaceExtras(new Bundle());
        }
        super.onNewIntent(intent);
    }

    /**
     * Resolution is asynchronous; passing the activity scopes the success listener to it, so the
     * result is applied only if it arrives before the activity stops.
     */
    private void handleDeepLink(final Intent intent) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    if (pendingDynamicLinkData != null) {
                        Uri deepLink = pendingDynamicLinkData.getLink();
                        if (deepLink != null) {
                            final List<String> paths = deepLink.getPathSegments();
                            if (paths.size() > 0) {
                                // Dispatch is on the first path segment; unknown first segments
                                // and links with no segments do nothing.
                                switch (paths.get(0)) {
                                    case "r":
                                        // Unlike the /buysell route, the 'buy' value is not
                                        // uppercased, and the quote currency is always USD.
                                        final String buy = deepLink.getQueryParameter("buy");
                                        if (buy != null) {
                                            SharedPrefs.saveTradePairPref(
                                                    this,
                                                    new TradePair(buy, "USD"),
                                                    true
                                            );
                                        }
                                        // The referral code is the third segment: for /r/x/code,
                                        // paths is [r, x, code] and 'code' is saved; a two-segment
                                        // link saves none.
                                        if (paths.size() > 2) SharedPrefs.saveReferral(this, paths.get(2));
                                        break;
                                    case "verification":
                                        final String uid = deepLink.getQueryParameter("uid");
                                        // Without uid the profile switch is skipped, but the
                                        // profile tab and pending-verification flag are still set.
                                        if (uid != null) switchCurrentProfile(uid);
                                        sharedSessionDataStorage.setLastTab(R.id.profile_menu);
                                        sharedSessionDataStorage.setPendingVerification(true);
                                        break;
                                    case "ordersCompleted":
                                        // Requires exactly
                                        // /ordersCompleted/{userId}/{left}/{right}; the 'multiple'
                                        // query flag defaults to false when absent.
                                        if (paths.size() == 4) {
                                            final boolean isMultiple = deepLink.getBooleanQueryParameter(
                                                    "multiple",
                                                    false
                                            );
                                            final String userId = paths.get(1);
                                            final String leftCurrency = paths.get(2);
                                            final String rightCurrency = paths.get(3);
                                            // Only the first profile with that user id is
                                            // activated and return leaves the listener at once; if
                                            // none matches, neither the tab nor the notification
                                            // is set.
                                            for (final Profile profile : profileCase.getProfiles()) {
                                                if (profile.getUserId().equals(userId)) {
                                                    profileCase.changeProfile(profile);
                                                    sharedSessionDataStorage.setLastTab(R.id.trade_menu);
                                                    sharedSessionDataStorage.setPendingOrderNotification(
                                                            new PendingOrderNotification(
                                                                    leftCurrency,
                                                                    rightCurrency,
                                                                    isMultiple
                                                            ));
                                                    return;
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Linear search over stored profiles; the first match becomes current, and an unknown id
     * leaves the current profile untouched.
     */
    private void switchCurrentProfile(final String userId) {
        for (final Profile profile : profileCase.getProfiles()) {
            if (profile.getUserId().equals(userId)) {
                profileCase.changeProfile(profile);
                return;
            }
        }
    }

    /**
     * Runs only while the profile store is empty and legacy users exist, then deletes the legacy
     * list, so the conversion happens once and later launches skip it.
     */
    private void migrateProfiles() {
        final List<QR> users = SharedPrefs.getUsers(this);
        if (!profileCase.hasProfiles() && users.size() > 0) {
            for (final QR u : users) {
                final Profile profile = u.extractPureCore();
                // The stored per-user passcode is hashed together with the user id before it is
                // kept on the profile.
                profile.setPasscode(
                        ProfileCase.getPasscodeHash(
                                SharedPrefs.getUserPasscode(this, profile.getUserId()),
                                profile.getUserId()
                        ));
                // Every migrated profile is stamped with whichever environment is currently
                // selected.
                profile.setEnvironment(currentEnvironment.get());
                profileCase.addProfile(profile);
            }
            SharedPrefs.deleteUsers(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The disposable is captured through doOnSubscribe so onStop can cancel it; the empty
        // handlers suffice because results and errors are handled inside mainLoginCase.
        Observable
                .timer(isInDebugMode ? 30 : 0, TimeUnit.SECONDS)
                .flatMap(unused -> mainLoginCase())
                .doOnSubscribe(d -> mainDisposable = d)
                .subscribe(configuration -> { }, throwable -> { });

        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    // Resumes an immediate update that was already started but interrupted, so
                    // returning to the app puts the user back into the update flow.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    APP_UPDATE_REQUEST_CODE
                            );
                        } catch (IntentSender.SendIntentException e) {
                            Logr.e(e);
                        }
                    }
                });
    }

    /**
     * Remote config failures become false so the configuration request still runs; only errors
     * from updateConfiguration reach the error handler, whose retry calls force. UI work is moved
     * to the main thread, and the disposable is also registered with disposer for release on
     * destroy.
     */
    private Observable<MobileConfiguration> mainLoginCase() {
        return remoteConfig
                .fetchRemotes()
                .onErrorReturnItem(false)
                .flatMap(fetched -> configurationProvider.updateConfiguration())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .doOnNext(this::stubViewController)
                .doOnError(handleWithNetworkErrorDialog(this::force));
    }

    private void stubViewController(final MobileConfiguration mobileConfiguration) {
        final AppVersion minimalConfigVersion = mobileConfiguration.getMinVersionConfig();
        long currentTimeMillis = System.currentTimeMillis();
        // Tolerance in milliseconds: with the device clock at 1,000,000 and a server timestamp of
        // 1,025,000 the gap is 25,000, outside the window, so the server-time error shows instead
        // of any version check.
        long differenceLimit = 20000;
        // Server time must be within 20 seconds of the device clock
        if (currentTimeMillis - differenceLimit <= mobileConfiguration.getTimestamp()
                && mobileConfiguration.getTimestamp() <= currentTimeMillis + differenceLimit) {

            // A required minimum version takes precedence; the restricted list is consulted only
            // when it does not apply.
            final boolean isNewVersionRequired = ConfigurationProviderImplKt.Companion.isRequiredNewVersion(minimalConfigVersion.getMinVersion());
            if (isNewVersionRequired) {
                showStubView(minimalConfigVersion);
            } else {
                AppVersionRestricted restrictedVersion = null;
                // The first entry whose version list contains this build's version code wins; a
                // null or empty list lets the app start.
                if (mobileConfiguration.getRestrictedVersions() != null && !mobileConfiguration.getRestrictedVersions().isEmpty()) {
                    for (final AppVersionRestricted r : mobileConfiguration.getRestrictedVersions()) {
                        if (r.getVersions().contains(BuildConfig.VERSION_CODE)) {
                            restrictedVersion = r;
                            break;
                        }
                    }
                }
                if (restrictedVersion != null) {
                    showStubView(restrictedVersion);
                } else {
                    startApp();
                }
            }
        } else {
            // The server clock keeps ticking on screen so the user can match the device time to
            // it, using the settings button wired in onCreate.
            runServerTime(mobileConfiguration.getTimestamp());
            rlServerTimeErrorContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also receives AppVersionRestricted entries, which are usable as AppVersion here, so both
     * blocking cases share one overlay.
     */
    private void showStubView(final AppVersion minimalConfigVersion) {
        tvMinVersionTitle.setText(minimalConfigVersion.getVersionTitle());
        tvMinVersionDescription.setText(minimalConfigVersion.getVersionDescription());

        // Close appears only when skipping is allowed; it hides the overlay and continues to
        // startApp.
        btnClose.setVisibility(minimalConfigVersion.getSkip() ? View.VISIBLE : View.GONE);
        btnUpdate.setText(minimalConfigVersion.getUpdate() ? R.string.all_update : R.string.all_update_application);
        btnUpdate.setVisibility(minimalConfigVersion.getUpdate() ? View.VISIBLE : View.GONE);

        // The listener is replaced each time the overlay is shown, so it opens the link of the
        // version currently displayed.
        btnGoWeb.setOnClickListener(view -> {
            final String uriStr = minimalConfigVersion.getGotoWebLink();
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriStr));
            startActivity(intent);
        });

        btnGoWeb.setVisibility(minimalConfigVersion.getGotoWeb() ? View.VISIBLE : View.GONE);
        rlMinimalVersionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * IOException and HTTP errors show the network overlay, whose retry hides it and runs
     * onRetryAction; anything else only shows a toast with the error message.
     */
    protected Consumer<Throwable> handleWithNetworkErrorDialog(final Action onRetryAction) {
        return throwable -> {
            if (throwable instanceof IOException || throwable instanceof HttpException) {
                rlNetworkErrorContainer.setVisibility(View.VISIBLE);
                // SSLPeerUnverifiedException is an IOException, so it lands in this branch; here
                // retry is hidden, leaving the update message.
                if (throwable instanceof SSLPeerUnverifiedException) {
                    tvNetworkIssuesTitle.setText("Certificate pinning failure!");
                    tvNetworkIssuesDescription.setText("For security reason\nplease update your application");
                    btnRetry.setVisibility(View.GONE);
                }
                btnRetry.setOnClickListener(view -> {
                    rlNetworkErrorContainer.setVisibility(View.GONE);
                    try {
                        // Action.run declares Exception, so a failing retry is caught and printed
                        // rather than escaping the click handler.
                        onRetryAction.run();
                    } catch (Exception innerException) {
                        innerException.printStackTrace();
                    }
                });
            } else {
                showToast(throwable.getMessage());
            }
        };
    }

    @Override
    protected void onStop() {
        // Only the main pipeline is cancelled here; the server-time ticker is left to the disposer
        // on destroy.
        if (mainDisposable != null) mainDisposable.dispose();
        super.onStop();
    }

    public void closeVersionContainer() {
        rlMinimalVersionContainer.setVisibility(View.GONE);
        rlMinimalVersionContainer.setVisibility(View.GONE);
        startApp();
    }

    /**
     * Before the base hand-off, intent data that parses as a magic link is processed;
     * doOnTerminate runs super.startApp after completion or failure, so navigation proceeds in
     * both cases.
     */
    @Override
    public void startApp() {
        final Intent intent = getIntent();
        if (intent.getData() != null) {
            final Pair<String, String> magicLinkData = Utils.parseMagicLinkData(intent.getData());
            if (magicLinkData != null) {
                magicLinkController
                        .process(magicLinkData.first, magicLinkData.second)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(super::startApp)
                        .subscribe();
            } else super.startApp();
        } else super.startApp();
    }

    @Override
    public void force() {
        mainDisposable.dispose();
        mainDisposable = mainLoginCase().subscribe(configuration -> { }, throwable -> { });
    }

    private void updateApp() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    // The flow starts only when an update is available and the immediate type is
                    // allowed; otherwise the click does nothing.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    APP_UPDATE_REQUEST_CODE
                            );
                        } catch (IntentSender.SendIntentException e) {
                            Logr.e(e);
                        }
                    }
                });
    }

    private void openTimeSettings() {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    private void runServerTime(final long timestamp) {
        if (serverTimeDisposable != null) {
            serverTimeDisposable.dispose();
        }

        // Any earlier ticker is disposed first, so repeated clock mismatches never leave two
        // timers writing the same label.
        serverTimeDisposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe(
                        tick -> {
                            // interval emits 0, 1, 2 and so on one second apart, so the label
                            // shows the server timestamp advanced by elapsed seconds: tick 3 gives
                            // timestamp plus 3000 ms.
                            final long now = timestamp + tick * 1000;
                            tvCurrentServerTime.setText(DateFormat.format("MMMM d, yyyy HH:mm:ss", now));
                        }
                );
    }

}
