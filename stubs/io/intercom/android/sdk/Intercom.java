// Stand-in for the Intercom support SDK: there is no Intercom service here, so the client keeps the user and settings locally, shows no messenger and has no conversations.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

/** The support client: user registration, user attributes and message visibility. */
public final class Intercom {
    private static final String TAG = "Intercom";
    private static final Intercom CLIENT = new Intercom();

    private Visibility inAppMessageVisibility = Visibility.VISIBLE;
    private String userId;
    private final Map<String, Object> customAttributes = new HashMap<>();

    public enum Visibility { GONE, VISIBLE }

    private Intercom() {
    }

    public static void initialize(Application application, String apiKey, String appId) {
        Log.d(TAG, "initialized for app " + appId);
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }

    /** No messenger to open: the request is only logged. */
    public void displayMessenger() {
        Log.d(TAG, "messenger requested by user " + userId);
    }

    public void updateUser(UserAttributes attributes) {
        customAttributes.putAll(attributes.getCustomAttributes());
    }

    public void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
    }

    public void registerUnidentifiedUser() {
        userId = null;
    }

    public void logout() {
        userId = null;
        customAttributes.clear();
    }

    public int getUnreadConversationCount() {
        return 0;
    }

    /** The count never changes, so the listener is never called. */
    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
    }
}
