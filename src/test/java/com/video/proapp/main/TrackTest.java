package com.video.proapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.video.proapp.DownloadListActivity;
import com.video.proapp.Feed;
import com.video.proapp.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    private static ActivityController<MUSICID> start(String vid) {
        Intent intent = new Intent().putExtra("vid", vid).putExtra("title", "Ocean Drift").putExtra("date", "2026-08-30")
                .putExtra("url", "http://mobile.videofeed.example/thumb/drift.png");
        return Robolectric.buildActivity(MUSICID.class, intent).setup();
    }

    private static MUSICID open(String vid) {
        return start(vid).get();
    }

    private static MediaPlayer play(MUSICID track) {
        track.findViewById(R.id.imageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return track.mediaPlayer;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static ListAdapter downloads() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        shadowOf(menu).clickMenuItem(R.id.menu_d);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get().getListAdapter();
    }

    @Test
    public void trackScreenShowsTheServersDetails() throws Exception {
        try (Feed feed = new Feed()) {
            MUSICID track = open("m101");
            assertEquals("Ocean Drift", text(track, R.id.vidtitle));
            assertEquals("2026-08-30", text(track, R.id.date));
            Feed.await(() -> track.dlink != null);
            assertEquals("120", text(track, R.id.like));
            assertEquals("4", text(track, R.id.dlike));
            assertEquals("A slow ambient piece.", text(track, R.id.des));
            assertEquals(View.GONE, visibility(track, R.id.linlaHeaderProgress));
            Feed.await(() -> ((ImageView) track.findViewById(R.id.main)).getDrawable() != null);
        }
    }

    @Test
    public void playPauseResumeAndStop() throws Exception {
        try (Feed feed = new Feed()) {
            ActivityController<MUSICID> controller = start("m101");
            MUSICID track = controller.get();
            Feed.await(() -> track.dlink != null);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.dlink), new ShadowMediaPlayer.MediaInfo(1000, 0));
            MediaPlayer first = play(track);
            MediaPlayer player = play(track);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            assertTrue(player.isPlaying());
            assertEquals(View.VISIBLE, visibility(track, R.id.musicplay));
            assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.endsWith(track.dlink));
            track.findViewById(R.id.pause).performClick();
            assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
            track.findViewById(R.id.resume).performClick();
            assertTrue(player.isPlaying());
            track.findViewById(R.id.stop).performClick();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            assertNull(track.mediaPlayer);
            assertEquals(View.GONE, visibility(track, R.id.musicplay));
            assertEquals(View.GONE, visibility(track, R.id.musicplay1));
            MediaPlayer last = play(track);
            controller.destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        }
    }

    @Test
    public void downloadIsListedByTheDownloadScreen() throws Exception {
        try (Feed feed = new Feed()) {
            MUSICID track = open("m101");
            Feed.await(() -> track.dlink != null);
            track.findViewById(R.id.button).performClick();
            assertEquals("drift.mp3 - Pending", downloads().getItem(0));
        }
    }

    @Test
    public void withoutTheDetailsPlayAndDownloadDoNothing() throws Exception {
        try (Feed feed = new Feed()) {
            MUSICID track = open("unknown");
            Feed.await(() -> visibility(track, R.id.linlaHeaderProgress) == View.GONE);
            assertNull(play(track));
            track.findViewById(R.id.button).performClick();
            assertEquals(0, downloads().getCount());
        }
    }

    @Test
    public void anAnswerWithTooFewFieldsLeavesTheLinkUnset() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "No such track".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Feed.proxy(server.getAddress().getPort());
            MUSICID track = open("m404");
            Feed.await(() -> visibility(track, R.id.linlaHeaderProgress) == View.GONE);
            assertNull(track.dlink);
        } finally {
            server.stop(0);
        }
    }
}
