// Stand-in for the support/chat SDK (help center, messages, user identity): the real SDK cannot run on this host.
// It keeps the calls the app makes and what they set, and talks to no service.
package io.intercom.android.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    public enum Visibility { VISIBLE, GONE }

    public static final Visibility VISIBLE = Visibility.VISIBLE;
    public static final Visibility GONE = Visibility.GONE;

    private static Intercom client;

    public Registration registration;
    public String userHash;
    public IntercomSpace presented;
    public Visibility inAppMessageVisibility = Visibility.VISIBLE;
    public Visibility launcherVisibility = Visibility.VISIBLE;
    private final List<UnreadConversationCountListener> unreadListeners = new ArrayList<>();

    /**
     * The API key and app id are not used.
     */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom.initialize has not been called");
        }
        return client;
    }

    public void setLauncherVisibility(Visibility visibility) { launcherVisibility = visibility; }

    public void setInAppMessageVisibility(Visibility visibility) { inAppMessageVisibility = visibility; }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        this.registration = registration;
        // onSuccess runs at once on the caller's thread, with no check of the registration.
        callback.onSuccess();
    }

    public void setUserHash(String hash) { userHash = hash; }

    public void updateUser(UserAttributes attributes, IntercomStatusCallback callback) {
        if (registration == null) {
            callback.onFailure(new IntercomError(401, "No user is logged in"));
        } else {
            callback.onSuccess();
        }
    }

    public void logout() {
        registration = null;
        userHash = null;
    }

    public void present(IntercomSpace space) { presented = space; }

    /**
     * Always 0, and the listeners added below are never called.
     */
    public int getUnreadConversationCount() { return 0; }

    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        unreadListeners.add(listener);
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
        unreadListeners.remove(listener);
    }
}
