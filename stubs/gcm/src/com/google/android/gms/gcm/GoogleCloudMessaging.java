/*
 * Stand-in for Google Cloud Messaging (play-services-gcm and play-services-iid), a push service
 * that no registry serves: a plain stand-in written from this app's calls. Nothing is sent to a
 * server; what the app registers is kept on the device.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
