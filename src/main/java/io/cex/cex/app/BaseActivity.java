package io.cex.cex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.cex.cex.MainActivity;
import io.cex.cex.SplashActivity;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.utils.Preferences;
import io.cex.cex.app.utils.SharedPrefs;
import io.cex.cex.logs.Logr;
import io.cex.cex.network.NetworkErrorHandler;
import io.cex.cex.network.ServerError;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.intro.OnboardingActivity;
import io.cex.cex.ui.io.UtilsKt;
import io.cex.cex.ui.rate.RateDialog;
import io.cex.cex.ui.utils.Disposer;
import io.cex.cex.ui.utils.NavigationUtils;
import io.cex.cex.ui.views.LoadingIndicatorFragment;
import io.cex.ui.components.NotificationType;
import io.cex.ui.components.NotificationView;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Base activity
 */
public abstract class BaseActivity extends AppCompatActivity {


    LoadingIndicatorFragment progressDialog;

    /**
     * Disposer bound to the activity lifecycle
     */
    public Disposer disposer;

    /**
     * Session data
     */
    @Inject
    public SharedSessionDataStorage sharedSessionDataStorage;

    @Inject
    public AppAnalytic analytic;

    @Inject
    public SocketCommunicator socketCommunicator;

    /**
     * Instantiates a new Base activity
     */
    public BaseActivity() {
        super();
    }

    public BaseActivity(Integer layoutID) {
        super(layoutID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and the stored locale are applied before super.onCreate, which recreates saved
        // fragments that may already read the injected fields or inflate localized text.
        App.sessionComponent.inject(this);
        UtilsKt.changeLocale(getApplicationContext(), SharedPrefs.getKey(this, SharedPrefs.LANG));
        super.onCreate(savedInstanceState);
        isActiveSession(savedInstanceState);
        disposer = new Disposer();
        getLifecycle().addObserver(disposer);

        // The false flag limits the callback to fragments held directly by this manager; child
        // fragments are not reported to analytics.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {
                analytic.view(fragment.getClass().getSimpleName());
            }
        }, false);
        analytic.setSignInParam();
    }

    /**
     * A saved pid that differs from the current one means the state came from a process that no
     * longer exists, so the screen restarts from SplashActivity and this activity finishes. A
     * bundle without "pid" reads as 0, which never matches a running pid, so it is treated the
     * same way.
     */
    private void isActiveSession(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("pid") != android.os.Process.myPid()) {
                Logr.e("PID " + savedInstanceState.getInt("pid") + " " + android.os.Process.myPid());
                NavigationUtils.startTopActivity(this, SplashActivity.class);
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so the pid check in onCreate can compare it on the next restore.
        outState.putInt("pid", android.os.Process.myPid());
    }

    /**
     * Gets session data storage.
     *
     * @return the session data storage
     */
    public SharedSessionDataStorage getSharedSessionDataStorage() {
        return sharedSessionDataStorage;
    }

    static {
        // Runs once when the class loads, before any subclass inflates layouts that use vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Use with compose(): work is subscribed on the IO pool and results are delivered on the main
     * thread.
     */
    protected <T> ObservableTransformer<T, T> schedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected void showToast(String text) {
        NotificationView notification = new NotificationView(this);
        notification.setType(NotificationType.ERROR);
        notification.setMessage(text);
        // Every message shown here uses the ERROR style, whatever the text.
        notification.show(4000);
    }

    protected void showToast(@StringRes int text) {
        showToast(getString(text));
    }

    protected Consumer<Throwable> handleWithToast() {
        return t -> NetworkErrorHandler.handle(t, this, this::showToast);
    }

    protected Consumer<Throwable> handleWithToast(Consumer<ServerError> handleServerErrorAction) {
        return t -> NetworkErrorHandler.handle(t, this, handleServerErrorAction, this::showToast);
    }

    protected Consumer<Throwable> handleServerError(Consumer<ServerError> handleServerErrorAction) {
        return t -> NetworkErrorHandler.handle(t, this, handleServerErrorAction, null, this::showToast);
    }

    protected void rateApp() {
        new RateDialog().show(getSupportFragmentManager(), "rate_dialog");
    }

    /**
     * Start app
     */
    public void startApp() {
        // With the intro allowed the user goes to onboarding; otherwise straight to MainActivity.
        Class c = Preferences.isAllowIntro() ? OnboardingActivity.class : MainActivity.class;
        NavigationUtils.startTopActivity(this, new Intent(this, c));
    }

    /**
     * Start progress (progress dialog)
     */
    public void startProgress() {
        // Any loader already shown is removed first, so at most one is tracked and the reference
        // never leaks an orphaned dialog.
        if (null != progressDialog) {
            stopProgress();
        }

        progressDialog = new LoadingIndicatorFragment();
        progressDialog.setCancelable(false);
        // Allowing state loss lets the loader be shown after onSaveInstanceState without throwing;
        // it may then be missing after a restore.
        getSupportFragmentManager().beginTransaction().add(progressDialog, "loader").commitAllowingStateLoss();
    }

    /**
     * Stop progress (progress dialog)
     */
    public void stopProgress() {
        if (progressDialog != null) {
            // Both the transaction removal and the dismiss run, and the reference is cleared, so a
            // second call does nothing.
            getSupportFragmentManager().beginTransaction().remove(progressDialog).commitAllowingStateLoss();
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes every resource lookup of this activity use the
        // locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
