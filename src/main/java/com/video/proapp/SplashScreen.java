/*
 * Shows the splash layout and posts a delayed task on the main thread. When it runs, it starts the
 * menu activity in com.video.proapp.main and finishes itself, so Back does not return to the
 * splash.
 */
package com.video.proapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash, then opens the menu screen and finishes.
 */
public class SplashScreen extends Activity {
    /**
     * Milliseconds before the menu opens; the tests idle the looper three seconds to get past it.
     */
    private static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, com.video.proapp.main.MainActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }
}
