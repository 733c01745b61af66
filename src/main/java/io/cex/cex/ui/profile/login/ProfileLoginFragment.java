/*
 * Shows one profile's display name as a single page. newInstance stores the name in the arguments
 * bundle, and onCreateView reads it back into the label.
 */
package io.cex.cex.ui.profile.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.profile.Profile;

public class ProfileLoginFragment extends BaseFragment {

    public static ProfileLoginFragment newInstance(Profile profile) {
        Bundle bundle = new Bundle();
        // The user id is the default name. A non-null alias overwrites it under the same key, so a
        // profile with alias "Main" shows Main.
        bundle.putString("name", profile.getUserId());

        if (profile.getAlias() != null) {
            bundle.putString("name", profile.getAlias());
        }
        ProfileLoginFragment fragment = new ProfileLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_account_item, container, false);
        ((App)getActivity().getApplication()).getSessionComponent().inject(this);

        // Requires arguments set by newInstance; a fragment built without them has null arguments
        // and fails here.
        String userName = getArguments().getString("name");
        ((TextView)view.findViewById(io.cex.app.prod.R.id.tvUserName)).setText(userName);

        return view;
    }
}
