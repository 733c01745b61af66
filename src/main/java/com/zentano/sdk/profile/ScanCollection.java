package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanCollection implements Serializable {
    public List<ValidationResult> questions;

    /**
     * Starts with an empty, modifiable list, so callers can add questions without a null check.
     */
    public ScanCollection() {
        questions = new ArrayList<>();
    }
}
