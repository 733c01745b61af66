/*
 * Serializable holder for a list of signature images and an approval flag.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts approved with no signatures.
 */
public class Answers implements Serializable {
    public List<DocumentImage> signatures = new ArrayList<>();
    public boolean approved = true;
}
