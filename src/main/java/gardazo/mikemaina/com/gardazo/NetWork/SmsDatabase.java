/*
 * Stores messages and per-category counters in a local SQLite database with two tables.
 * TIME_TRAVEL holds one row per message, with its encrypted text, position, category, read flag,
 * sync flags, rating, favourite and share counts and a sort coefficient. my_categories holds a
 * local counter, a server count and a sync flag for each category id. The static methods that
 * touch the database open it through a new helper, and openDatabase stores the connection in a
 * shared static field that every query uses. saveSmses fills TIME_TRAVEL and loadSmsList reads it
 * back for display, while the user-action methods clear the sync flags. buildChangedSmsJson and
 * buildUnsentCategoriesJson collect the flagged rows as JSON, and the mark-synced methods set
 * those flags back.
 */
package gardazo.mikemaina.com.gardazo.NetWork;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.crypto.ClientFactory;
import gardazo.mikemaina.com.gardazo.callbacks.OnDateSetListener;
import gardazo.mikemaina.com.gardazo.callbacks.OnPositionSelectedListener;
import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.data.ReadStore;
import gardazo.mikemaina.com.gardazo.pager;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;
import gardazo.mikemaina.com.gardazo.sms.SmsSummary;

/**
 * The helper instance mostly exists so that openDatabase can call getWritableDatabase with this
 * file name and version; after that every method works on the shared static connection, not on the
 * instance.
 */
public class SmsDatabase extends SQLiteOpenHelper {

    /**
     * These fields are column names shared by the CREATE TABLE statements in onCreate and every
     * query below. Renaming one changes new databases only, because onCreate does not run again
     * for an existing file.
     */
    static String smsId = "sms_id";
    /**
     * The column is named is_fro_me. In TIME_TRAVEL it is 0 for rows written by saveSmses and 1
     * for rows written by upsertSmses; in my_categories it holds the local counter that
     * incrementCategoryCounts raises.
     */
    static String isFromMe = "is_fro_me";
    static String categoryId = "category_id";
    static String smsPosition = "sms_position";
    static String sentToServer = "sent_to_server";
    static String rating = "rating";
    static String favouriteCount = "favourite_count";
    static String shareCount = "share_count";
    /**
     * loadSmsList sorts on this column in descending order. Databases created before version 2
     * receive it from onUpgrade.
     */
    static String coefficient = "coefficient";
    /**
     * One connection is shared by all helper instances; openDatabase replaces it only when it is
     * null or has been closed.
     */
    private static SQLiteDatabase database;

    public SmsDatabase(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on devices that
        // already have the file.
        super(context, "CONTROLLER.DB", null, 2);
    }

