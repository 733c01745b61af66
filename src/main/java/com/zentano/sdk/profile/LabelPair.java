package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A plain label and mistake pair. Both are null until assigned.
 */
public class LabelPair implements Serializable {
    public String label;
    public String mistake;
}
