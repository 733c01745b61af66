/*
 * Shows a pager of saved profiles with a four-character passcode entry and logs in to the profile
 * on the current page. onCreateView wires the slider, passcode view and indicator, and may at once
 * stack a passcode check screen on top. A completed entry goes to passwordCompleted, which either
 * sends a profile with no stored passcode to first-login setup or compares the entry's hash and
 * logs in. Adding an account and quick enter push screens into rlFragmentContainer through the
 * child fragment manager, and profileCase supplies the profiles and login state.
 */
package io.cex.cex.ui.profile.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

import io.cex.cex.MainActivity;
import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.dialogs.NotificationDialogFragment;
import io.cex.cex.ui.profile.Profile;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.login.passcode.CheckPassCodeFragment;
import io.cex.cex.ui.profile.login.passcode.PassCodeAction;
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity;
import io.cex.cex.ui.utils.NavigationUtils;
import io.cex.ui.component.indicator.ProgressIndicator;
import io.cex.ui.components.PassCodeView;
import io.cex.ui.components.PasswordHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class ProfilesLoginFragment extends BaseFragment {

    @Inject
    public ProfileCase profileCase;
    private ProfileSliderView slider;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View root = inflater.inflate(R.layout.fragment_accounts_login, container, false);
        App.app.getSessionComponent().inject(this);

        slider = root.findViewById(R.id.slider);
        final PassCodeView passwordView = root.findViewById(io.cex.app.prod.R.id.passwordView);
        final ProgressIndicator indicator = root.findViewById(io.cex.app.prod.R.id.indicator);
        TextView addNewAccountView = root.findViewById(R.id.addNewAccount);
        addNewAccountView.setOnClickListener(v -> addNewAccount());
        addNewAccountView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, R.drawable.ic_blue_plus), null, null, null);
        // Without arguments the toolbar keeps its layout visibility; with arguments a missing
        // hideToolbar key counts as false, so the toolbar is shown.
        if (getArguments() != null) {
            root.findViewById(io.cex.app.prod.R.id.toolbar).setVisibility(getArguments().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
        root.findViewById(io.cex.app.prod.R.id.forgot).setOnClickListener(v -> forgotPassword());

        slider.setUp(getChildFragmentManager(), profileCase.getProfiles());
        // Starts on the last profile, e.g. with three profiles the pager opens at index 2.
        slider.getPager().setCurrentItem(profileCase.getProfiles().size() - 1);
        slider.getPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any swipe, even a partial one, wipes the typed characters and the indicator, so
                // a half-typed code is never checked against another profile.
                indicator.clear();
                passwordView.clear();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The indicator follows the typed length (typing "12" lights 2 marks); the text is checked
        // only once the holder reports completion.
        passwordView.setPasswordHolder(new PasswordHolder(4, (text, completed) -> {
            indicator.setActive(text.length());
            if (completed) {
                passwordCompleted(text);
            }
            return null;
        }));

        // Quick enter defaults to on, both without arguments and when the quickEnter key is
        // absent, and runs only with an active profile and a set passcode.
        boolean quickEnterEnabled = true;
        if (getArguments() != null) {
            quickEnterEnabled = getArguments().getBoolean("quickEnter", true);
        }

        if (profileCase.getActiveProfile() != null && profileCase.isPasscodeSet() && quickEnterEnabled) {
            quickEnter();
        }

        return root;
    }

    private void addNewAccount() {
        // The back-stack entry lets back return to the profile list; commitAllowingStateLoss lets
        // this run after state is saved, though the transaction can then be lost on restore.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_left, R.anim.slide_left_exit, R.anim.slide_left, R.anim.slide_left_exit)
                .replace(R.id.rlFragmentContainer, new LoginFragment(), "LOGIN")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void quickEnter() {
        CheckPassCodeFragment fragment = new CheckPassCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTb", true);
        fragment.setArguments(bundle);

        // add, not replace, keeps the slider under the passcode check, and back removes the check
        // to reveal it.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.rlFragmentContainer, fragment, "CHCKPASS")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void forgotPassword() {
        confirmDeleteDialog()
                .show(getChildFragmentManager(), null);
    }

    private void passwordCompleted(String passCode) {
        // Uses the profile on the slider page shown at completion, not profileCase's active
        // profile.
        Profile activeUser = slider.getActiveUser();

        String savedPassCode = activeUser.getPasscode();
        // An empty or null stored passcode means none was ever set: the profile is made active and
        // PassCodeActivity opens in FIRST_LOGIN mode without checking the entry.
        if (TextUtils.isEmpty(savedPassCode)) {
            profileCase.changeProfile(activeUser);

            Intent intent = new Intent(getActivity(), PassCodeActivity.class);
            intent.putExtra("passCodeAction", PassCodeAction.FIRST_LOGIN);
            NavigationUtils.startActivity(requireActivity(), intent);
            return;
        }

        // The stored value is a hash made with the user id, so the entry is hashed the same way; a
        // mismatch only shows a toast and leaves the active profile unchanged.
        if (!savedPassCode.equals(ProfileCase.getPasscodeHash(passCode, activeUser.getUserId()))) {
            showErrorToast(getString(R.string.profile_passcode_wrong));
            return;
        }

        // Session data is cleared before the profile switch and login; results come back on the
        // main thread for navigation, and the subscription is disposed with the fragment.
        sharedSessionDataStorage.clearSessionData();
        profileCase.changeProfile(activeUser);
        profileCase.loginWithActiveProfile()
                .doOnSubscribe(disposer::disposeOnDestroy)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> loginNavigation(false, it), handleWithToast());
    }

    private NotificationDialogFragment confirmDeleteDialog() {

        NotificationDialogFragment dialog = new NotificationDialogFragment();
        dialog.setTitle(R.string.alert_oops_title_dialog);
        dialog.setMessage(R.string.profile_delete_message);
        dialog.setCancelOnClickListener(v -> dialog.dismiss(), R.string.all_cancel);
        dialog.setConfirmOnClickListener(v -> {
            // With no profile on the slider the confirm click does nothing and the dialog stays
            // open.
            Profile profileToDelete = slider.getActiveUser();
            if (profileToDelete == null) return;

            profileCase.deleteProfile(profileToDelete)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .subscribe(it -> {
                        dialog.dismissAllowingStateLoss();
                        NavigationUtils.startTopActivity(getActivity(), new Intent(getActivity(), MainActivity.class));
                    }, handleWithToast(ex -> {
                        if (ex.isInvalidApiKey() || ex.isInactiveApiKey()) {
                            profileCase.deleteProfile(profileToDelete.getUserId());
                            profileCase.logout(getActivity());
                        }
                    }));
        }, R.string.all_confirm);

        return dialog;
    }
}
