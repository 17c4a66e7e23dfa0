// Stand-in for Firebase instance id, used because the real library is not available here.
// This is NOT the real library: it only provides the members this app uses, with plain
// behaviour (no network, no real push service).
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /** A random token, made once per process. */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null here; the real getToken() returns null until a token exists.
        return token;
    }
}
