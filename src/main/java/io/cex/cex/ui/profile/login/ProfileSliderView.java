/*
 * A vertical view that pairs a ViewPager of profile pages with a tab indicator. Callers must call
 * setUp with a fragment manager and the profiles before getActiveUser, which returns the profile
 * on the pager's current page.
 */
package io.cex.cex.ui.profile.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import io.cex.cex.R;
import io.cex.cex.ui.profile.Profile;
import io.cex.ui.components.TabLayout;

import java.util.List;

public class ProfileSliderView extends LinearLayout {

    private TabLayout indicator;
    private ViewPager pager;
    private ProfilesAdapter pageAdapter;

    public ProfileSliderView(Context context) {
        super(context);
        init(context);
    }

    public ProfileSliderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileSliderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this, and it inflates the layout into this view, so the pager and
     * indicator exist as soon as construction ends.
     */
    public void init(Context context) {
        inflate(context, R.layout.view_profile_slider, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP);

        pager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.tlIndicator);
    }

    public void setUp(FragmentManager fragmentManager, List<Profile> profiles) {
        pageAdapter = new ProfilesAdapter(fragmentManager, profiles);
        pager.setAdapter(pageAdapter);
        // Bound after the adapter is set, so the indicator sees the profile pages.
        indicator.setupWithViewPager(pager, true);
    }

    public ViewPager getPager() {
        return pager;
    }

    public Profile getActiveUser() {
        // Returns null when the profile list is empty. Calling this before setUp fails, because
        // pageAdapter is still null.
        if (pageAdapter.isEmpty()) {
            return null;
        }
        return pageAdapter.getActiveProfile(pager.getCurrentItem());
    }
}
