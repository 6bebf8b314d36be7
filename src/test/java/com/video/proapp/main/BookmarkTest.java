/*
 * Robolectric tests for the video screen, the bookmark list, the bookmark manager and the bookmark
 * database. Each test gets a new application, and the counts asserted below assume its database
 * and download queue start empty. open builds VIDEOID from intent extras the way a result tap
 * would, and bookmarks shows the saved bookmarks on the menu screen.
 */
package com.video.proapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.video.proapp.R;
import com.video.proapp.db.view;
import com.video.proapp.main.support.ListItem;

import dravolia.com.lib.dmgr.Res;
import dravolia.com.lib.mob.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    private static VIDEOID open(String title, String vid) {
        Intent intent = new Intent().putExtra("vid", vid).putExtra("title", title).putExtra("date", "2026-11-02")
                .putExtra("url", "http://mobile.videofeed.example/thumb/" + title + ".png");
        // setup runs create, start and resume, so the button listeners are attached before the
        // activity is returned.
        return Robolectric.buildActivity(VIDEOID.class, intent).setup().get();
    }

    private static ListView bookmarks(MainActivity menu) {
        // The bookmark item fills this same activity's custom_list instead of starting another
        // screen.
        shadowOf(menu).clickMenuItem(R.id.bmd);
        return menu.findViewById(R.id.custom_list);
    }

    @Test
    public void videoScreenPlaysAndDownloads() {
        VIDEOID video = open("ocean", "http://media.videofeed.example/ocean.mp4");
        video.findViewById(R.id.play).performClick();
        ShadowVideoView player = shadowOf(video.videoView);
        assertEquals("http://media.videofeed.example/ocean.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Same application context as the one DLINK uses, so this is the manager the download
        // click enqueues on.
        DownloadManager downloads = Res.getInstance(video).getDownloadManager();
        video.findViewById(R.id.download).performClick();
        assertEquals(1, downloads.query(new DownloadManager.Query()).getCount());
        // "not a url" fails URLUtil.isValidUrl, so the count stays at the one earlier download.
        open("local", "not a url").findViewById(R.id.download).performClick();
        assertEquals(1, downloads.query(new DownloadManager.Query()).getCount());
    }

    @Test
    public void bookmarkedVideosAreListedAndOpenAgain() {
        open("ocean", "http://media.videofeed.example/ocean.mp4").findViewById(R.id.bookmark).performClick();
        open("train", "http://media.videofeed.example/train.mp4").findViewById(R.id.bookmark).performClick();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        ListView list = bookmarks(menu);
        assertEquals(2, list.getCount());
        // Rows follow insertion order, so position 1 is the second bookmark made.
        ListItem second = (ListItem) list.getItemAtPosition(1);
        assertEquals("train", second.getHeadline());
        // The list row's date shows the fifth insert argument, the type "Video", not the date
        // extra.
        assertEquals("Video", second.getDate());
        assertEquals("Content :Bookmarks", menu.getActionBar().getSubtitle());
        // Tapping a bookmark reopens VIDEOID with the stored link as vid.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(VIDEOID.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://media.videofeed.example/train.mp4", opened.getStringExtra("vid"));
    }

    @Test
    public void managerDeletesTheConfirmedBookmark() {
        // Writes through its own database object; the screens opened afterwards read the same
        // stored rows.
        database db = new database(Robolectric.setupActivity(MainActivity.class)).openToWrite();
        db.insert("ocean", "http://media.videofeed.example/ocean.mp4", "2026-11-02", "thumb", "Video");
        db.insert("train", "http://media.videofeed.example/train.mp4", "2026-10-21", "thumb", "Video");
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        shadowOf(menu).clickMenuItem(R.id.bmmanage);
        view manager = Robolectric.buildActivity(view.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView rows = manager.getListView();
        // Passes the row's real cursor id, the value view deletes by.
        rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the queued dialog work before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getCount());
        rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes deleted position 0, the first-inserted ocean, so only train remains, here and in the
        // menu's list.
        assertEquals(1, rows.getCount());
        ListView list = bookmarks(menu);
        assertEquals(1, list.getCount());
        assertEquals("train", ((ListItem) list.getItemAtPosition(0)).getHeadline());
    }

    @Test
    public void databaseRules() {
        database db = new database(Robolectric.setupActivity(MainActivity.class)).openToWrite();
        // A null title makes insert fail and return -1 instead of a row id.
        assertEquals(-1, db.insert(null, "vid", "date", "thumb", "Video"));
        int id = (int) db.insert("old", "vid", "date", "thumb", "Video");
        // update returns the number of rows changed: 1 for the row just inserted, 0 for an id with
        // no row.
        assertEquals(1, db.update("new", "vid2", "date2", "thumb2", "Music", id));
        assertEquals(0, db.update("new", "vid2", "date2", "thumb2", "Music", id + 1));
        assertEquals(1, db.uptitle("renamed", id));
        Cursor row = db.queueAll2(id);
        row.moveToFirst();
        // Column sid holds the title, column index 2 the vid, and sroll the type.
        assertEquals("renamed", row.getString(row.getColumnIndex("sid")));
        assertEquals("vid2", row.getString(2));
        assertEquals("Music", row.getString(row.getColumnIndex("sroll")));
        row.close();
        assertEquals(0, db.queueAll2(id + 1).getCount());

        // insert1 and the queueAll1 and queueAll3 queries use a separate set of rows: the bookmark
        // inserted above is not counted by queueAll1.
        long mark = db.insert1("m", "ms", "sub", "mark");
        assertEquals(1, db.queueAll1().getCount());
        Cursor marked = db.queueAll3((int) mark);
        marked.moveToFirst();
        assertEquals("sub", marked.getString(marked.getColumnIndex("sub")));
        marked.close();
        db.delete_byID1((int) mark);
        assertEquals(0, db.queueAll1().getCount());

        db.insert("second", "vid", "date", "thumb", "Video");
        // deleteAll counts only bookmark rows, renamed and second; the mark row was already
        // removed and was never among them.
        assertEquals(2, db.deleteAll());
        assertFalse(db.queueAll().moveToFirst());
        db.close();
    }
}
