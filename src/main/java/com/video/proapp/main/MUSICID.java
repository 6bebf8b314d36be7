/*
 * Shows one music track's screen, filling the title and date from the launching intent's extras,
 * loading a banner ad and a header image, and asking a server for the track's likes, dislikes,
 * description and stream link. The server reply comes back through a Handler and sets dlink, which
 * the play and download buttons depend on. Play builds a MediaPlayer that streams dlink, pause,
 * resume and stop act on that shared mediaPlayer field, and onDestroy releases it. Download hands
 * the link to DLINK and loads an interstitial ad that shows once it has loaded.
 */
package com.video.proapp.main;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.video.proapp.AnalyticsApplication;
import com.video.proapp.R;
import com.video.proapp.main.support.ImageDownloaderTask;

import dravolia.com.lib.dmgr.DLINK;
import dravolia.com.lib.dmgr.Res;
import dravolia.com.lib.log.HttpConnection;
import dravolia.com.lib.mob.ToastAdListener;

import java.io.IOException;

public class MUSICID extends Activity {
    String title;
    TextView vidtitle;
    String vid;
    String date;
    TextView datev;
    String url;
    TextView like1;
    String des;
    TextView desv;
    TextView dlike1;
    ImageButton play;
    ImageView mainImage;
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    /**
     * Stream link taken from the fourth '@' field of the server reply, and null until then.
     */
    String dlink;
    String VIDEOFETCH = "http://mobile.example/xml/mp3.php";
    LinearLayout layone;
    LinearLayout layone1;
    /**
     * The single player shared by the play, pause, resume and stop handlers and by onDestroy, and
     * null when nothing is playing.
     */
    MediaPlayer mediaPlayer;
    private Context mContext;
    private AdView mAdView;
    private SeekBar mBar;
    private static final String ADMOB = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private InterstitialAd mInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        System.out.print("done3");
        setContentView(R.layout.look_musicid);
        System.out.print("done4");

        vidtitle = findViewById(R.id.vidtitle);
        desv = findViewById(R.id.des);
        like1 = findViewById(R.id.like);
        datev = findViewById(R.id.date);
        dlike1 = findViewById(R.id.dlike);
        mBar = findViewById(R.id.progress);
        mainImage = findViewById(R.id.main);
        imageOne = findViewById(R.id.imageView);
        imageTwo = findViewById(R.id.imageView1);
        imageThree = findViewById(R.id.imageView2);
        System.out.print("done5");

        Bundle extras = getIntent().getExtras();
        mContext=this;
        Res.getInstance(mContext);
        System.out.print("done6");

       // Without extras, vid stays null, so the request built later uses the text "null" as its
       // id.
       if(extras != null)
       {
           vid = extras.getString("vid");
           title = extras.getString("title");
           date = extras.getString("date");
           url = extras.getString("url");
           datev.setText(date);
           vidtitle.setText(title);
       }
        System.out.print("done7");


        // ADMOB BANNER LOAD
        mAdView = findViewById(R.id.adView);
        mAdView.setAdListener(new ToastAdListener(this));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        System.out.print("done8");


