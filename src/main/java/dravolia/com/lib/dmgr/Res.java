/*
 * Lazily creates and caches one Res per application context, holding the DownloadManager system
 * service fetched once from that context.
 */
package dravolia.com.lib.dmgr;

import android.app.DownloadManager;
import android.content.Context;

/**
 * The one instance that holds the platform DownloadManager for the application.
 */
public class Res {
    private static Res instance;
    private final Context context;
    private final DownloadManager downloadManager;

    private Res(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized Res getInstance(Context c) {
        // The reference comparison lets every activity of one application reuse the instance,
        // while a new application context, such as each Robolectric test gets, replaces it.
        if (instance == null || instance.context != c.getApplicationContext()) {
            // Keeping the application context rather than the caller means no activity is held
            // past its life.
            instance = new Res(c.getApplicationContext());
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
