// Stand-in for Firebase Instance ID (not served here): hands out one random token per process,
// as the real service hands one per installation.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() { return instance; }

    public String getToken() { return token; }
}
