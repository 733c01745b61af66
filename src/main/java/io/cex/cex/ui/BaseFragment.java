/*
 * Shared base for the app's fragments: it injects session-scoped services, keeps a view-scoped
 * Disposer, applies the saved locale, and hides the keyboard on touch. Subclasses get a single
 * loading dialog (startProgress and stopProgress), toast helpers that turn network errors into
 * notifications, and loginNavigation. Injection and disposer creation happen in onViewCreated, so
 * the injected fields and disposer are null before the first view exists. context is set in
 * onAttach and is read by the keyboard helpers.
 */
package io.cex.cex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.cex.cex.MainActivity;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.App;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.KeyboardUtils;
import io.cex.cex.app.utils.SharedPrefs;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.registration.UserConfig;
import io.cex.cex.models.registration.UserInfo;
import io.cex.cex.network.NetworkErrorHandler;
import io.cex.cex.network.ServerError;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.io.UtilsKt;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity;
import io.cex.cex.ui.rate.RateDialog;
import io.cex.cex.ui.utils.Disposer;
import io.cex.cex.ui.utils.NavigationUtils;
import io.cex.cex.ui.views.LoadingIndicatorFragment;
import io.cex.ui.components.CPinEntryView;
import io.cex.ui.components.NotificationType;
import io.cex.ui.components.NotificationView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment {

    @Inject
    public AppAnalytic analytic;
    @Inject
    protected RemoteConfig remoteConfig;
    @Inject
    protected AppSupport support;
    @Inject
    public SocketCommunicator socketCommunicator;
    @Inject
    public CredentialStorage credentialStorage;
    @Inject
    public SharedSessionDataStorage sharedSessionDataStorage;
    @Inject
    public ProfileCase profileCase;

    /**
     * Set in onAttach by a cast, so it holds the host Activity from attach onward and is null
     * before that.
     */
    protected Activity context;
    /**
     * Holds the loader currently shown, or null; startProgress and stopProgress keep at most one
     * at a time.
     */
    LoadingIndicatorFragment progressDialog;

    /**
     * Replaced on each onViewCreated, so work registered through it is tied to the current view
     * lifecycle.
     */
    public Disposer disposer;

    public BaseFragment() {
        super();
    }

    public BaseFragment(int layoutId) {
        super(layoutId);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Injection runs here, not in onAttach or onCreate, so a subclass can read the @Inject
        // fields only in or after its own super.onViewCreated call.
        App.app.getSessionComponent().inject(this);
        super.onViewCreated(view, savedInstanceState);

        // Each view creation gets a new Disposer, observing the view's lifecycle rather than
        // the fragment's.
        disposer = new Disposer();
        getViewLifecycleOwner().getLifecycle().addObserver(disposer);
        // The cast requires the fragment's root view to be a ViewGroup.
        hideKeyboardWhenTouch((ViewGroup) view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void hideKeyboardWhenTouch(ViewGroup root) {
        // Only direct children of the root get a listener; views nested deeper are not wired.
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);

            // Input fields are skipped so that touching them keeps the keyboard open, while a
            // touch elsewhere hides it and calls outOfViewClicked.
            if (!(view instanceof EditText) && !(view instanceof CPinEntryView)) {
                view.setOnTouchListener((v, event) -> {
                    KeyboardUtils.hide(context, view);
                    outOfViewClicked(root);

                    // Returning false leaves the touch unconsumed, so the child still handles its
                    // own clicks.
                    return false;
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored language is applied before inflation, so the layout resolves strings in that
        // locale.
        UtilsKt.changeLocale(requireContext(), SharedPrefs.getKey(requireContext(), SharedPrefs.LANG));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes any loader when the fragment stops, so it is not left on screen.
        stopProgress();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public void onPause() {
        super.onPause();

        KeyboardUtils.hide(getActivity());
    }

    public void startProgress() {
        // A loader that is already showing is removed first, so repeated calls do not stack
        // dialogs.
        if (progressDialog != null) {
            stopProgress();
        }

        progressDialog = new LoadingIndicatorFragment();
        progressDialog.setCancelable(false);
        getParentFragmentManager()
                .beginTransaction()
                .add(progressDialog, "loader")
                .commitAllowingStateLoss();
    }

    public void stopProgress() {
        if (progressDialog != null) {
            getParentFragmentManager()
                    .beginTransaction()
                    .remove(progressDialog)
                    .commitAllowingStateLoss();

            // Runs both a remove transaction and a dismiss, then clears the field so a second call
            // does nothing.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    /**
     * Hook called from the touch listener with the root view; it does nothing by default.
     */
    public void outOfViewClicked(View activityRootView) {
    }

    public SharedSessionDataStorage getSharedSessionDataStorage() {
        return sharedSessionDataStorage;
    }

    public void loginNavigation(boolean isBundlesFlow, UserConfig userConfig) {
        // Waits for the first true auth state only; the subscription is handed to disposer, and
        // the work moves to the main thread before navigating.
        socketCommunicator.subscribeToSocketAuthState()
                .doOnSubscribe(disposable -> disposer.disposeOnDestroy(disposable))
                .filter(isAuthorized -> isAuthorized)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isAuthorized -> {

                    Logr.d("Socket authorized");

                    // Bundles flow opens MainActivity with withBundles set to true; otherwise a
                    // user with an unconfirmed email who is not restricted goes to
                    // VerifyEmailActivity, and everyone else goes to MainActivity.
                    if (isBundlesFlow) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("withBundles", true);
                        NavigationUtils.startTopActivity(requireActivity(), intent);
                    } else {
                        // userConfig is read only on this branch, so it may be null when
                        // isBundlesFlow is true.
                        final UserInfo user = userConfig.getUser();

                        if (!user.isConfirmedEmail() && !user.isRestrictedUser()) {
                            NavigationUtils.startActivity(getActivity(), VerifyEmailActivity.class);
                        } else {
                            NavigationUtils.startTopActivity(getActivity(), MainActivity.class);
                        }
                    }
                });

        // Called after the subscription above is in place.
        socketCommunicator.retryToConnect();
    }

    protected void rateApp() {
        new RateDialog().show(getChildFragmentManager(), "");
    }

    protected boolean isFragmentAlive() {
        // All five checks must pass, so the view must exist and the fragment must be attached and
        // not being removed.
        return getActivity() != null
                && isAdded()
                && !isDetached()
                && getView() != null
                && !isRemoving();
    }

    public void showErrorToast(String msg) {
        showToast(msg, NotificationType.ERROR);
    }

    protected void showSuccessToast(String msg) {
        showToast(msg, NotificationType.SUCCESS);
    }

    protected void showToast(String msg, NotificationType type) {
        // Messages are dropped without notice when the fragment is not alive.
        if (isFragmentAlive()) {
            NotificationView view = new NotificationView(requireContext());
            view.setType(type);
            view.setMessage(msg);
            view.show(NotificationView.LENGTH_SHORT);
        }
    }

    public Consumer<Throwable> handleWithToast() {
        // getContext is read when an error arrives, not when the consumer is created.
        return error -> NetworkErrorHandler.handle(error, getContext(), this::showErrorToast);
    }

    protected Consumer<Throwable> handleWithToast(Consumer<ServerError> handleServerErrorAction) {
        return error -> NetworkErrorHandler.handle(error,
                getContext(),
                handleServerErrorAction,
                this::showErrorToast);
    }

    protected Consumer<Throwable> handleServerError(Consumer<ServerError> handleServerErrorAction) {
        return error -> NetworkErrorHandler.handle(error,
                getContext(),
                handleServerErrorAction,
                null,
                this::showErrorToast);
    }

    protected void showKeyboard() {
        // Sets the window's soft input mode instead of asking InputMethodManager, and needs a
        // non-null activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    protected void hideKeyboard(View view) {
        // Uses the Activity from onAttach, so it works only while the fragment is attached.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