    /**
     * Returns the stored rating for one message id, bound as a query argument, or 0 when the id
     * has no row.
     */
    public static float getRating(Context context, String smsId) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        String query = "select rating from TIME_TRAVEL where sms_id=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(smsId)});
        float rating = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                // The rating column has text affinity and is read as a float, so a fractional
                // rating keeps its fraction. The result is 0 when no row matches.
                rating = cursor.getFloat(cursor.getColumnIndex("rating"));
                // The cursor is nulled after closing so the check below does not close it a second
                // time; when no row matched, that check is where it gets closed.
                cursor.close();
                cursor = null;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return rating;
    }

    /**
     * Returns {"smses": [...]} built from the my_categories rows not yet sent, or null when there
     * are none, so callers must handle null.
     */
    public static JsonObject buildUnsentCategoriesJson(Context context) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        String query = "select * from my_categories where sent_to_server='0'";
        Cursor cursor = database.rawQuery(query, null);
        JsonObject finalJson = new JsonObject();
        JsonArray smsesArray = new JsonArray();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("sms_id", cursor.getString(cursor.getColumnIndex(smsId)));
                    // The click_count key receives the is_fro_me column, which holds the local
                    // counter raised by incrementCategoryCounts, not the click_count column.
                    jsonObject.addProperty("click_count", cursor.getString(cursor.getColumnIndex(isFromMe)));
                    jsonObject.addProperty("user_id",
                            AppUtils.getOrCreateUserId(context));
                    smsesArray.add(jsonObject);
                }
                cursor.close();
                finalJson.add("smses", smsesArray);
                return finalJson;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Returns the displayable messages stored by saveSmses, decrypted and stripped of markup, with
     * rows from hidden categories left out. With isUnread true it returns only the unread rows.
     * Otherwise it returns the read rows, then the lastRead message, then the unread rows, and
     * reports progress to onDateSetListener as it goes.
     */
    public static ArrayList<SmsMessage> loadSmsList(Context context, ArrayList<SmsRecord> types, OnDateSetListener onDateSetListener,
                                                    String lastRead, OnPositionSelectedListener onPositionSelectedListener, boolean isUnread) {
        int jokeCount = 0;
        int unreadJokeCount = 0;
        boolean foundLast = false;
        int index = 0;
        SmsMessage lastMessage = null;
        ArrayList<SmsMessage> unreadMessages = new ArrayList<>();
        ArrayList<SmsMessage> readMessages = new ArrayList<>();
        ArrayList<SmsMessage> messages = new ArrayList<>();
        HiddenSmsStore hiddenSmsStore = new HiddenSmsStore();
        ArrayList<String> excludedTypes = new ArrayList<>();
        // A record counts as hidden when its trimmed id is in the hidden list. Its content, not
        // its id, is what gets excluded, and later it is compared against each row's category_id,
        // so that content must equal the stored category value.
        ArrayList<String> stringArrayList = hiddenSmsStore.getHiddenSmsIds(context);
        for (SmsRecord smsModel : types) {
            String typeId = smsModel.getSmsId();
            if (stringArrayList.contains(typeId.trim())) {
                excludedTypes.add(smsModel.getContent());
            }
        }
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        // The is_fro_me='0' filter keeps only rows saved by saveSmses; rows written by upsertSmses
        // have the flag set to 1 and never appear here.
        String query = "select * from TIME_TRAVEL  where " + isFromMe + "='0' order by " + coefficient
                + " desc";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // jokeCount is the row total only when all messages are wanted. In unread mode it
                // stays 0 and is still passed as the second argument to percentage.
                if (!isUnread) {
                    index = 0;
                    jokeCount = cursor.getCount();
                    unreadJokeCount = 0;
                } else {
                    jokeCount = 0;
                    unreadJokeCount = 0;
                }
                foundLast = false;
                while (cursor.moveToNext()) {
                    // index counts every row, hidden ones included, so the first-pass progress
                    // numbers follow the cursor position.
                    index++;
                    SmsMessage message = new SmsMessage();
                    message.setSmsId(cursor.getString(cursor.getColumnIndex(smsId)));
                    message.setFolder(cursor.getString(cursor.getColumnIndex(categoryId)));
                    // Rows in a hidden category still report progress before they are skipped, so
                    // the progress count keeps pace with the cursor.
                    if (excludedTypes.contains(message.getFolder())) {
                        if (onDateSetListener != null) {
                            onDateSetListener.onDateSet(index, AppUtils.percentage(index, jokeCount),
                                    1);
                        }
                        continue;
                    }
                    message.setIndex(cursor.getString(cursor.getColumnIndex(smsPosition)));
                    message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // If decryption throws, the error is logged with the message id, the content
                    // stays unset, and the placeholder text below is shown instead.
                    try {
                        // stored text is encrypted
                        message.setContent(ClientFactory.createClient(context)
                                .decrypt(cursor.getString(cursor.getColumnIndex("sms"))));
                    } catch (Exception e) {
                        Log.e("Error ", "error " + message.getSmsId());
                        e.printStackTrace();
                    }
                    String str = message.getContent() == null ? "Not found (book of jokes)" : message.getContent();
                    if (str == null) {
                        message.setContent("Not found (book of jokes)");
                    } else {
                        // Text that contains any of these markers, checked case-insensitively,
                        // goes through Html.fromHtml and is reduced to plain text. For example,
                        // "a<br>b" becomes "a", a newline, then "b". Text without any marker is
                        // kept as typed, so a lone "&amp;" is not decoded.
                        if (str.toLowerCase().contains("<br>") ||
                                str.toLowerCase().contains("</") ||
                                str.toLowerCase().contains("/>") ||
                                str.toLowerCase().contains("&quot;") ||
                                str.toLowerCase().contains("&nbsp;")) {
                            Spanned htmlSpanned;
                            // API 24 added the overload that takes a mode flag; older devices only
                            // have the single-argument form.
                            if (Build.VERSION.SDK_INT >= 24) {
                                htmlSpanned = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
                            } else {
                                htmlSpanned = Html.fromHtml(str);
                            }
                            str = htmlSpanned.toString();
                        }
                        if (str == null) {
                            message.setContent("Not found (book of jokes)");
                        } else {
                            message.setContent(str);
                            // The first row whose id matches lastRead, compared
                            // case-insensitively, is held apart from both lists and skips the
                            // progress call. Once it is found, every later row goes straight to
                            // the read or unread split.
                            if (lastRead != null && !foundLast) {
                                if (lastRead.equalsIgnoreCase(message.getSmsId())) {
                                    Log.e("found ", message.getSmsId());
                                    foundLast = true;
                                    lastMessage = message;
                                    continue;
                                } else {
                                    // Any is_read value other than 1 puts the row in the unread
                                    // list.
                                    if (cursor.getInt(cursor.getColumnIndex("is_read")) != 1) {
                                        unreadMessages.add(message);
                                    } else {
                                        readMessages.add(message);
                                    }
                                }
                            } else {
                                if (cursor.getInt(cursor.getColumnIndex("is_read")) != 1) {
                                    unreadMessages.add(message);
                                } else {
                                    readMessages.add(message);
                                }
                            }
                            if (onDateSetListener != null) {
                                onDateSetListener.onDateSet(index, AppUtils.percentage(index, jokeCount),
                                        1);
                            }
                        }
                    }
                }
            }
            cursor.close();
        }
        // In unread mode both the read rows and the lastRead row are dropped; the unread rows keep
        // their coefficient order.
        if (isUnread) {
            return unreadMessages;
        }
        // read messages first, then the last read one, then the unread ones
        for (int k = 0; k < readMessages.size(); k++) {
            messages.add(readMessages.get(k));
            // unreadJokeCount restarts at 0 for this second pass. Read rows report with 2 as the
            // third argument; the lastRead row and the unread rows report with 1.
            unreadJokeCount++;
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(unreadJokeCount,
                        AppUtils.percentage(unreadJokeCount, jokeCount),
                        2);
            }
        }
        if (foundLast) {
            if (lastMessage != null) {
                messages.add(lastMessage);
            }
            unreadJokeCount++;
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(unreadJokeCount,
                        AppUtils.percentage(unreadJokeCount, jokeCount),
                        1);
            }
        }
        if (onPositionSelectedListener != null) {
            // Gets the position of the lastRead message, or of the last read row when lastRead was
            // not found. For example, rows A read, B lastRead, C unread and D read give the list
            // A, D, B, C and position 2. With no read rows and no match the position is -1.
            onPositionSelectedListener.onPositionSelected(messages.size() - 1);
        }
        for (int k = 0; k < unreadMessages.size(); k++) {
            messages.add(unreadMessages.get(k));
            unreadJokeCount++;
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(unreadJokeCount,
                        AppUtils.percentage(unreadJokeCount, jokeCount),
                        1);
            }
        }
        return messages;
    }

    /**
     * Sets the rank and page count of each category record from the my_categories rows, which are
     * keyed by sms_id. maxClickCount is the largest click_count across all rows. A record whose
     * local counter is above 1 ranks at that counter plus the maximum; otherwise it ranks at its
     * count. For example, rows X (click 5, local 3) and Y (click 0, local 1) give max 5. X ranks
     * 3+5=8 with a page count of 5, and Y ranks 1 with a page count of 1.
     */
    public static void applyClickCounts(Context context,
                                        ArrayList<SmsRecord> types) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        HashMap<String, SmsSummary> typesClickCount = new HashMap<>();
        int maxClickCount = 0;
        smsDatabase.openDatabase();
        String query = "select * from my_categories ";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int clickCount = cursor.getInt(cursor.getColumnIndex("click_count"));
                    if (clickCount > maxClickCount) maxClickCount = clickCount;
                    int localClicks = cursor.getInt(cursor.getColumnIndex(isFromMe));
                    // A click_count of zero or less falls back to the local counter, both for the
                    // rank and for the page count.
                    if (clickCount <= 0) clickCount = localClicks;
                    SmsSummary summary = new SmsSummary();
                    summary.setTotal(localClicks);
                    summary.setCount(clickCount);
                    summary.setLabel(cursor.getString(cursor.getColumnIndex(SmsDatabase.smsId)));
                    typesClickCount.put(summary.getLabel(), summary);
                }
                cursor.close();
            }
        }
        for (SmsRecord summary : types) {
            try {
                // The map lookup uses the record id exactly as given, without trimming, so the id
                // must match the stored sms_id string.
                SmsSummary smsSummary = typesClickCount.get(summary.getSmsId());
                int clickApps = smsSummary.getTotal();
                if (clickApps > 1) clickApps = clickApps + maxClickCount;
                else clickApps = smsSummary.getCount();
                // A record whose content equals "dirty", ignoring case, always gets a page count
                // of 0; its rank is still computed as usual.
                if (summary.getContent().equalsIgnoreCase("dirty")) summary.setPageCount(0);
                else summary.setPageCount(smsSummary.getCount());
                summary.setRank(clickApps);
            } catch (Exception e) {
                // categories without stored counts are left unchanged
            }

        }

    }

    /**
     * Only the map values are used; the keys just decide which messages go in. The cache held by
     * pager is cleared before the messages are written through upsertSmses.
     */
    public static void flushFavourites(Context context, HashMap<String,
            SmsMessage> smsesToFavourites) {
        ArrayList<SmsMessage> allSmsesToFavourites = new ArrayList<>();
        for (String key : smsesToFavourites.keySet()) {
            SmsMessage message = smsesToFavourites.get(key);
            allSmsesToFavourites.add(message);
        }
        pager.jokeCache.clear();
        upsertSmses(allSmsesToFavourites, context);
    }

    /**
     * Delegates to markSmsRead using the message id.
     */
    public static void markAsRead(Context context, SmsMessage message) {
        markSmsRead(context, message.getSmsId());
    }

    /**
     * Raises the local counter of each message's category row by one and marks the row unsent; a
     * missing row is inserted with counter 1 and click_count 0. For example, a stored counter of 2
     * becomes 3. An id that appears twice in the list is raised twice, because each pass reads the
     * row the previous pass updated.
     */
    public static void incrementCategoryCounts(ArrayList<SmsMessage> smsesTypesToSend, Context context) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        for (SmsMessage smsSummary : smsesTypesToSend) {
            String query = "select * from my_categories where " + smsId + "=?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(smsSummary.getSmsId())});
            boolean makeOne = false;
            int read = 0;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    makeOne = true;
                    cursor.moveToNext();
                    read = cursor.getInt(cursor.getColumnIndex(isFromMe));
                    cursor.close();
                    cursor = null;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (makeOne) {
                ContentValues values = new ContentValues();
                read++;
                values.put(isFromMe, read);
                values.put(sentToServer, 0);
                database.update("my_categories", values, smsId + "=?",
                        new String[]{String.valueOf(smsSummary.getSmsId())});
            } else {
                ContentValues values = new ContentValues();
                values.put(isFromMe, 1);
                values.put(sentToServer, 0);
                values.put(smsId, smsSummary.getSmsId());
                values.put("click_count", 0);
                database.insert("my_categories", null, values);
            }
        }
    }

    /**
     * Returns only the id and folder of rows with is_read=1, whatever their is_fro_me value. There
     * is no ORDER BY, so the order is whatever SQLite returns.
     */
    public static ArrayList<SmsMessage> getReadSmses(Context context) {
        ArrayList<SmsMessage> smses = new ArrayList<>();
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        Cursor query = database.query("TIME_TRAVEL", null, "is_read=1", null, null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                String smsIdStr = query.getString(query.getColumnIndex(smsId));
                String smsFolder = query.getString(query.getColumnIndex(categoryId));
                SmsMessage message = new SmsMessage();
                message.setSmsId(smsIdStr);
                message.setFolder(smsFolder);
                smses.add(message);
            }
        }
        // Only the cursor is closed: the shared static connection may be in use on another thread.
        query.close();
        return smses;
    }

    /**
     * Sets is_read=1 on the matching TIME_TRAVEL row. An unknown id changes nothing and inserts
     * nothing, and has_changed is left as it was.
     */
    public static void markSmsRead(Context context, String smsIdStr) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_read", 1);
        database.update("TIME_TRAVEL", cv, smsId + "=?", new String[]{String.valueOf(smsIdStr)});
    }

    /**
     * Marks each message's category row as sent and stores the message's folder value into
     * click_count. A missing row is inserted with a local counter of 0. Existing rows keep their
     * local counter.
     */
    public static void markCategoriesSynced(ArrayList<SmsMessage> smsTypesToMark,
                                            Context context) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        for (SmsMessage smsModel : smsTypesToMark) {
            String query = "select * from my_categories where " + smsId + "=?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(smsModel.getSmsId())});
            boolean read = false;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    read = true;
                    cursor.close();
                    cursor = null;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (read) {
                ContentValues values = new ContentValues();
                values.put(sentToServer, 1);
                // The folder string is written into the integer click_count column;
                // applyClickCounts later reads it back with getInt.
                values.put("click_count", smsModel.getFolder());
                database.update("my_categories", values, smsId + "=?",
                        new String[]{String.valueOf(smsModel.getSmsId())});
            } else {
                ContentValues values = new ContentValues();
                values.put(isFromMe, 0);
                values.put(sentToServer, 1);
                values.put(smsId, smsModel.getSmsId());
                values.put("click_count", smsModel.getFolder());
                database.insert("my_categories", null, values);
            }
        }
    }

    /**
     * Returns {"smeses": [...]} for rows that need uploading, or null when none do. The key here
     * is smeses, unlike the categories payload, which uses smses.
     */
    public static JsonObject buildChangedSmsJson(Context context) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        String query = "select * from TIME_TRAVEL where " + sentToServer + "='0' " +
                " or " + "has_changed" + "='1' and " + isFromMe + "='1'";
        Cursor cursor = database.rawQuery(query, null);
        JsonObject finalJson = new JsonObject();
        JsonArray smsesArray = new JsonArray();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    JsonObject jsonObject = new JsonObject();
                    // Every entry carries this same fixed literal as app_version.
                    jsonObject.addProperty("app_version", "9.2");
                    jsonObject.addProperty("sms_id", cursor.getString(cursor.getColumnIndex(smsId)));
                    jsonObject.addProperty("sms_type",
                            cursor.getString(cursor.getColumnIndex(categoryId)));
                    jsonObject.addProperty("sms_position",
                            cursor.getString(cursor.getColumnIndex(smsPosition)));
                    jsonObject.addProperty("rating",
                            Float.valueOf(cursor.getFloat(cursor.getColumnIndex(rating))));
                    jsonObject.addProperty("favorite",
                            Integer.valueOf(cursor.getInt(cursor.getColumnIndex(favouriteCount))));
                    jsonObject.addProperty("shared",
                            Integer.valueOf(cursor.getInt(cursor.getColumnIndex(shareCount))));
                    String titleString = cursor.getString(cursor.getColumnIndex("title"));
                    // A null title is sent as an empty string, so the title key is always present.
                    if (titleString == null) titleString = "";
                    else titleString = cursor.getString(cursor.getColumnIndex("title"));
                    jsonObject.addProperty("title", titleString);
                    jsonObject.addProperty("user_id",
                            AppUtils.getOrCreateUserId(context));
                    smsesArray.add(jsonObject);
                }
                cursor.close();
                finalJson.add("smeses", smsesArray);
                return finalJson;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Writes user actions into TIME_TRAVEL. The share count is written only when the label is
     * non-null, the favourite flag only when the note is non-null, and the rating only when the
     * detail is non-null. Existing rows are updated in place. Missing rows are inserted with their
     * text encrypted and marked unsent.
     */
    public static void upsertSmses(ArrayList<SmsMessage> smsesToUpdate, Context context) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        for (SmsMessage smsSummary : smsesToUpdate) {
            String query = "select * from TIME_TRAVEL where " + smsId + "=?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(smsSummary.getSmsId())});
            boolean exist = false;
            int shareCountInt = 0;
            int arrSent = 0;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exist = true;
                    cursor.moveToNext();
                    shareCountInt = cursor.getInt(cursor.getColumnIndex(shareCount));
                    arrSent = cursor.getInt(cursor.getColumnIndex(sentToServer));
                    cursor.close();
                    cursor = null;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (exist) {
                // The counter is raised even when no label is set, but it is only written when the
                // label is non-null. For example, a stored share count of 2 becomes 3 only for a
                // message that has a label.
                shareCountInt++;
                ContentValues values = new ContentValues();
                if (smsSummary.getLabel() != null) {
                    values.put(shareCount, shareCountInt);
                }
                if (smsSummary.getNote() != null) {
                    values.put(favouriteCount, 1);
                }
                if (smsSummary.getDetail() != null) {
                    values.put(rating, smsSummary.getDetail());
                }
                values.put("has_changed", 1);
                // sent_to_server is written back with its current value, so an update does not
                // change the sent state; has_changed=1 is what puts the row back into
                // buildChangedSmsJson.
                values.put(sentToServer, arrSent);
                // Setting is_fro_me to 1 removes the row from loadSmsList and countUnreadSms,
                // since both select is_fro_me='0'.
                values.put(isFromMe, 1);
                values.put("is_read", 1);
                database.update("TIME_TRAVEL", values, smsId + "=?",
                        new String[]{String.valueOf(smsSummary.getSmsId())});
            } else {
                ContentValues values = new ContentValues();
                if (smsSummary.getLabel() != null) {
                    values.put(shareCount, 1);
                }
                if (smsSummary.getNote() != null) {
                    values.put(favouriteCount, 1);
                }
                if (smsSummary.getDetail() != null) {
                    values.put(rating, smsSummary.getDetail());
                }
                values.put(categoryId, smsSummary.getFolder());
                values.put(smsPosition, smsSummary.getIndex());
                values.put(isFromMe, 1);
                values.put(sentToServer, 0);
                try {
                    // If encrypt throws, the sms column is left out of the values and the row is
                    // still inserted, with no text.
                    values.put("sms", ClientFactory.createClient(context).encrypt(smsSummary.getContent()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                values.put("title", smsSummary.getTitle());
                values.put("has_changed", 1);
                values.put("is_read", 1);
                values.put(smsId, smsSummary.getSmsId());
                database.insert("TIME_TRAVEL", null, values);
            }
        }
    }

    /**
     * Counts stored rows with is_fro_me 0 and is_read 0. A count of 0 is returned as 1000, so the
     * result is never 0.
     */
    public static int countUnreadSms(Context context) {
        SmsDatabase smsDatabase = new SmsDatabase(context);
        smsDatabase.openDatabase();
        String query = "select * from TIME_TRAVEL  where " + isFromMe + "='0' and is_read ='0'";
        Cursor cursor = database.rawQuery(query, null);
        int count = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                count = cursor.getCount();
            }
            cursor.close();
        }
        if (count == 0) count = 1000;
        return count;
    }

    /**
     * Marks every id held by ReadStore as read, one markSmsRead call each; ids with no row are
     * skipped silently.
     */
    public static void markPendingAsRead(Context context) {
        ReadStore readStore = new ReadStore();
        ArrayList<String> readSmses = readStore.getReadSmsIds(context);
        for (String sms : readSmses) {
            markSmsRead(context, sms);
        }
    }

    /**
     * Marks every my_categories row as sent; there is no WHERE clause.
     */
    public static void markAllCategoriesSynced(Context context) {
        SmsDatabase db2 = new SmsDatabase(context);
        db2.openDatabase();
        ContentValues values = new ContentValues();
        values.put(sentToServer, 1);
        database.update("my_categories", values, null, null);
    }

    /**
     * Clears has_changed and sets sent_to_server on every TIME_TRAVEL row. Afterwards
     * buildChangedSmsJson returns null until new changes are written.
     */
    public static void markAllSmsSynced(Context context) {
        SmsDatabase db2 = new SmsDatabase(context);
        db2.openDatabase();
        ContentValues values = new ContentValues();
        values.put("has_changed", 0);
        values.put(sentToServer, 1);
        database.update("TIME_TRAVEL", values, null, null);
    }

    /**
     * On the first call getWritableDatabase creates the file or upgrades it, which runs onCreate
     * or onUpgrade. Later helpers reuse the stored connection for as long as it stays open.
     */
    void openDatabase() {
        if (database == null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }
    }

    /**
     * Stores server messages as not from the user, already sent, and unread. Rows that already
     * exist keep every column except coefficient, so their read state and the user's changes
     * survive.
     */
    public void saveSmses(ArrayList<SmsMessage> smses, Context context,
                          OnDateSetListener onDateSetListener) {
        openDatabase();
        int index = 0;
        for (SmsMessage s : smses) {
            index++;
            if (onDateSetListener != null) {
                // The first argument is the 1-based position in the list; the percentage call
                // receives index+1000 and 2000, and the third argument is 1000.
                onDateSetListener.onDateSet(index, AppUtils.percentage(index + 1000, 2000),
                        1000);
            }
            boolean exist = false;
            String query = "select * from TIME_TRAVEL where " + SmsDatabase.smsId + "=?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(s.getSmsId())});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exist = true;
                    cursor.close();
                    cursor = null;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (!exist) {
                ContentValues values = new ContentValues();
                values.put(SmsDatabase.categoryId, s.getFolder());
                values.put(SmsDatabase.smsPosition, s.getIndex());
                values.put(SmsDatabase.coefficient, s.getOrder());
                values.put(SmsDatabase.isFromMe, 0);
                values.put(SmsDatabase.sentToServer, 1);
                values.put("has_changed", 0);
                values.put("is_read", 0);
                values.put(SmsDatabase.smsId, s.getSmsId());
                // The text is stored exactly as passed in, with no encrypt call. loadSmsList
                // decrypts this column, so the text must already arrive encrypted.
                values.put("sms", s.getContent());
                values.put("title", s.getTitle());
                database.insert("TIME_TRAVEL", null, values);
            } else {
                ContentValues values = new ContentValues();
                // An order of 0 leaves the stored coefficient unchanged, so an existing sort
                // position is never reset to 0.
                if (s.getOrder() != 0) {
                    values.put(SmsDatabase.coefficient, s.getOrder());
                    database.update("TIME_TRAVEL", values,
                            SmsDatabase.smsId + "=?", new String[]{String.valueOf(s.getSmsId())});
                }
            }
        }

        // The read ids from ReadStore are applied only when a listener is given, after a 0, 0, 17
        // call. The updates use the connection that is already open, the same way
        // markPendingAsRead does.
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(0, 0, 17);
            ReadStore readStore = new ReadStore();
            ArrayList<String> readSmses = readStore.getReadSmsIds(context);
            for (String sms : readSmses) {
                ContentValues values = new ContentValues();
                values.put("is_read", 1);
                database.update("TIME_TRAVEL", values, SmsDatabase.smsId + "=?",
                        new String[]{String.valueOf(sms)});
            }
        }
    }

    /**
     * Both tables use sms_id as an integer primary key. title is declared integer, but with
     * integer affinity SQLite still stores text that does not convert to a number. rating,
     * favourite_count and share_count have text affinity.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS TIME_TRAVEL(" +
                        smsId + " INTEGER PRIMARY KEY NOT NULL," +
                        "sms" + " TEXT," +
                        smsPosition + " TEXT," +
                        sentToServer + " integer," +
                        isFromMe + " integer," +
                        "is_read" + " integer," +
                        "title" + " integer," +
                        categoryId + " text," +
                        rating + " text," +
                        favouriteCount + " text," +
                        shareCount + " text, " +
                        "has_changed integer," +
                        coefficient + " integer default 0)");
        sqLiteDatabase.execSQL
                ("CREATE TABLE IF NOT EXISTS  my_categories(" +
                        smsId + " INTEGER PRIMARY KEY NOT NULL," +
                        sentToServer + " integer," +
                        isFromMe + " integer," +
                        "click_count" + " integer)");
    }

    /**
     * The constructor passes version 2, so an upgrade from version 1 takes the second branch and
     * adds coefficient with default 0; existing rows then sort as equal until saveSmses sets their
     * order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (newVersion < 2) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TIME_TRAVEL");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS my_categories");
            onCreate(sqLiteDatabase);
        } else if (newVersion == 2) {
            sqLiteDatabase.execSQL("ALTER TABLE TIME_TRAVEL ADD COLUMN " +
                    SmsDatabase.coefficient + " integer default 0");
        }
    }

}
