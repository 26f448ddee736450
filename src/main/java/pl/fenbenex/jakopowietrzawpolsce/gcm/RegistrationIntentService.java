/*
 * Fetches a push-messaging token for the sender id held in the app's strings and subscribes it to
 * one shared topic, on the IntentService worker thread. Both steps sit in one try, so a failed
 * token fetch skips the subscription and the failure is only logged.
 */
package pl.fenbenex.jakopowietrzawpolsce.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import pl.fenbenex.jakopowietrzawpolsce.R;

/**
 * Registers the app for push messages: a token for the app's sender id, subscribed to its topic.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    private static final String TOPIC = "/topics/global";

    public RegistrationIntentService() {
        // The name given to the superclass names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            GcmPubSub.getInstance(this).subscribe(token, TOPIC, null);
        } catch (IOException e) {
            Log.e(TAG, "Registration for push messages failed", e);
        }
    }
}
