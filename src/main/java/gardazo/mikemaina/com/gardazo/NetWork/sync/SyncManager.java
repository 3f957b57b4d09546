package gardazo.mikemaina.com.gardazo.NetWork.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import bookofjokes.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.MainActivity;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.data.ReportStore;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

/**
 * Syncs with the joke server, JSON over HTTP. The base URL is the "server_url" pref, by default
 * R.string.server_url.
 * POST jokes      {"smeses":[...]}  SmsDatabase.buildChangedSmsJson (ratings, favourites, shares)
 * POST categories {"smses":[...]}   SmsDatabase.buildUnsentCategoriesJson (category clicks)
 * POST reports    {"smses":[...], "user_id":...}  ReportStore.getUnsentReports
 * GET  top        {"jokes":[{sms_id, sms_type, sms_position, title, coefficient}],
 *                  "categories":[{sms_id, click_count}]}, jokes highest coefficient first.
 * A payload is marked sent only after the server took it. Any failure stops the sync and leaves
 * the last update time as it was, so the next call tries again.
 */
public class SyncManager {

    /** Least time between two syncs. */
    static final long SYNC_INTERVAL_MS = 15 * 60 * 1000L;

    /**
     * Syncs when the last one is older than SYNC_INTERVAL_MS. Called on the main thread, the work
     * moves to a new thread; called from a background thread, it runs there.
     */
    public void syncIfDue(Context context) {
        final Context appContext = context.getApplicationContext();
        long last = new SettingsStore(appContext).getLastServerUpdate();
        if (System.currentTimeMillis() - last < SYNC_INTERVAL_MS) return;
        Runnable work = new Runnable() {
            @Override
            public void run() {
                sync(appContext);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) new Thread(work).start();
        else work.run();
    }

    void sync(Context context) {
        try {
            String base = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE)
                    .getString("server_url", context.getString(R.string.server_url));

            JsonObject changed = SmsDatabase.buildChangedSmsJson(context);
            if (changed != null) {
                request(base + "jokes", changed);
                SmsDatabase.markAllSmsSynced(context);
            }
            JsonObject clicks = SmsDatabase.buildUnsentCategoriesJson(context);
            if (clicks != null) {
                request(base + "categories", clicks);
                SmsDatabase.markAllCategoriesSynced(context);
            }
            ReportStore reportStore = new ReportStore();
            JsonObject reports = reportStore.getUnsentReports(context);
            if (reports != null) {
                request(base + "reports", reports);
                reportStore.markReportsSent(context);
            }

            JsonObject top = JsonParser.parseString(request(base + "top", null)).getAsJsonObject();
            final ArrayList<SmsMessage> jokes = new ArrayList<>();
            for (JsonElement element : top.getAsJsonArray("jokes")) {
                JsonObject o = element.getAsJsonObject();
                SmsMessage joke = new SmsMessage();
                joke.setSmsId(text(o, "sms_id"));
                // The folder is the category name, as in the rows the app writes itself.
                joke.setFolder(text(o, "sms_type"));
                joke.setIndex(text(o, "sms_position"));
                joke.setTitle(text(o, "title"));
                joke.setOrder(o.get("coefficient").getAsInt());
                jokes.add(joke);
            }
            ArrayList<SmsMessage> categories = new ArrayList<>();
            for (JsonElement element : top.getAsJsonArray("categories")) {
                JsonObject o = element.getAsJsonObject();
                SmsMessage category = new SmsMessage();
                category.setSmsId(text(o, "sms_id"));
                // markCategoriesSynced stores the folder as the server click count.
                category.setFolder(text(o, "click_count"));
                categories.add(category);
            }
            SmsDatabase.markCategoriesSynced(categories, context);
            new SmsDatabase(context).saveSmses(jokes, context, null);
            new SettingsStore(context).setLastServerUpdate(System.currentTimeMillis());

            final SyncListener listener = MainActivity.currentListener;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSmsSynced(jokes);
                    }
                });
            }
        } catch (IOException | RuntimeException e) {
            Log.e("SyncManager", "sync failed: " + e);
        }
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * POSTs body when it is not null, else GETs. Returns the reply; any status but 200 throws.
     */
    static String request(String url, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " from " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) reply.write(buffer, 0, n);
            in.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
