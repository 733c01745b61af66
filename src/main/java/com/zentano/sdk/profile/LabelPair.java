package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * A plain name and code pair. Both are null until assigned.
 */
public class LabelPair implements Serializable {
    public String name;
    public String code;
}
