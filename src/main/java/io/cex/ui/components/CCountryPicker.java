/*
 * Builds a country list from the platform's ISO codes, sorts it by name and shows it in a plain
 * ListView as the dialog's content. Tapping a row loads that country's flag, then reports name,
 * ISO code, dial code and flag id to the listener, if one is set.
 */
package io.cex.ui.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mukesh.countrypicker.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dialog listing every country with its flag and dial code; the tapped one goes to the listener.
 */
public class CCountryPicker extends DialogFragment {

    private CCountryPickerListener listener;

    public CCountryPickerListener getListener() {
        return listener;
    }

    public void setListener(CCountryPickerListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final Map<String, Country> byCode = new HashMap<>();
        for (String iso : Locale.getISOCountries()) {
            Country country = Country.getCountryByISO(iso);
            // Codes the library does not know come back null and are left out.
            if (country != null) {
                byCode.put(iso, country);
            }
        }
        final List<String> codes = new ArrayList<>(byCode.keySet());
        // The codes are sorted by country name, ignoring case, and the countries are then copied
        // in that order. This keeps codes and countries parallel, so one row position indexes both
        // lists.
        Collections.sort(codes, (a, b) -> byCode.get(a).getName().compareToIgnoreCase(byCode.get(b).getName()));
        final List<Country> countries = new ArrayList<>();
        for (String code : codes) {
            countries.add(byCode.get(code));
        }

        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new CountryListAdapter(inflater.getContext(), countries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Country country = countries.get(position);
            // The flag is loaded for the tapped country only, and before getFlag is read.
            country.loadFlagByCode(requireContext());
            if (listener != null) {
                listener.onSelectCountry(country.getName(), codes.get(position), country.getDialCode(), country.getFlag());
            }
        });
        return list;
    }
}
