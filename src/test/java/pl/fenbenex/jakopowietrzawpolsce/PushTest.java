/*
 * Checks push registration and the handling of pushed intents while Google Play services are
 * reported as installed. Once location is permitted, MainActivity records a start of
 * RegistrationIntentService. The test runs that service itself, then asks InstanceID for the token
 * for the sender id. It expects the token's stored topic set to hold the global topic. Later
 * newIntent calls carry a notification_type extra, and the value WARNING or ARTICLE chooses the
 * warnings or news screen.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pl.fenbenex.jakopowietrzawpolsce.activities.MainActivity;
import pl.fenbenex.jakopowietrzawpolsce.fragments.NewsFragment;
import pl.fenbenex.jakopowietrzawpolsce.fragments.WarningsFragment;
import pl.fenbenex.jakopowietrzawpolsce.gcm.RegistrationIntentService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.InstalledPlayServices.class)
public class PushTest extends AppTest {
    /** The device's part: Google Play services are installed. */
    @Implements(GoogleApiAvailability.class)
    public static class InstalledPlayServices {
        /**
         * This shadow replaces the library method, so every availability check in this class
         * returns SUCCESS and the app takes its push registration path.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void mainActivityRegistersForPushMessagesWhichOpenWarningsOrNews() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity activity = controller.get();
        // Robolectric records the service start without running it, so the test builds the
        // IntentService and calls handleIntent itself.
        Intent registration = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        // The token is requested with the same sender id and scope the registration is expected to
        // use, so it can serve as the preference key below.
        String token = InstanceID.getInstance(activity).getToken(activity.getString(R.string.gcm_sender_id),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        // Topic subscriptions are read from the GCM library's own private preference file, as a
        // string set stored under the token.
        assertTrue(activity.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE)
                .getStringSet(token, null).contains("/topics/global"));

        // newIntent delivers to the running activity without recreating it. Only the extra's value
        // decides which fragment replaces the content.
        controller.newIntent(new Intent().putExtra("notification_type", "WARNING"));
        assertTrue(content(activity) instanceof WarningsFragment);
        controller.newIntent(new Intent().putExtra("notification_type", "ARTICLE"));
        assertTrue(content(activity) instanceof NewsFragment);
    }
}