        play = findViewById(R.id.imageButton);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dlink stays null until the details request succeeds; there is nothing to play yet.
                if (dlink == null) {
                    return;
                }
                // These two layouts are first looked up here, and mediaPlayer only becomes
                // non-null through this handler, so the stop handler never meets them unassigned.
                layone = findViewById(R.id.musicplay);
                layone.setVisibility(View.VISIBLE);
                layone1 = findViewById(R.id.musicplay1);
                layone1.setVisibility(View.VISIBLE);
                PlayOnlineUrl(dlink);
                ((AnalyticsApplication) getApplication()).trackEvent(MUSICID.this,"PLay","Music",dlink);
            }
        });
        System.out.print("done9");
        ImageButton pause = findViewById(R.id.pause);
        ImageButton resume = findViewById(R.id.resume);
        ImageButton stop = findViewById(R.id.stop);
        System.out.print("done10");

        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mediaPlayer!=null){
                    mediaPlayer.pause();
                }
            }

        });

        resume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mediaPlayer!=null){
                    mediaPlayer.start();
                }
            }
        });

        stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mediaPlayer!=null){
                    // The player is released and nulled after stopping, so later pause or resume
                    // clicks skip it and the next play click builds a fresh player.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    layone1.setVisibility(View.GONE);
                    layone.setVisibility(View.GONE);
                }

            }
        });
        Button download = findViewById(R.id.button);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValidUrl is false for a null or malformed string, so DLINK.d runs only once
                // the details reply has supplied a usable link.
                if (URLUtil.isValidUrl(dlink)) {
                    DLINK.d(dlink,mContext);
                    Toast.makeText(MUSICID.this,"Try Again Or Use Latest Version From videoapp.example", Toast.LENGTH_LONG).show();
                }

                // Each click builds and loads a new interstitial and replaces the one held in
                // mInterstitial; the "Download START NOW" toast below shows whether or not a
                // download was started.
                mInterstitial = new InterstitialAd(mContext);
                mInterstitial.setAdUnitId(ADMOB);
                mInterstitial.setAdListener(new ToastAdListener(mContext){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The ad is shown from the load callback only while it reports itself
                        // loaded, and a successful show is also reported to analytics.
                        if (mInterstitial.isLoaded()) {
                            mInterstitial.show();
                            ((AnalyticsApplication) getApplication()).trackEvent(MUSICID.this,"XML","INTERSTITIAL","SUCCESS");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }
                });

                AdRequest adRequest1 = new AdRequest.Builder()
                        .build();

                mInterstitial.loadAd(adRequest1);
                Toast.makeText(getApplicationContext(),"Download START NOW",Toast.LENGTH_LONG).show();
            }
        });
        // fetch track details from the server
        fetchDetails(vid);
        // The header image is fetched from the url extra independently of the details request, so
        // either may finish first.
        new ImageDownloaderTask(mainImage).execute(url);

    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends the playback it started.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Releases any earlier player, builds a new one for music playback, and starts asynchronous
     * preparation of the given link. If setting the source throws, the error is only printed and
     * the player stays unprepared.
     */
    private void PlayOnlineUrl(String att) {
        // A new play click replaces the player, so the earlier one is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(att);
            // Prepared only when the data source was set; an unset player would throw here.
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Playback starts only from this callback, once asynchronous preparation has finished, so
        // the click handler returns before any audio plays.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
    }





    public void fetchDetails(String videoid) {
        // The query id comes from the vid field; for example, vid 42 gives VIDEOFETCH followed by
        // "?va=29&id=42".
        String VIDEO = VIDEOFETCH + "?va=29&id=" + vid;
        final LinearLayout linlaHeaderProgress = findViewById(R.id.linlaHeaderProgress);


        // A Handler created without a looper binds to the current thread's looper, here the UI
        // thread, so handleMessage may update views directly.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                    // request started
                    case 0: {
                        System.out.print("STARTNOW");
                        break;
                    }
                    // request succeeded: fields separated by '@'
                    case 2:
                    {
                        System.out.print("Success");
                        linlaHeaderProgress.setVisibility(View.GONE);
                        // For example, "120@4@Live set@link" splits into four fields, giving 120
                        // likes, 4 dislikes, the description "Live set", and "link" as dlink.
                        // Fields after the fourth are ignored.
                        String[] separated = ((String)msg.obj).split("@");
                        // A body with fewer fields, such as an error message, is no track's details.
                        if (separated.length < 4) {
                            break;
                        }
                        like1.setText(separated[0]);
                        dlike1.setText(separated[1]);
                        desv.setText(separated[2]);
                        // dlink is assigned only here, so until the request succeeds the play
                        // button does nothing and the download button skips the download step,
                        // because isValidUrl rejects null.
                        dlink = separated[3];
                        break;
                    }
                    // request failed
                    case 1:
                    {
                        System.out.print("Failed");
                        // On failure the message object carries the exception, which is cast and
                        // printed, and the screen keeps its empty detail fields.
                        Exception e = (Exception) msg.obj;
                        e.printStackTrace();
                        linlaHeaderProgress.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        };

        // The spinner is shown before the request is sent and is hidden only by the success or
        // failure message, not by the start message.
        linlaHeaderProgress.setVisibility(View.VISIBLE);
        new HttpConnection(handler).get(VIDEO);

    }

}
