/*
 * Builds the splash and advances the main looper three seconds so its 2000 ms delayed start fires.
 * It then builds the menu activity from the intent the splash started. It prints that screen's
 * action bar title and subtitle, the button1 label and each options menu title, and asserts
 * nothing.
 */
package com.video.proapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): builds the launcher under Robolectric, follows it to the menu screen and
 * prints what that screen shows. Its name keeps it out of surefire's default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        com.video.proapp.main.MainActivity menu = Robolectric.buildActivity(com.video.proapp.main.MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ActionBar bar = menu.getActionBar();
        Button button = menu.findViewById(R.id.button1);
        System.out.println("Title: " + bar.getTitle() + "\nSubtitle: " + bar.getSubtitle() + "\nButton: " + button.getText());
        // PopupMenu only supplies an empty Menu for onCreateOptionsMenu to inflate the menu
        // screen's items into.
        Menu options = new PopupMenu(menu, button).getMenu();
        menu.onCreateOptionsMenu(options);
        for (int i = 0; i < options.size(); i++) {
            System.out.println("Menu item: " + options.getItem(i).getTitle());
        }
    }
}
