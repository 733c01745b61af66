package com.zentano.sdk.ui.custom.richtext;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One Gson-mapped content block: plain text, or a list of strings when type is "list".
 */
public class ContentBlock {

    @SerializedName("type")
    public String type;

    @SerializedName("text")
    public String text;

    @SerializedName("list")
    public List<String> items;

    /**
     * A null type yields false, so the block is treated as text.
     */
    public boolean isList() {
        return "list".equals(this.type);
    }
}
