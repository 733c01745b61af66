/*
 * Serializable wrapper around a single, mutable feature flag value.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FeatureFlag;

import java.io.Serializable;

public class FeatureFlagHolder implements Serializable {
    public FeatureFlag type;
}
