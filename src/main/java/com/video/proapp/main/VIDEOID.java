/*
 * Reads vid, title, date and url from the launching intent, shows title and date, and starts a
 * background fetch of the url image into the main view. Three buttons then act on the same fields.
 * Play streams vid in the VideoView, download enqueues vid through DLINK when it passes the URL
 * check, and bookmark stores all four plus the type "Video".
 */
package com.video.proapp.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.proapp.R;
import com.video.proapp.main.support.ImageDownloaderTask;

import dravolia.com.lib.dmgr.DLINK;
import dravolia.com.lib.mob.database;

/**
 * Shows one video from the intent extras; plays it, downloads it or bookmarks it.
 */
public class VIDEOID extends Activity {
    String title;
    String vid;
    String date;
    String url;
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_videoid);

        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null: the text views show nothing, and the image task
        // gets a null url, fails inside its catch and sets no image.
        if (extras != null) {
            vid = extras.getString("vid");
            title = extras.getString("title");
            date = extras.getString("date");
            url = extras.getString("url");
        }
        ((TextView) findViewById(R.id.vidtitle)).setText(title);
        ((TextView) findViewById(R.id.date)).setText(date);
        new ImageDownloaderTask(findViewById(R.id.main)).execute(url);
        videoView = findViewById(R.id.video);

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setVideoURI(Uri.parse(vid));
                videoView.start();
            }
        });
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value such as "not a url" fails this check, so nothing is enqueued and no
                // toast is shown; BookmarkTest relies on this.
                if (URLUtil.isValidUrl(vid)) {
                    DLINK.d(vid, VIDEOID.this);
                    Toast.makeText(VIDEOID.this, "Download START NOW", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates, opens and closes its own database object rather than keeping
                // one for the screen.
                database db = new database(VIDEOID.this);
                db.openToWrite();
                db.insert(title, vid, date, url, "Video");
                db.close();
                Toast.makeText(VIDEOID.this, "Bookmarked", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
