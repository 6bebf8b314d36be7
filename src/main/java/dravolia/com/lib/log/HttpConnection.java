/*
 * Each get stores the url in a field and starts a new thread running run, so get returns at once.
 * All outcomes arrive only as messages, handled on the handler's own thread. The body is buffered
 * whole in memory and decoded as UTF-8, whatever charset the server names.
 */
package dravolia.com.lib.log;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL on its own thread and reports to the handler: what=0 when it starts, what=2 with
 * the body String, or what=1 with the Exception (an HTTP error status counts as one).
 */
public class HttpConnection implements Runnable {
    private final Handler handler;
    private String url;

    public HttpConnection(Handler handler) {
        this.handler = handler;
    }

    public void get(String url) {
        this.url = url;
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Sent before any network work, so the start message always comes before either outcome.
        handler.sendMessage(Message.obtain(handler, 0));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int status = connection.getResponseCode();
                // Codes below 400, such as 200, fall through to reading the body; 404 becomes
                // "HTTP 404 for " followed by the url.
                if (status >= 400) {
                    throw new IOException("HTTP " + status + " for " + url);
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                handler.sendMessage(Message.obtain(handler, 2, body.toString("UTF-8")));
            } finally {
                // Runs on success and on throw, so the connection is released before the failure
                // message is sent.
                connection.disconnect();
            }
        } catch (Exception e) {
            handler.sendMessage(Message.obtain(handler, 1, e));
        }
    }
}
