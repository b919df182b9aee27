// Stand-in for the support/chat SDK: the identity of a logged-in user.
package io.intercom.android.sdk.identity;

public class Registration {
    private String userId;
    private String email;

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    public String getUserId() { return userId; }

    public String getEmail() { return email; }
}
