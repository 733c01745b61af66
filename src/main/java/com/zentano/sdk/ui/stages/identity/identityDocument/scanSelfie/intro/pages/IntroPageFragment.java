/*
 * A single pager page whose layout comes from the page number stored in its arguments. Values 0 to
 * 2 pick the three tip layouts, and any other value, such as the -1 used when there is no note,
 * picks the no-note layout. It has no presenter and sets up no views, so each page is static
 * layout only.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.intro.pages;

import android.os.Bundle;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.PresenterFragment;

public class IntroPageFragment extends PresenterFragment {

    /**
     * The page number goes into the arguments Bundle, so the fragment keeps it when the system
     * recreates it.
     */
    public static IntroPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("KEY_PAGE", page);
        IntroPageFragment fragment = new IntroPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        switch (getArgs().getInt("KEY_PAGE")) {
            case 0:
                return R.layout.zn__fragment_intro_selfie_page_1;
            case 1:
                return R.layout.zn__fragment_intro_selfie_page_2;
            case 2:
                return R.layout.zn__fragment_intro_selfie_page_3;
            default:
                return R.layout.zn__fragment_intro_selfie_without_note;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected int getPrimaryColor() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
