/*
 * Shows a launch image for three seconds and then opens MainActivity, passing on a page address
 * extra if the launch intent carried one.
 */
package com.jalreno.ctet_papers2_solutions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SplashScreenActivity extends Activity {

    private ImageView splash;
    private Intent homeIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        splash = findViewById(R.id.splash);
        Glide.with(SplashScreenActivity.this).load(R.drawable.ctet_papers2_launch_screen).into(splash);

        try {
            Intent i = getIntent();
            // The address is forwarded only when the extra is present. Otherwise the plain intent
            // below opens MainActivity at its default page.
            if (i != null && i.getExtras() != null) {
                if (i.getExtras().getString(Constant.URL) != null) {
                    homeIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    homeIntent.putExtra(Constant.URL, i.getExtras().getString(Constant.URL));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (homeIntent == null) {
            homeIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
        }

        // A background thread waits 3000 ms, then starts MainActivity and finishes this activity,
        // so Back does not return to the splash screen.
        Thread background = new Thread() {
            public void run() {
                try {
                    sleep(3 * 1000);
                    startActivity(homeIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        background.start();
    }
}
