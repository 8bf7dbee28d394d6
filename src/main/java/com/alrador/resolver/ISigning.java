/*
 * Declares sign-in state checks, sign-in, sign-out and name lookups.
 */
package com.alrador.resolver;

public interface ISigning {
    boolean isPending();
    boolean isSignedIn();
    void signIn(boolean auth);
    void signOut();
    String getDisplayName();
    String getServiceName();
}
