/*
 * Shows the update layout. Tapping its update button hands an ACTION_VIEW intent for the app's web
 * page to whatever activity handles it, and this screen stays open.
 */
package com.video.proapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The updater: says that a new version is out and opens its page in the browser.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://videoapp.example")));
            }
        });
    }
}
