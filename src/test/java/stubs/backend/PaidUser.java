package stubs.backend;

/** Test code: makes a user of the backend stand-in paid, as the subscription page would. Nothing in stubs/ does. */
public final class PaidUser {
    public static void make(BackendServer server, String usernameOrEmail) {
        synchronized (server) {
            Account a = server.find(usernameOrEmail);
            if (a == null) throw new IllegalArgumentException("no user " + usernameOrEmail);
            a.paid = true;
        }
    }
}
