// Stand-in for the Intercom support SDK: custom attributes to set on the current user.
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

/** A set of user attributes. */
public final class UserAttributes {
    private final Map<String, Object> customAttributes;

    private UserAttributes(Map<String, Object> customAttributes) {
        this.customAttributes = customAttributes;
    }

    Map<String, Object> getCustomAttributes() {
        return customAttributes;
    }

    public static final class Builder {
        private final Map<String, Object> customAttributes = new HashMap<>();

        public Builder withCustomAttribute(String name, Object value) {
            customAttributes.put(name, value);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(new HashMap<>(customAttributes));
        }
    }
}
