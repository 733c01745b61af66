/*
 * Pages over a list of profiles: it makes one ProfileLoginFragment per position and looks up the
 * profile at a given position.
 */
package io.cex.cex.ui.profile.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.cex.cex.ui.profile.Profile;

import java.util.ArrayList;
import java.util.List;

public class ProfilesAdapter extends FragmentStatePagerAdapter {

    private List<Profile> profiles = new ArrayList<>();

    public ProfilesAdapter(FragmentManager fm, List<Profile> profiles) {
        super(fm);
        // Stores the caller's list reference itself, not a copy, in place of the empty default.
        this.profiles = profiles;
    }

    @Override
    public Fragment getItem(int pos) {
        return ProfileLoginFragment.newInstance(profiles.get(pos));
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    public Profile getActiveProfile(int position) {
        // The position comes from the pager and must be from 0 to getCount() - 1.
        return profiles.get(position);
    }

    public boolean isEmpty() {
        return profiles.isEmpty();
    }
}
