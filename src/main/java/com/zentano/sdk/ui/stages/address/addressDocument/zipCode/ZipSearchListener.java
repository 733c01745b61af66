/*
 * Callback through which a list screen reports a chosen entry with the current query.
 */
package com.zentano.sdk.ui.stages.address.addressDocument.zipCode;

import com.zentano.sdk.profile.SearchableName;

public interface ZipSearchListener {
    void onAddressSelected(SearchableName address, String query);
}
