/*
 * A base Fragment that acts as the FlowView for a BasePresenter. It inflates its root view once,
 * builds the presenter, gives it an ErrorHandler, and saves and restores the presenter's state. It
 * forwards start, resume, pause, stop and destroy to the presenter. Toolbar title, color,
 * progress, dialogs and finishing are delegated to the BaseActivity2 host, and only while that
 * host is not finishing. Keyboard show and hide broadcasts are listened for between onStart and
 * onStop.
 */
package com.zentano.sdk.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.BaseDialogFragment;
import com.zentano.sdk.util.ErrorHandler;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ParcelableMap;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.ViewHelper;
import com.zentano.sdk.util.ViewUtils;

public abstract class PresenterFragment extends Fragment implements FlowView {

    /**
     * Set in onAttach. The cast assumes the activity is a BaseActivity2.
     */
    protected BaseActivity2 host;
    /**
     * Kept so that a view recreated from the back stack reuses the same root view and presenter.
     */
    private View rootView;
    protected ViewHelper viewHelper;

    private BasePresenter presenter;
    /**
     * These receivers forward local broadcasts to the onKeyboard hooks. They are registered in
     * onStart and unregistered in onStop.
     */
    BroadcastReceiver hideKeyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onKeyboardHide();
        }
    };
    BroadcastReceiver showKeyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onKeyboardShow();
        }
    };

    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract void setupViews();

    protected abstract BasePresenter createPresenter();

    private void applyPrimaryColor(int color) {
        if (isHostAlive()) host.applyToolbarColor(color);
    }

    protected int getPrimaryColor() {

        if (getContext() != null) {
            // From API 21 the platform attribute is used; below that, the app's own colorPrimary
            // attribute is looked up by name.
            int attr = Build.VERSION.SDK_INT >= 21 ? android.R.attr.colorPrimary
                    : getResources().getIdentifier("colorPrimary", "attr", getContext().getPackageName());

            final TypedValue value = new TypedValue();
            getContext().getTheme().resolveAttribute(attr, value, true);

            // When the attribute resolves to a color, data holds it. Without a context the result
            // is 0.
            return value.data;
        } else return 0;
    }

    protected abstract int getTitleResId();

    private void applyTitle(int titleRes) {
        if (isHostAlive()) host.setToolbarTitle(titleRes);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Routing through the host delivers the result back to this fragment.
        host.startActivityFromFragment(this, intent, requestCode);
    }

    @Override
    public String getLocale() {
        return getString(R.string.zn__locale);
    }

    /**
     * Attaches a Dialog into the Host
     */
    @SuppressWarnings("SameParameterValue")
    protected void attachHost(BaseDialogFragment dialog) {
        if (isHostAlive()) host.presentDialog(dialog);
    }

    /**
     * Provides arguments for this fragment
     */
    protected Bundle getArgs() {
        Bundle args = getArguments();
        // Never returns null, so callers can read from it directly.
        return args != null ? args : new Bundle();
    }

    @Override
    public RequestSource getRequestSource() {
        // Null when the arguments hold no KEY_REQUEST_SOURCE.
        return (RequestSource) getArgs().getSerializable("KEY_REQUEST_SOURCE");
    }

    /**
     * Delegates progress visibility change into
     * it's {@link #host} or {@link BaseActivity2} and is used by {@link BasePresenter}
     *
     * @see BasePresenter
     * @see #postToHost(Runnable)
     */
    @Override
    public void setProgressVisible(boolean visible) {
        if (isHostAlive()) host.setProgressVisible(visible);
    }

    /**
     * Is related {@link #host} or {@link BaseActivity2} alive or not ?
     */
    private boolean isHostAlive() {
        return host != null && !host.isFinishing();
    }

    /**
     * @param runnable A runnable to be handed to the related host
     */
    @SuppressWarnings("WeakerAccess")
    public void postToHost(Runnable runnable) {
        // Dropped without running if the host is gone or finishing.
        if (isHostAlive()) host.runOnUiThreadIfAlive(runnable);
    }

    @Override
    public void finish() {
        Logger.verbose(this, "finish");
        if (isHostAlive()) {
            FragmentManager fm = host.getSupportFragmentManager();
            // A fragment pushed onto the back stack is popped. Otherwise the whole host activity
            // finishes.
            if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
            else host.finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.verbose(this, "onAttach");
        host = (BaseActivity2) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.verbose(this, "onViewCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.verbose(this, "onViewStateRestored");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.verbose(this, "onCreateView");
        // If the host is finishing, no view is created.
        if (host.isFinishing()) return null;
        // Setup runs only on the first call. The order matters: views are set up before
        // restoreState, and the presenter is created after both, so it can use the restored views.
        if (rootView == null) {
            rootView = inflateRootView(inflater, container);
            viewHelper = new ViewHelper(new ResourceTextFormatter(getContext()));
            onRootViewCreated(rootView);
            setupViews();
            restoreState(savedInstanceState);
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView(this);
                HostWrapper hostWrapper = new HostWrapper(host);
                ErrorHandler errorHandler = new ErrorHandler(hostWrapper, viewHelper, host.getTracker());
                presenter.setErrorHandler(errorHandler);
                // Null on a fresh start, and it reaches the presenter's restoreState as null.
                ParcelableMap presenterState = savedInstanceState != null ? savedInstanceState.getParcelable("KEY_PRESENTER_STATE") : null;
                presenter.restoreState(presenterState);
            }
        }
        return rootView;
    }

    protected void onRootViewCreated(View fragmentView) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the finishing check so that every registration is paired with the
        // unregister in onStop.
        LocalBroadcastManager.getInstance(host).registerReceiver(hideKeyboardReceiver, new IntentFilter("KeyboardWillHide"));
        LocalBroadcastManager.getInstance(host).registerReceiver(showKeyboardReceiver, new IntentFilter("KeyboardWillShow"));
        if (host.isFinishing()) return;
        applyTitle(getTitleResId());
        applyPrimaryColor(getPrimaryColor());
        if (presenter != null) presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose(this, "onResume");
        // host can still be null here, so it is checked as well.
        if (host == null || host.isFinishing()) return;
        if (presenter != null) presenter.onResume();
        // Hides the keyboard after the presenter has resumed.
        ViewUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        Logger.verbose(this, "onPause");
        super.onPause();
        if (presenter != null) presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) presenter.onStop();
        if (host != null) {
            LocalBroadcastManager.getInstance(host).unregisterReceiver(showKeyboardReceiver);
            LocalBroadcastManager.getInstance(host).unregisterReceiver(hideKeyboardReceiver);
        }
    }

    @Override
    public void onDestroy() {
        Logger.verbose(this, "onDestroy");
        // Disposes the presenter's tasks before the fragment itself is destroyed.
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            // Uses the key that onCreateView reads back on recreation.
            ParcelableMap state = new ParcelableMap();
            presenter.saveState(state);
            outState.putParcelable("KEY_PRESENTER_STATE", state);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.verbose(this, "onDetach");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("WeakerAccess")
    protected abstract int getLayoutId();



    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int viewId) {
        // Returns null for NO_ID or before the root view exists. The unchecked cast fails only
        // where the result is assigned to the wrong type.
        return viewId != View.NO_ID && rootView != null ? (T) rootView.findViewById(viewId) : null;
    }

    protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container; the fragment manager attaches the view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected void onKeyboardHide() {
    }

    protected void onKeyboardShow() {
    }
}
