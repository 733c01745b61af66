/*
 * Serializable record of one check: its block type and status, a message, and a free-form
 * string-keyed metadata map.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.BlockStatus;
import com.zentano.sdk.model.enums.BlockType;

import java.io.Serializable;
import java.util.HashMap;

public class CheckResult implements Serializable {
    public HashMap<String, Object> metadata;
    public BlockType checkType;
    public BlockStatus checkStatus;
    public String message;
}
