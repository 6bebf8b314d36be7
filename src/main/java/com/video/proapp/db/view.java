/*
 * Opens the bookmark database for writing once in onCreate and keeps it, with the cursor adapter
 * over queueAll, for the activity's whole life. A tapped row's id goes to a confirm dialog. Yes
 * deletes that row by id and swaps in a fresh cursor so the list redraws, while No does nothing.
 * onDestroy releases the cursor before it closes the database.
 */
package com.video.proapp.db;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.video.proapp.R;

import dravolia.com.lib.mob.database;

/**
 * The bookmark manager: lists the bookmarks; a tap, once confirmed, deletes that one.
 */
public class view extends ListActivity {
    private database mySQLiteAdapter;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySQLiteAdapter = new database(this);
        mySQLiteAdapter.openToWrite();
        // Line one of each row shows the SID column and line two SNAME; flags 0 turns off
        // auto-requery, so a change only shows once a new cursor is swapped in.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, mySQLiteAdapter.queueAll(),
                new String[] { database.SID, database.SNAME }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, final long id) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.manage_bookmarks)
                .setMessage("Delete this bookmark?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is the cursor row's _id, the value SimpleCursorAdapter reports
                        // for a row, narrowed to int for delete_byID.
                        mySQLiteAdapter.delete_byID((int) id);
                        adapter.changeCursor(mySQLiteAdapter.queueAll());
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the current cursor while the database is still open; close()
        // comes after.
        adapter.changeCursor(null);
        mySQLiteAdapter.close();
        super.onDestroy();
    }
}
