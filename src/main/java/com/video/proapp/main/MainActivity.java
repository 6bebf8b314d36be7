/*
 * Shows a list of video entries that comes either from a server search answer in XML or from the
 * local bookmark database, and opens the right screen when an entry is tapped. A search starts in
 * the popup dialog or in the action bar SearchView. Both build a query URL that carries the stored
 * "info" preference and pass it to fetchResults. Its Handler gets the HTTP result back on the UI
 * thread, parses it with getListData and sets a new CustomListAdapter on listView. BookmarkList
 * fills the same list from database rows through getBookmark. The item click listener picks an
 * action from each ListItem's tp and ID, and the options menu handles the download manager,
 * bookmarks, email and the exit dialog, which can post a notification.
 */
package com.video.proapp.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.proapp.DownloadListActivity;
import com.video.proapp.R;
import com.video.proapp.SplashScreen;
import com.video.proapp.db.view;
import com.video.proapp.main.support.CustomListAdapter;
import com.video.proapp.main.support.ListItem;

import dravolia.com.lib.dmgr.Res;
import dravolia.com.lib.log.HttpConnection;
import dravolia.com.lib.mob.database;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MainActivity extends Activity {
    /**
     * Starts visible and opens the search popup when clicked; it is hidden once a server answer or
     * the bookmark list has been loaded, and a network failure leaves it as it was.
     */
    Button btn_retry;
    ListView listView;
    private Context mContext;
    private ActionBar actionBar;
    /**
     * Holds a cursor only while getBookmark runs; it is closed before that method returns.
     */
    Cursor cursor;
    /**
     * A new adapter is created and opened on every getBookmark call and closed at its end, so no
     * connection stays open between calls.
     */
    private database mySQLiteAdapter;
	/**
	 * Kept in a field so that the dialog's own item listener can dismiss it; it is assigned before
	 * show(), so the field is set before any click can arrive.
	 */
	private AlertDialog exitDialog;

    //Admob
    //Banner Ad Constant
    private static final String ADMOB = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.look_activity_main);

        //Load Settings
        PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFEF6124")));
        mContext = this;
        Res.getInstance(mContext);
        actionBar.setTitle(getString(R.string.app_browser));

        actionBar.setSubtitle("MENU");
        //Banner
        AdView mAdView = new AdView(this);
        // The banner is built in code and added to the R.id.now layout, pinned to the bottom edge
        // by the ALIGN_PARENT_BOTTOM rule below.
        mAdView.setAdUnitId(ADMOB);
        mAdView.setAdSize(AdSize.BANNER);
        RelativeLayout rl = findViewById(R.id.now);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(mAdView,adParams);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        listView = findViewById(R.id.custom_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Every adapter set on this list is built from ListItem objects, by getListData or
                // getBookmark, so the cast holds.
                ListItem newsData = (ListItem) listView.getItemAtPosition(position);
                // For server rows tp is the single <type> value of the whole answer, so all rows
                // from one answer take the same branch; bookmark rows carry a fixed marker that
                // falls through to the last else.
                String tdata=newsData.getTp();

                //Server asks for an update: store the flag and open the updater
                if(tdata.equalsIgnoreCase("update")){
                    // Writes timesp = 5, the same flag getListData stores, and then starts
                    // com.video.proapp.MainActivity, a different class from this one despite the
                    // shared simple name.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("timesp", 5);          // value to store
                    // commit() writes synchronously, so the flag is saved before startActivity
                    // runs.
                    editor.commit();
                    Intent intent0 = new Intent(MainActivity.this, com.video.proapp.MainActivity.class);
                    startActivity(intent0);
                }
                else if(tdata.equalsIgnoreCase("music")) {
                    // From getListData, "vid" carries the <lnk> text and "url" carries the <thumb>
                    // text, so the extra names do not match the XML tags.
                    Intent intent = new Intent(MainActivity.this, MUSICID.class);
                    //Sending data to another Activity
                    intent.putExtra("vid", newsData.getID());
                    intent.putExtra("title", newsData.getHeadline());
                    intent.putExtra("date", newsData.getDate());
                    intent.putExtra("url", newsData.getUrl());
                    startActivity(intent);
                }
                else if(tdata.equalsIgnoreCase("error"))
                {
                    Toast.makeText(mContext, "Use Another Keyword -Try Again", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Any other type, bookmarks included, ends up here: an ID equal to
                    // "actionview" (any case) means the url field is opened by the system as a URI
                    // instead of in VIDEOID.
                    if(newsData.getID().equalsIgnoreCase("actionview")){
                        try{
                        Uri uri = Uri.parse(newsData.getUrl());
                        Intent intentgo = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intentgo);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(mContext, "Your Browser/Device Not Supported. Use Another Option", Toast.LENGTH_SHORT).show();
                    }}
                    else {
                        // Gets the same four extras as the music branch.
                        Intent vidi = new Intent(MainActivity.this, VIDEOID.class);
                        //Sending data to another Activity
                        vidi.putExtra("vid", newsData.getID());
                        vidi.putExtra("title", newsData.getHeadline());
                        vidi.putExtra("date", newsData.getDate());
                        vidi.putExtra("url", newsData.getUrl());
                        startActivity(vidi);
                    }
                }
           }
        });
        btn_retry = findViewById(R.id.button1);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking does not repeat the last request; it opens a new search popup.
                showSearchPopup(mContext);
            }
        });

    }
    /**
     * Parses one server answer into list items. For example,
     * <type>video</type><vid><title>A</title><shr>B</shr><dte>C</dte><thumb>D</thumb><lnk>E</lnk></vid>
     * gives one item with tp video, headline A, reporter B, date C, url D and ID E. If parsing
     * fails, a toast is shown and an empty list is returned, so the caller still sets an empty
     * adapter.
     */
    private ArrayList<ListItem> getListData(String xml) {

       ArrayList<ListItem> listData = new ArrayList<ListItem>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references are kept as reference nodes and their replacement text is not put in
        // their place.
        dbf.setExpandEntityReferences(false);
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            // The answer arrives as a String, so it is read through a StringReader and not as a
            // byte stream.
            is.setCharacterStream(new StringReader(xml));
            try {
                Document doc = db.parse(is);

                //e.g typeName == <type> Sting value Get Here </type>
                String typeName = doc.getElementsByTagName("type").item(0).getTextContent();
                //For Updte Apps
                if ("update".equals(typeName)){
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("timesp", 5);          // value to store
                    editor.commit();
                }
                //every <vid> element is one list entry
                NodeList nodes = doc.getElementsByTagName("vid");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node nNode = nodes.item(i);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;

                        ListItem newsData = new ListItem();
                        newsData.setTp(typeName);
                        // Each field takes the text of the first matching descendant of this
                        // <vid>.
                        newsData.setHeadline(eElement.getElementsByTagName("title").item(0).getTextContent());
                        newsData.setReporterName(eElement.getElementsByTagName("shr").item(0).getTextContent());
                        newsData.setDate(eElement.getElementsByTagName("dte").item(0).getTextContent());
                        newsData.setUrl(eElement.getElementsByTagName("thumb").item(0).getTextContent());
                        newsData.setID(eElement.getElementsByTagName("lnk").item(0).getTextContent());

                        listData.add(newsData);
                    }
                }
            } catch (SAXException | IOException e) {
                // A parse failure happens before the loop, so the returned list is empty.
                Toast.makeText(mContext, "Failed: Unreadable Answer From Server", Toast.LENGTH_SHORT).show();
            }
        } catch (ParserConfigurationException e) {
            Toast.makeText(mContext, "Failed: Unreadable Answer From Server", Toast.LENGTH_SHORT).show();
        }
        return listData;
    }

    /**
     * Shows a modal progress dialog and sends a GET for url. The Handler built here interprets the
     * result messages, so the request starts only after it exists. When called from the UI thread,
     * the no-argument Handler binds to the main looper, so its callbacks may touch views.
     */
    public void fetchResults(String url) {

        // This local points to the same view as the btn_retry field; it is final so the anonymous
        // Handler can use it.
        final Button btn_retry = findViewById(R.id.button1);

        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...");

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // Code 0 is only a notice: the progress dialog stays up and a later message
                    // must dismiss it.
                    case 0: {
                        Toast.makeText(mContext, "Please Wait...", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Code 2 carries the response body as a String; the new adapter replaces
                    // whatever list was shown, including bookmarks.
                    case 2: {
                        dialog.dismiss();
                        btn_retry.setVisibility(View.GONE);
                        String response = (String) message.obj;
                        ArrayList<ListItem> listData = getListData(response);
                        listView.setAdapter(new CustomListAdapter(getBaseContext(), listData));

                        break;
                    }
                    case 1: {
                        // Code 1 carries the Exception; the dialog is dismissed and the current
                        // list is left unchanged.
                        Exception e = (Exception) message.obj;
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(mContext, "Failed: Network Issue-Check Network Setting And Try Again ...", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        };

        new HttpConnection(handler).get(url);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.look_menu, menu);
        SearchManager searchManager =   (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the SearchView to this activity's searchable configuration through the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        //Search Send to
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // Returning true for every keystroke means typing never filters the list; only a
            // submit starts a request.
            public boolean onQueryTextChange(String newText) {

                return true;
            }
            public boolean onQueryTextSubmit(String query) {
                // A missing "info" preference gives null, which string concatenation turns into
                // the literal text "null" in the data parameter.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.mContext);
                String info= prefs.getString("info", null);
                // The action bar search always sends type=0 and on=actionbar, while the popup
                // sends the spinner's id and on=popup. Uri.encode escapes the query, so "cat
                // video" becomes "cat%20video".
                String url ="http://mobile.videofeed.example/xml/upto.php?q=" + Uri.encode(query) + "&va=29&type=0&on=actionbar&&data=" + info;
                fetchResults(url);
                actionBar.setSubtitle("Search :" + query);
                // These three calls collapse the search field and hide the keyboard once the
                // request has started.
                searchView.setIconified(true);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for every id handled here; unknown ids are passed to the superclass, which
        // gives the return value.
        boolean callSuperResult = true;
        switch (item.getItemId()) {
            case R.id.menu_home:
                showSearchPopup(mContext);
                break;
            case R.id.menu_d:
                Toast.makeText(this, "Go To Download Manager", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, DownloadListActivity.class);
                // Only this entry passes isDownloaded=false; the item2 entry below starts the same
                // activity without that extra.
                i.putExtra("isDownloaded", false);
                startActivity(i);
                break;
            case R.id.bmd:
                BookmarkList();
                break;
            case R.id.bmmanage:
                Intent is = new Intent(this, view.class);
                startActivity(is);
                break;
            case R.id.item1:
                showSearchPopup(mContext);
                break;
            case R.id.item2:
                Toast.makeText(this, "Go To Download Manager", Toast.LENGTH_SHORT).show();
                Intent ic = new Intent(this, DownloadListActivity.class);
                startActivity(ic);
                Toast.makeText(getApplicationContext(), "Go To Download Manager", Toast.LENGTH_LONG).show();
                break;
            case R.id.mail:

                // Lets the user pick a sending app through a chooser, with the recipient, subject
                // and body text filled in.
                Intent intentm = new Intent(android.content.Intent.ACTION_SEND);
                intentm.setType("plain/text");
                intentm.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@videofeed.example" });
                intentm.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report / Contact FVD");
                intentm.putExtra(android.content.Intent.EXTRA_TEXT, "App Name: Full Video Downloader(com.video.proapp)\n Enter Your Query:");
                startActivity(Intent.createChooser(intentm, "Email via..."));
                break;
            case R.id.item3:

                // The array order sets the cases below: index 0 is "No" and index 1 is "Yes".
                CharSequence[] exitapp={getString(R.string.no),getString(R.string.yes)};//items
                AlertDialog.Builder bdexit = new AlertDialog.Builder(this);
                //Set the dialog title
                bdexit.setTitle(R.string.exit_confirmation_title);
                // Passing -1 means nothing is preselected; tapping either choice acts at once,
                // with no confirm button.
                bdexit.setSingleChoiceItems(exitapp, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0: //No
                                // "No" posts a notification that leads back into the app and moves
                                // the user to the home screen, leaving this activity alive in the
                                // background.
                                showNotification(mContext);
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(startMain);
                                break;
                            case 1://Yes
                                // "Yes" goes to the home screen, finishes this activity and then
                                // ends the whole process with System.exit(0).
                                Intent j = new Intent (Intent.ACTION_MAIN);
                                j.addCategory(Intent.CATEGORY_HOME);
                                j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(j);
                                finish();
                                System.exit(0);
                                break;
                        }
                        //Close the dialog
                        exitDialog.dismiss();
                    }
                });
                exitDialog = bdexit.create();
                //Show the dialog
                exitDialog.show();
                break;
            default:
                callSuperResult = super.onOptionsItemSelected(item);
                break;
        }
        return callSuperResult;
    }
    /**
     * Replaces the shown list with the stored bookmarks and sets the subtitle to match; like a
     * successful search, it hides the retry button.
     */
    public void BookmarkList(){
        actionBar.setSubtitle("Content :Bookmarks");
        ArrayList<ListItem> listData =getBookmark();
        listView.setAdapter(new CustomListAdapter(getBaseContext(), listData));
        btn_retry.setVisibility(View.GONE);
    }
    /**
     * Reads every row of the bookmark table into list items. Columns map as sid to headline, sname
     * to ID, shr into the reporter text, thumb to url and sroll to date. The fixed tp sends taps
     * to the last click branch, so an ID of "actionview" opens the url and any other ID starts
     * VIDEOID.
     */
    private ArrayList<ListItem> getBookmark() {
        ArrayList<ListItem> listData = new ArrayList<ListItem>();
        mySQLiteAdapter = new database(this);
        mySQLiteAdapter.openToWrite();
        //Read all the values from database
        cursor = mySQLiteAdapter.queueAll();
        // An empty table makes moveToFirst return false, so an empty list is returned and both
        // resources are still closed.
        if (cursor.moveToFirst()) {
            do {
                        String title = cursor
                                .getString(cursor
                                        .getColumnIndex("sid"));
                        String vid = cursor.getString(cursor
                                .getColumnIndex("sname"));
                        String date = cursor.getString(cursor
                                .getColumnIndex("shr"));
                        String thumb = cursor.getString(cursor
                                .getColumnIndex("thumb"));
                        String type = cursor.getString(cursor
                                .getColumnIndex("sroll"));


                        ListItem newsData = new ListItem();

                        newsData.setTp("bookmakr");
                        newsData.setHeadline(title);
                        newsData.setReporterName("Your Bookmark List -"+date);
                        newsData.setDate(type);
                        newsData.setUrl(thumb);
                        newsData.setID(vid);
                        listData.add(newsData);
                } while (cursor.moveToNext());

        }
        // The cursor is closed before the database adapter it came from.
        cursor.close();
        mySQLiteAdapter.close();
        return listData;
    }

    /**
     * The mContext parameter hides the field of the same name and is only used to read
     * preferences.
     */
    private void showSearchPopup(Context mContext){
        final SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(mContext);

        // Uses a translucent full-window theme without a title; setCancelable(true) lets the back
        // key close it without searching.
        final Dialog custom1 = new Dialog(this, android.R.style.Theme_Translucent);
        custom1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom1.setCancelable(true);
        custom1.setContentView(R.layout.search);


        final EditText sbox=custom1.findViewById(R.id.sbox);
        final Spinner option=custom1.findViewById(R.id.option);
        final Button btnSearch=custom1.findViewById(R.id.btnsearch);
        final Button btnCancel=custom1.findViewById(R.id.btncancel);
        // Toggles the soft keyboard, for when the EditText does not bring it up by itself.
        Button keypad=custom1.findViewById(R.id.keypad);

        /**  POPUP Search Dialog  **/
        //Keypad active Button
        keypad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager =  (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            }

        });
        //Search Action
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a query of spaces only is sent as an empty q parameter.
                final String sbox1=sbox.getText().toString().trim();
                Toast.makeText(MainActivity.this, "Loading Wait : \n Search : " + sbox1 + "\n(" + option.getSelectedItem() + ") Result", Toast.LENGTH_SHORT).show();

                String info= prefs.getString("info", null);
                actionBar.setSubtitle("Search :" +sbox1);

                // The spinner's selected item id becomes the type parameter, unlike the action bar
                // search, which always sends 0.
                String url ="http://mobile.videofeed.example/xml/upto.php?q=" + Uri.encode(sbox1) + "&va=29&type=" + String.valueOf(option.getSelectedItemId()) + "&on=popup&&data=" + info;
                fetchResults(url);
                // The popup closes right after the request starts; progress is then shown by
                // fetchResults' own dialog.
                custom1.dismiss();
            }

        });
        //Cancle Diaog Button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custom1.dismiss();

            }
        });
        /**  END POPUP Dialog **/
        custom1.show();
    }

    /**
     * Posts a notification that opens SplashScreen when tapped and is removed on that tap because
     * of setAutoCancel(true).
     */
    private void showNotification (Context context) {
        //Create a notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build notification
        Notification.Builder builder = new Notification.Builder(context);

        Intent intent = new Intent(context, SplashScreen.class);
        // Request code 0 and flags 0 mean every call returns the same PendingIntent for this
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("App is Minimized")
                .setContentText("Click On")
                .setContentInfo("Play")
                .setTicker("Ticker")
                .setLights(Color.RED, 500, 500)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The drawable id serves as the notification id, so repeated calls replace one
        // notification instead of adding more.
        notificationManager.notify(R.drawable.ic_launcher, builder.getNotification());

    }
}
