// Stand-in for the support/chat SDK: told when the unread conversation count changes.
package io.intercom.android.sdk;

public interface UnreadConversationCountListener {
    void onCountUpdate(int count);
}
