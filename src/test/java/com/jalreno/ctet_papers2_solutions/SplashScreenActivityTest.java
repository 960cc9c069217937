/*
 * Launches the app with a URL through AppLauncher.launch and checks three things: the splash
 * screen shows an image, it finishes, and it hands that same URL to MainActivity as the next
 * activity started.
 */
package com.jalreno.ctet_papers2_solutions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void showsTheSplashThenOpensMainActivityWithTheUrl() throws Exception {
        Activity splash = AppLauncher.launch("http://papers.example/q1/");
        assertNotNull(((ImageView) splash.findViewById(R.id.splash)).getDrawable());
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the recorded intent, so it can be read only once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://papers.example/q1/", next.getStringExtra(Constant.URL));
    }
}
