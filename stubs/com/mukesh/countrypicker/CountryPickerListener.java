// Stand-in for mukesh country-picker (not served by Maven Central): told which country was picked.
package com.mukesh.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
