/*
 * Shows the intro before the selfie camera: a pager with three tip pages when KEY_WITH_NOTE is
 * set, or one plain page otherwise, then a button that opens the camera. createIntent stores the
 * extras, setupFromState reads KEY_WITH_NOTE to build the pager and set which views are visible,
 * and startSelfieCapture reads the same extras again to pass them on. When the camera opens, this
 * activity finishes and forwards its result, so whatever the camera returns goes straight back to
 * the activity that opened this intro.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.ui.custom.SmartPagerIndicator;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.intro.pages.IntroPageFragment;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.scan.IdentitySelfieCameraActivity;
import com.zentano.sdk.util.ViewUtils;

public class SelfieIntroActivity extends BaseActivity2 {


    private SmartTextView tipsText;
    private Button letsGoButton;
    private ViewPager pager;
    private SmartPagerIndicator pagerIndicator;

    /**
     * The extra keys written here must match the ones read back in setupFromState and
     * startSelfieCapture, because all of them are passed on to the camera unchanged.
     */
    public static Intent createIntent(Context context, RequestSource requestSource, StageInfo stage, Step step, SessionState data, boolean secondary, boolean withNote, String submitMethod) {
        Intent intent = new Intent(context, SelfieIntroActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_STAGE", stage);
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        intent.putExtra("KEY_SECONDARY", secondary);
        intent.putExtra("KEY_WITH_NOTE", withNote);
        intent.putExtra("KEY_SUBMIT_METHOD", submitMethod);

        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initLayout() {
        pager = findViewById(R.id.idntViewPager);
        pagerIndicator = findViewById(R.id.idntPagerIndicator);
        tipsText = findViewById(R.id.idntTvTips);
        letsGoButton = findViewById(R.id.idntBtnLetsGo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_intro_selfie;
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        getTracker().trackScreen("ID_DOCUMENT_SELFIE_WELCOME");
        // Each resume sets the listener again, which just replaces the previous one with the same
        // handler.
        letsGoButton.setOnClickListener(this::onStartClicked);
    }

    @Override
    protected void setupFromState(Bundle state) {
        setBackNavigation(true);
        boolean withNote = getIntent().getBooleanExtra("KEY_WITH_NOTE", false);
        // With the note, the indicator shows and the button stays hidden until the last tip page
        // is reached. Without it, there is one page, so the indicator is gone and the button shows
        // at once.
        pagerIndicator.setVisibility(withNote ? View.VISIBLE : View.GONE);
        letsGoButton.setVisibility(withNote ? View.INVISIBLE : View.VISIBLE);

        IntroPagerAdapter adapter = new IntroPagerAdapter(getSupportFragmentManager(), withNote);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pagerIndicator.setPage(position);
                // In RTL the last tip page sits at position 0. With three pages, LTR shows the
                // button at position 2 and RTL at position 0. Every other page shows the tips text
                // instead.
                boolean showButton = ViewUtils.isRtl() ? position == 0 : position == adapter.getCount() - 1;
                letsGoButton.setVisibility(showButton ? View.VISIBLE : View.INVISIBLE);
                tipsText.setVisibility(showButton ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
        // The indicator needs the page count before it can mark pages, which is 3 or 1 here.
        if (pager.getAdapter() != null)
            pagerIndicator.setCount(pager.getAdapter().getCount());
        // Opening on the last index in RTL makes the first tip page, which the adapter maps there,
        // the one shown first.
        if (ViewUtils.isRtl()) {
            pager.setCurrentItem(adapter.getCount() - 1);
        } else {
            pager.setCurrentItem(0);
        }
    }

    private void onStartClicked(View btnLetsTry) {
        getTracker().trackEvent(TrackerEvent.INTRO_CTA_BUTTON);
        startSelfieCapture();
    }


    private void startSelfieCapture() {
        getTracker().trackAction("IDENTITY_SELFIE_ATTEMPTS");
        StageInfo stage = (StageInfo) getIntent().getSerializableExtra("KEY_STAGE");
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        SessionState data = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        boolean isSecondary = getIntent().getBooleanExtra("KEY_SECONDARY", false);
        boolean withNote = getIntent().getBooleanExtra("KEY_WITH_NOTE", false);
        String submitMethod = getIntent().getStringExtra("KEY_SUBMIT_METHOD");

        Intent intent = IdentitySelfieCameraActivity.createIntent(this, getRequestSource(), stage, step, data, isSecondary, withNote, submitMethod);
        // FORWARD_RESULT passes this activity's result target on to the camera, so finishing here
        // does not cut the result chain back to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.zn__activity_enter_from_right, R.anim.zn__activity_exit_to_left);
    }

    /**
     * Picks which IntroPageFragment each pager position shows. The page count and page numbers
     * depend on the withNote flag it is given.
     */
    private class IntroPagerAdapter extends FragmentStatePagerAdapter {

        private final boolean withNote;

        IntroPagerAdapter(FragmentManager fm, boolean withNote) {
            super(fm);
            this.withNote = withNote;
        }

        @Override
        public int getCount() {
            // Three tip pages with the note, or a single page without it.
            return withNote ? 3 : 1;
        }

        /**
         * With the note in RTL, position p maps to page count - p - 1, so position 0 shows page 2.
         * Without the note, -1 selects the fragment's no-note layout.
         */
        @Override
        public Fragment getItem(int position) {
            // In RTL layouts the pages run in reverse order.
            return withNote ? IntroPageFragment.newInstance(ViewUtils.isRtl() ? getCount() - position - 1 : position) : IntroPageFragment.newInstance(-1);
        }
    }
}
