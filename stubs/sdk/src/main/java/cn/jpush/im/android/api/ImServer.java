// Part of the stand-in for the JMessage IM service (not served; an IM service). The IM data lives
// on the stand-in server on this machine (system property "refinedtaste.server"), so that what one
// user sends is what another receives.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

class ImServer {

    /** 网络不可用 */
    static final int NETWORK_ERROR = 871310;

    /** One thread for every call and the poll, so they reach the server in order. */
    static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "im-stand-in");
            t.setDaemon(true);
            return t;
        }
    });
    static final Handler main = new Handler(Looper.getMainLooper());

    interface Answer {
        void done(int code, String message, JSONObject answer);
    }

    /** POST JSON to im/<path> off the main thread; the answer comes back on the main thread. */
    static void call(final String path, final JSONObject body, final Answer answer) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                JSONObject json = null;
                try {
                    json = post(path, body);
                    code = Integer.parseInt(json.optString("errorCode", "0"));
                    message = json.optString("errorMsg", "");
                } catch (Exception e) {
                    code = NETWORK_ERROR;
                    message = "network unavailable: " + e.getMessage();
                }
                final int c = code;
                final String m = message;
                final JSONObject j = json;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.done(c, m, j);
                    }
                });
            }
        });
    }

    static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + "im/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
    }

    /** A file kept by the server. */
    static byte[] download(String key) throws Exception {
        return read(new URL(server() + "files/" + key).openStream());
    }

    private static String server() {
        String server = System.getProperty("refinedtaste.server");
        if (server == null) throw new IllegalStateException("no IM server set");
        return server;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }
}
