/*
 * Shows a searchable alphabetical list of countries, each paired with one dial code, and hands the
 * chosen one back to the calling screen. A tap on an item and the suggested default both go
 * through the presenter's selectCountry. That method reports the pick to the view and then closes
 * the screen. The result Intent itself is built in onItemChosen.
 */
package com.zentano.sdk.ui.base.phoneCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.m.screens.alphabet.AlphabetListActivity;
import com.zentano.sdk.profile.PhoneCountry;

public class PhoneCodeListActivity extends AlphabetListActivity<PhoneCountry> implements PhoneCodePresenter.PhoneCodeView {
    /**
     * Assigned inside createPresenter, so the click handlers call the same presenter instance that
     * the base class drives.
     */
    private PhoneCodePresenter presenter;
    public static Intent createIntent(Context context) {
        return new Intent(context, PhoneCodeListActivity.class);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_country_code;
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter = new PhoneCodePresenter();
    }

    @Override
    protected int getHeaderTextRes() {
        return R.string.zn__suggest_country_by_ip;
    }

    @Override
    protected int getListTitleRes() {
        return R.string.zn__list_of_countries;
    }

    @Override
    protected void onDefaultItemSelected(PhoneCountry item) {
        presenter.selectCountry(item);
    }

    @Override
    protected String getItemText(PhoneCountry item) {
        // A null item gives null text instead of throwing.
        return item == null ? null : item.getName();
    }

    @Override
    protected void onItemClicked(PhoneCountry item) {
        presenter.selectCountry(item);
    }

    @Override
    public void onItemChosen(PhoneCountry item) {
        Intent data = new Intent();
        // The caller reads the chosen PhoneCountry back under this key. Because putExtra accepts
        // it, PhoneCountry must be Parcelable or Serializable.
        data.putExtra("EXTRAS_KEY_COUNTRY_CODE", item);
        setResult(Activity.RESULT_OK, data);
    }
}
