/*
 * Stand-in for Google Cloud Messaging (play-services-gcm and play-services-iid), a push service
 * that no registry serves: a plain stand-in written from this app's calls. Nothing is sent to a
 * server; what the app registers is kept on the device.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final SharedPreferences preferences;

    private GcmPubSub(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /** Records the topic for the token; topics start with /topics/. */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || !topic.startsWith("/topics/")) {
            throw new IllegalArgumentException("Invalid token or topic: " + topic);
        }
        Set<String> topics = new HashSet<>(preferences.getStringSet(registrationToken, new HashSet<String>()));
        topics.add(topic);
        preferences.edit().putStringSet(registrationToken, topics).apply();
    }
}
