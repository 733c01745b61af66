// Stand-in for mukesh country-picker (not served by Maven Central): the countries of java.util.Locale's ISO list,
// with English names and the dial codes of libphonenumber; the flag is a placeholder unless the app has a
// drawable named flag_<iso code>.
package com.mukesh.countrypicker;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Country {

    private static List<Country> allCountries;

    private final String code;
    private final String name;
    private final String dialCode;
    private int flag = android.R.drawable.ic_dialog_map;

    public Country(String code, String name, String dialCode) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlag() {
        return flag;
    }

    public void loadFlagByCode(Context context) {
        int id = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US), "drawable",
                context.getPackageName());
        if (id != 0) flag = id;
    }

    /** Sorted by name; only countries that have a dial code. */
    public static synchronized List<Country> getAllCountries() {
        if (allCountries == null) {
            PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
            List<Country> countries = new ArrayList<>();
            for (String iso : Locale.getISOCountries()) {
                if (!phoneNumbers.getSupportedRegions().contains(iso)) continue;
                String name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
                countries.add(new Country(iso, name, "+" + phoneNumbers.getCountryCodeForRegion(iso)));
            }
            countries.sort((a, b) -> a.name.compareTo(b.name));
            allCountries = Collections.unmodifiableList(countries);
        }
        return allCountries;
    }

    public static Country getCountryByISO(String countryIsoCode) {
        for (Country country : getAllCountries()) {
            if (country.code.equalsIgnoreCase(countryIsoCode)) return country;
        }
        return null;
    }

    public static Country getCountryByName(String countryName) {
        for (Country country : getAllCountries()) {
            if (country.name.equalsIgnoreCase(countryName)) return country;
        }
        return null;
    }

    public static Country getCountryByLocale(Locale locale) {
        return getCountryByISO(locale.getCountry());
    }

    public static Country getCountryFromSIM(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) return null;
        return getCountryByISO(telephonyManager.getSimCountryIso());
    }
}
