/*
 * Robolectric tests for the menu screen's searches, result taps, dialogs and options items. JUnit
 * makes a new MenuTest per test method, so the field initializers build a fresh MainActivity and
 * look up its result list each time. Tests that reach the network run inside a Feed, whose
 * argument sets the server's latest version. The helpers drive the search dialog, wait for results
 * posted back to the main looper, and tap rows.
 */
package com.video.proapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.video.proapp.Feed;
import com.video.proapp.R;
import com.video.proapp.SplashScreen;
import com.video.proapp.main.support.ListItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final MainActivity menu = Robolectric.setupActivity(MainActivity.class);
    private final ListView list = menu.findViewById(R.id.custom_list);

    private Menu options() {
        // PopupMenu only serves as a source of an empty Menu for onCreateOptionsMenu to fill.
        Menu options = new PopupMenu(menu, list).getMenu();
        menu.onCreateOptionsMenu(options);
        return options;
    }

    private void popupSearch(String word, int type) {
        // button1 opens the search dialog; word goes into sbox and type picks the spinner entry,
        // with 1 giving music results in these tests.
        menu.findViewById(R.id.button1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sbox)).setText(word);
        ((Spinner) dialog.findViewById(R.id.option)).setSelection(type);
        dialog.findViewById(R.id.btnsearch).performClick();
        // Search closes the dialog at once; the results only come later.
        assertFalse(dialog.isShowing());
    }

    private ListItem row(int position) {
        // Waits only for some adapter to exist, so after a second search on the same screen the
        // old adapter already satisfies it, and callers must await the new content.
        Feed.await(() -> list.getAdapter() != null);
        return (ListItem) list.getItemAtPosition(position);
    }

    private Intent tap(int position) {
        // Position and id are passed equal, matching CustomListAdapter's ids.
        list.performItemClick(null, position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheMenu() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Three seconds passes the 2000 ms splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void popupSearchListsTheMatchingRows() throws Exception {
        try (Feed feed = new Feed()) {
            popupSearch("ocean", 0);
            assertEquals("Ocean Waves at Dawn", row(0).getHeadline());
            // With the default Feed version the search returns three rows; Feed("30") below
            // returns an update row instead.
            assertEquals(3, list.getCount());
            // A null convertView makes the adapter inflate a fresh row to read.
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("Sea Channel", ((TextView) first.findViewById(R.id.reporter)).getText().toString());
            assertEquals("2026-11-02", ((TextView) first.findViewById(R.id.date)).getText().toString());
            assertEquals("Search :ocean", menu.getActionBar().getSubtitle());
            // The search button is hidden once results are shown.
            assertEquals(View.GONE, menu.findViewById(R.id.button1).getVisibility());
        }
    }

    @Test
    public void menuOpensTheDialogWhoseKeypadTogglesAndCancelCloses() {
        Menu options = options();
        menu.onOptionsItemSelected(options.findItem(R.id.menu_home));
        Dialog dialog = ShadowDialog.getLatestDialog();
        InputMethodManager keyboard = (InputMethodManager) menu.getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog.findViewById(R.id.keypad).performClick();
        // The keypad button shows the soft keyboard.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        // item1 opens the same dialog again after cancel closed it.
        menu.onOptionsItemSelected(options.findItem(R.id.item1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void actionBarSearchAsksForVideos() throws Exception {
        try (Feed feed = new Feed()) {
            SearchView search = (SearchView) options().findItem(R.id.action_search).getActionView();
            // true submits the query; this two-word query gets a single row of kind error.
            search.setQuery("ocean drift", true);
            assertEquals("error", row(0).getTp());
            assertEquals("Search :ocean drift", menu.getActionBar().getSubtitle());
            search.setQuery("ocean", true);
            // row alone would return at once because the error result's adapter is still set;
            // waiting for three rows ensures the new results arrived.
            Feed.await(() -> list.getCount() == 3);
            assertEquals("video", row(0).getTp());
        }
    }

    @Test
    public void eachKindOfResultOpensItsScreen() throws Exception {
        try (Feed feed = new Feed()) {
            popupSearch("drift", 1);
            assertEquals("music", row(0).getTp());
            Intent music = tap(0);
            // A music row opens MUSICID with its id as vid and its headline as title.
            assertEquals(MUSICID.class.getName(), music.getComponent().getClassName());
            assertEquals("m101", music.getStringExtra("vid"));
            assertEquals("Ocean Drift", music.getStringExtra("title"));

            popupSearch("ocean", 0);
            // Waits for the kind to change, since the music results' adapter is already set.
            Feed.await(() -> "video".equals(row(0).getTp()));
            Intent video = tap(0);
            assertEquals(VIDEOID.class.getName(), video.getComponent().getClassName());
            assertEquals("http://media.videofeed.example/ocean.mp4", video.getStringExtra("vid"));
            // The third video row starts a view intent instead of VIDEOID.
            assertEquals(Intent.ACTION_VIEW, tap(2).getAction());
            // From here Robolectric only starts activities that resolve, so the same tap fails and
            // the app shows a toast instead.
            shadowOf(menu.getApplication()).checkActivities(true);
            tap(2);
            assertEquals("Your Browser/Device Not Supported. Use Another Option", ShadowToast.getTextOfLatestToast());

            popupSearch("nothing like this", 0);
            // A search with no match gives an error row, whose tap only shows a toast.
            Feed.await(() -> "error".equals(row(0).getTp()));
            tap(0);
            assertEquals("Use Another Keyword -Try Again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void updateAnswerOpensTheUpdater() throws Exception {
        // A latest version of 30 makes the search answer with an update row.
        try (Feed feed = new Feed("30")) {
            popupSearch("ocean", 0);
            assertEquals("update", row(0).getTp());
            // The update answer also leaves 5 stored under timesp.
            assertEquals(5, PreferenceManager.getDefaultSharedPreferences(menu).getInt("timesp", 0));
            Intent update = tap(0);
            // The tap opens the updater in com.video.proapp, not the menu screen's package.
            assertEquals(com.video.proapp.MainActivity.class.getName(), update.getComponent().getClassName());
            com.video.proapp.MainActivity updater = Robolectric.buildActivity(com.video.proapp.MainActivity.class, update).setup().get();
            updater.findViewById(R.id.update).performClick();
            assertEquals("http://videoapp.example", shadowOf(updater).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void networkFailureToastsAndDismissesTheProgress() throws Exception {
        // Points requests at loopback port 1 with no Feed started, so the fetch is expected to
        // fail.
        Feed.proxy(1);
        popupSearch("ocean", 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The search's progress dialog must close on failure too.
        Feed.await(() -> !progress.isShowing());
        assertEquals("Failed: Network Issue-Check Network Setting And Try Again ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailOpensAChooserForSupport() {
        // The mail intent is wrapped in a chooser; the real intent is its EXTRA_INTENT.
        menu.onOptionsItemSelected(options().findItem(R.id.mail));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@videofeed.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Report / Contact FVD", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void exitNoMinimizesWithANotification() {
        menu.onOptionsItemSelected(options().findItem(R.id.item3));
        // Choosing item 0 of the exit dialog posts a notification that reopens SplashScreen and
        // starts the home screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        NotificationManager manager = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("App is Minimized", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
