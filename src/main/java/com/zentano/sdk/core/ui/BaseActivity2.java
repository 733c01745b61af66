/*
 * Base of the SDK screens. onCreate inflates the layout, sets up the toolbar and status bar, and
 * lets the subclass restore its state. It then creates the presenter, attaches it, gives it an
 * error handler and feeds it its saved state. Lifecycle callbacks are forwarded to the presenter,
 * whose state is saved in a ParcelableMap under "KEY_PRESENTER_STATE". A global-layout listener
 * watches for the soft keyboard and broadcasts its showing and hiding locally. Fragments replace
 * the content view, and a single loading dialog serves as the progress view.
 */
package com.zentano.sdk.core.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.metaTracker.Tracker;
import com.zentano.sdk.ui.dialog.BaseDialogFragment;
import com.zentano.sdk.ui.dialog.LoadingDialogFragment;

/**
 * Base activity of the SDK screens: inflates the layout, wires the presenter, hosts fragments, dialogs and the progress view.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements FlowView {

    private static final String TAG_PROGRESS = "TAG_PROGRESS";
    private static final String TAG_DIALOG = "TAG_DIALOG";

    private final Tracker tracker = new Tracker();
    private BasePresenter presenter;
    private LoadingDialogFragment progressDialog;
    private boolean keyboardVisible;
    /**
     * Kept in a field so that onDestroy removes the same listener instance onCreate added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardListener = this::checkKeyboard;

    protected abstract int getLayoutResId();

    protected abstract void initLayout();

    protected abstract void setupFromState(Bundle savedInstanceState);

    protected abstract int getTitleResId();

    /**
     * Subclasses override this or providePresenter; with neither, presenter stays null and every
     * presenter call below is skipped.
     */
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    protected int resolvePrimaryColor() {
        TypedValue value = new TypedValue();
        // If the theme lacks colorPrimary, value.data keeps its default of 0, which callers treat
        // as no color.
        getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return value.data;
    }

    protected void applyStatusBarColor() {
        int color = resolvePrimaryColor();
        // A zero color leaves the status bar at its default.
        if (color != 0) getWindow().setStatusBarColor(color);
    }

    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        // A zero title resource clears the title rather than leaving the previous one.
        if (getTitleResId() != 0) actionBar.setTitle(getTitleResId());
        else actionBar.setTitle("");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initLayout();
        initToolbar();
        applyStatusBarColor();
        // Subclass state is set up before the presenter is created, attached and restored.
        setupFromState(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.setErrorHandler(new com.zentano.sdk.util.ErrorHandler(new HostWrapper(this), null, tracker));
            // On first launch restoreState gets null; after recreation it gets the map written by
            // onSaveInstanceState under the same key.
            presenter.restoreState(savedInstanceState != null ? savedInstanceState.getParcelable("KEY_PRESENTER_STATE") : null);
        }
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void checkKeyboard() {
        View root = getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The keyboard counts as shown when the window area below the visible frame exceeds a
        // quarter of the root height. For example, with a root of 2000 px and a visible bottom at
        // 1100, 900 > 500, so it counts as shown.
        boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
        // Only changes are broadcast, so repeated layout passes in the same state send nothing.
        if (shown == keyboardVisible) return;
        keyboardVisible = shown;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(shown ? "KeyboardWillShow" : "KeyboardWillHide"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the presenter is called before super, mirroring the way up, where it is
        // called after super.
        if (presenter != null) presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (presenter != null) presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written only when a presenter exists; onCreate reads this key back.
        if (presenter != null) {
            com.zentano.sdk.util.ParcelableMap state = new com.zentano.sdk.util.ParcelableMap();
            presenter.saveState(state);
            outState.putParcelable("KEY_PRESENTER_STATE", state);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removed first so that checkKeyboard no longer fires for an activity being destroyed.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Tracker getTracker() {
        return tracker;
    }

    @Override
    public RequestSource getRequestSource() {
        // Null when the launching intent carries no "KEY_REQUEST_SOURCE" extra.
        return (RequestSource) getIntent().getSerializableExtra("KEY_REQUEST_SOURCE");
    }

    @Override
    public String getLocale() {
        return getString(R.string.zn__locale);
    }

    protected void setBackNavigation(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    protected void setHomeIcon(boolean visible, @DrawableRes int icon) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
            actionBar.setHomeAsUpIndicator(icon);
        }
    }

    public void applyToolbarColor(int color) {
        if (color == 0) return;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(color));
    }

    public void setToolbarTitle(int titleRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (titleRes != 0) actionBar.setTitle(titleRes);
            else actionBar.setTitle("");
        }
    }

    public void presentDialog(BaseDialogFragment dialog) {
        // Showing a dialog after state is saved makes FragmentManager throw, so the request is
        // dropped instead.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        dialog.show(getSupportFragmentManager(), TAG_DIALOG);
    }

    public void runOnUiThreadIfAlive(Runnable runnable) {
        // A finishing activity skips the action; otherwise runOnUiThread runs it at once on the UI
        // thread or posts it from other threads.
        if (!isFinishing()) runOnUiThread(runnable);
    }

    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        // The first fragment is not put on the back stack, so pressing back from it leaves the
        // activity instead of showing an empty container.
        if (addToBackStack && currentFragment() != null) transaction.addToBackStack(null);
        // Lets the replace go through even after state is saved, at the risk of losing it if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    protected Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected void toggleDialog(boolean visible, boolean cancelable) {
        if (visible) {
            // At most one progress dialog exists; a show request while one is showing is ignored.
            if (progressDialog != null && progressDialog.isShowing()) return;
            progressDialog = new LoadingDialogFragment();
            progressDialog.setCancelable(cancelable);
            // After state is saved the dialog is created but not shown; a later hide still removes
            // it and clears the field.
            if (!isFinishing() && !getSupportFragmentManager().isStateSaved()) progressDialog.show(getSupportFragmentManager(), TAG_PROGRESS);
        } else if (progressDialog != null) {
            progressDialog.removeFragment(getSupportFragmentManager());
            progressDialog = null;
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Progress shown through the presenter can never be dismissed by the user.
        toggleDialog(visible, false);
    }
}
