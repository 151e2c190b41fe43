/*
 * Fetches the game's ad-id map over HTTP on a background thread and stores it in AdIdProvider.
 * obtainAdId builds the query URL from the configured server URL. request performs the call and
 * returns the body only on status 200, and parse turns the two-level JSON object into nested maps.
 * The map is updated and the listener hears success only when all three steps succeed. The class
 * keeps no state besides its lazily made singleton.
 */
package com.braletor.ads.network;

import android.content.Context;
import android.util.Log;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.provider.AdIdProvider;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Asks the ad-id server (config key "ad_id_server_url") for the game's id map and fills
 * AdIdProvider with it.
 */
public class HttpHandler {
    private static final int TIMEOUT_MS = 10000;
    private static HttpHandler sHttpHandler;

    /**
     * The context is not used; the first call creates the single instance and later calls return
     * it, and synchronized keeps two threads from each making one.
     */
    public static synchronized HttpHandler getInstance(Context context) {
        if (sHttpHandler == null) {
            sHttpHandler = new HttpHandler();
        }
        return sHttpHandler;
    }

    /**
     * Runs on its own thread and tells the listener there. On any failure the map stays as it was.
     */
    public void obtainAdId(String gameId, int channelId, int securityId, AdConfigLoadListener listener) {
        // Each call starts a fresh thread, so overlapping calls run concurrently and the last one
        // to reach update decides the map.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only gameId needs encoding because the two ids are ints. Example: g100, 7, 1
                    // gives serverUrl?gameId=g100&channelId=7&securityId=1. If the config key is
                    // missing, the URL starts with the text null, and new URL then throws
                    // MalformedURLException, which goes to loadFail.
                    String url = AdSdkConfig.get("ad_id_server_url")
                            + "?gameId=" + URLEncoder.encode(gameId, "UTF-8")
                            + "&channelId=" + channelId + "&securityId=" + securityId;
                    // Runs request, then parse, then update, so update sees only a fully parsed
                    // map.
                    AdIdProvider.getInstance().update(parse(request(url)));
                } catch (Exception e) {
                    Log.e("LogUtils", "HttpHandler--obtainAdId failed", e);
                    // String.valueOf turns a null exception message into the text "null", so the
                    // listener never receives a null string.
                    listener.loadFail(String.valueOf(e.getMessage()));
                    return;
                }
                // Kept outside the try, so an exception thrown by loadSuccess itself is not
                // reported as loadFail.
                listener.loadSuccess();
            }
        }, "ad-id-request").start();
    }

    private String request(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect or a single blocked read that stalls for ten seconds throws
        // SocketTimeoutException, which ends in loadFail.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // getResponseCode sends the request. Any status other than 200, even another 2xx,
            // becomes an exception; for example, 404 reaches loadFail as "ad-id server answered
            // 404".
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("ad-id server answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the body in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decodes the body as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } finally {
            // In finally, so the connection is released even when the status check throws.
            connection.disconnect();
        }
    }

    /**
     * The body is {"type": {"position id": "channel ad id", ...}, ...}.
     */
    private Map<String, Map<String, String>> parse(String body) throws Exception {
        // Example: {"2":{"201":"banner-201"}} becomes "2" mapped to {"201" mapped to
        // "banner-201"}. Malformed JSON, or a type whose value is not an object, throws and fails
        // the whole load.
        JSONObject json = new JSONObject(body);
        Map<String, Map<String, String>> adIds = new HashMap<>();
        Iterator<String> types = json.keys();
        while (types.hasNext()) {
            String type = types.next();
            JSONObject positions = json.getJSONObject(type);
            Map<String, String> positionIds = new HashMap<>();
            Iterator<String> ids = positions.keys();
            while (ids.hasNext()) {
                String position = ids.next();
                positionIds.put(position, positions.getString(position));
            }
            adIds.put(type, positionIds);
        }
        return adIds;
    }
}
