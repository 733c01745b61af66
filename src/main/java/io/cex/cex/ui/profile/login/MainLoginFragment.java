/*
 * Hosts the login flow in a child container and picks its first screen from the stored profiles.
 * When profiles exist, it shows the profiles list with quick enter turned off. If there is also an
 * active profile and a passcode is set, it stacks a passcode check on top of that list. Otherwise
 * it shows the plain login screen.
 */
package io.cex.cex.ui.profile.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.login.passcode.CheckPassCodeInitialFragment;

import javax.inject.Inject;

public class MainLoginFragment extends BaseFragment {

    @Inject
    public ProfileCase profileCase;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_container, container, false);
        // Injection must happen before initView, which reads profileCase.
        App.app.getSessionComponent().inject(this);

        // On recreation the child fragment manager restores the previous children itself, so
        // adding them again would duplicate them.
        if (savedInstanceState == null) {
            initView();
        }

        return view;
    }

    private void initView() {
        if (profileCase.hasProfiles()) {

            // The list's own quick enter is off, as the passcode check below takes its place.
            Bundle bundle = new Bundle();
            bundle.putBoolean("quickEnter", false);
            ProfilesLoginFragment profilesFragment = new ProfilesLoginFragment();
            profilesFragment.setArguments(bundle);
            setFragment(profilesFragment);
            if(profileCase.getActiveProfile() != null && profileCase.isPasscodeSet()) {
                // The check is added on top of the profiles list rather than replacing it, and it
                // goes on the back stack. Going back therefore removes the check and shows the
                // list.
                getChildFragmentManager()
                        .beginTransaction()
                        .add(io.cex.app.prod.R.id.flFragmentContainer, new CheckPassCodeInitialFragment())
                        .addToBackStack(CheckPassCodeInitialFragment.class.getCanonicalName())
                        .commitAllowingStateLoss();
            }
        } else {
            setFragment(new LoginFragment());
        }
    }

    private void setFragment(Fragment fragment) {
        // Replace removes whatever the container holds. commitAllowingStateLoss lets the commit
        // run even after state is saved, at the cost of this change being lost on restore.
        getChildFragmentManager()
                .beginTransaction()
                .replace(io.cex.app.prod.R.id.flFragmentContainer, fragment)
                .commitAllowingStateLoss();
    }
}
