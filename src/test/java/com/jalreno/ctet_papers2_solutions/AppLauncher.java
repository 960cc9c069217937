/*
 * Drives the app's startup as a Robolectric test. refreshToken sends the token event to the
 * service that the manifest resolves for it. launch opens the package's launcher activity and lets
 * its scheduled work run. start builds whichever activity an intent names. The start test chains
 * these steps, and the other tests reuse the static helpers.
 */
package com.jalreno.ctet_papers2_solutions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's start: does Firebase's part and the phone's, and prints the app's log and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        refreshToken();
        // A missing url property gives a launch intent with no URL extra; the cast fails unless
        // the launcher's next activity is MainActivity.
        MainActivity main = (MainActivity) start(shadowOf(launch(System.getProperty("url"))).getNextStartedActivity());

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MainActivity") || item.tag.equals("MyFirebaseInstanceIdService")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("MainActivity loaded " + shadowOf(main.webView).getLastLoadedUrl() + "; offline panel "
                + (main.findViewById(R.id.connectionLayout).isShown() ? "shown" : "hidden"));
    }

    static void refreshToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent(FirebaseInstanceIdService.TOKEN_EVENT).setPackage(app.getPackageName());
        // resolveService gives null, and so a NullPointerException here, if no manifest service
        // handles the event.
        String service = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // Runs AsyncTask background work inline; the idle() below then delivers the results they
        // posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), event).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity launch(String url) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(url == null ? intent : intent.putExtra(Constant.URL, url));
        // Sleeps 3.5 s of real time, then runs all pending main-looper work; the splash test
        // relies on the launcher having finished by then.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    static Activity start(Intent intent) throws Exception {
        // setup() creates, starts, resumes and shows the activity; an intent without a component
        // throws here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
