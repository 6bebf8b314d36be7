/*
 * Builds one DownloadManager request for the link and enqueues it on the shared manager from Res.
 * The file name guessed from the link is both the notification title and the file's name under the
 * public Downloads folder.
 */
package dravolia.com.lib.dmgr;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * Hands a link to the platform DownloadManager, titled with its file name.
 */
public class DLINK {
    public static void d(String link, Context context) {
        String name = URLUtil.guessFileName(link, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        Res.getInstance(context).getDownloadManager().enqueue(request);
    }
}
