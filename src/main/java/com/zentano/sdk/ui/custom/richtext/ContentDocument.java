/*
 * Gson-mapped root holding the ordered content blocks; blocks may be null.
 */
package com.zentano.sdk.ui.custom.richtext;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentDocument {

    @SerializedName("content")
    public List<ContentBlock> blocks;
}
