package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts complete with no items.
 */
public class Answers implements Serializable {
    public List<DocumentImage> items = new ArrayList<>();
    public boolean complete = true;
}
