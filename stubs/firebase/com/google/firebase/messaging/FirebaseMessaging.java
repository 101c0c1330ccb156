// Stand-in for Firebase Cloud Messaging's topic API (not served here): remembers the topics the app
// subscribes to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() { return instance; }

    public void subscribeToTopic(String topic) { topics.add(topic); }
}
