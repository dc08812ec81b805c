package com.sysaria.sdk.external.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP to the back end. Each request is a form POST (UTF-8, the SDK headers of
 * SZSDK.buildHttpHeaders) run on a worker thread; the listener is called on the main looper.
 * <p>
 * The back end answers {"code":0,"message":"...","data":{...}}:
 * <ul>
 * <li>normal requests: code 0 gives onFinished(data) (an empty object when there is no data),
 * any other code gives onError(message);</li>
 * <li>pay results (pay channels and orders, wholeAnswer = true): onFinished gets the whole answer
 * whatever its code, because their listeners read code/message/data and handle codes such as
 * 20804/20809 themselves.</li>
 * </ul>
 * No network, an HTTP error or an answer that is not JSON gives onError with the msg_no_network
 * or msg_network_anomaly text.
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";

    private static NetworkManager instance;

    private Context context;
    private Handler mainHandler;
    /**
     * Unbounded pool: a request that finds no idle thread gets a new one. The threads are daemons,
     * so they do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sz-network");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Call before any request; keeps the application context for the network state.
     */
    public void init(Activity activity) {
        // Keeping the application context avoids holding on to the Activity. post and loadImage
        // both need init first, for context and mainHandler.
        this.context = activity.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void post(final String url, Map<String, String> params, final boolean wholeAnswer, final INetworkListener listener) {
        // Checked on the calling thread, but the error is still posted, so onError never runs
        // inside post itself.
        if (!NetUtils.isConnected(context)) {
            deliverError(listener, ResourceHelper.getString("msg_no_network"));
            return;
        }
        // Headers and body are built before the worker starts, so they reflect the state at call
        // time.
        final Map<String, Object> headers = SZSDK.getInstance().buildHttpHeaders();
        final String body = encodeForm(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    HttpURLConnection connection = open(url);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Each header value is sent as String.valueOf text; a null value becomes
                    // "null".
                    for (Map.Entry<String, Object> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // read throws for any status other than 200, so an HTTP error ends with the
                    // same anomaly message as a non-JSON answer.
                    answer = new JSONObject(new String(read(connection), "UTF-8"));
                } catch (IOException | JSONException e) {
                    SGameLog.e(TAG, "post " + url + " failed: " + e.getMessage());
                    deliverError(listener, ResourceHelper.getString("msg_network_anomaly"));
                    return;
                }
                SGameLog.i("post " + url + " answer: " + answer);
                if (wholeAnswer) {
                    deliver(listener, answer);
                } else if (answer.optInt("code", -1) == 0) {
                    JSONObject data = answer.optJSONObject("data");
                    // An empty object stands in for absent data, so onFinished never receives
                    // null.
                    deliver(listener, data == null ? new JSONObject() : data);
                } else {
                    // optString returns "" when message is missing, so onError may receive an
                    // empty text.
                    deliverError(listener, answer.optString("message"));
                }
            }
        });
    }

    /**
     * Downloads the image on a worker thread and shows it; a failed load leaves the view as it is.
     */
    public void loadImage(final String url, final ImageView imageView) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    byte[] bytes = read(open(url));
                    // decodeByteArray returns null for bytes that are not an image; the view is
                    // then left unchanged.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    SGameLog.e(TAG, "loadImage " + url + " failed: " + e.getMessage());
                    return;
                }
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The ImageView stays referenced until the download ends, even if its
                            // screen has gone.
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 s to connect and 15 s per read. A timeout is an IOException and ends with the
        // anomaly message.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private byte[] read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return out.toByteArray();
    }

    private static String encodeForm(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, and an empty map gives an empty body. For
            // example, {"a": "x y"} encodes as a=x+y.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }

    private void deliver(final INetworkListener listener, final JSONObject answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(answer);
            }
        });
    }

    private void deliverError(final INetworkListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }
}
