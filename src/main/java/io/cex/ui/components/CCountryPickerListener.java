package io.cex.ui.components;

/**
 * Receives the country picked in CCountryPicker.
 */
public interface CCountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagId);
}
