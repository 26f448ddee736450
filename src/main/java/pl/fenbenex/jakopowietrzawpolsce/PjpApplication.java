/*
 * Application subclass that sets up process-wide services once at startup: it initializes
 * ActiveAndroid and installs an HTTP response cache under the app cache directory. If the cache
 * install throws, the error is logged and startup continues.
 */
package pl.fenbenex.jakopowietrzawpolsce;

import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.io.IOException;

public class PjpApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        ActiveAndroid.initialize(this);
        try
        {
            File httpCacheDir = new File(getCacheDir(), "http");
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        }
        catch (IOException e)
        {
            Log.i("PjpApplication", "HTTP response cache installation failed:" + e);
        }
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so classes stored in secondary
        // dex files can be loaded by the rest of startup.
        MultiDex.install(this);
    }
}
