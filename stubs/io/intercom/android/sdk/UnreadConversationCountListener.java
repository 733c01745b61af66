// Stand-in for the Intercom support SDK: listener for the unread conversation count.
package io.intercom.android.sdk;

/** Told the new unread conversation count. */
public interface UnreadConversationCountListener {
    void onCountUpdate(int unreadCount);
}
