package gardazo.mikemaina.com.gardazo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Favourite jokes are rows of FAVOURITE(ID, CONTENT, CATEGORY, SMSID, POS, TITLE). Each call opens
 * its own helper and closes the database before returning.
 */
public class FavoriteStore {

    /** SMSID stored for a favourite that came without one; such rows are removed by title. */
    static final String NO_SMS_ID = "32000";

    public void addFavourite(String smsId, String category, String content, Context context, String pos, String title) {
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("SMSID", smsId);
        cv.put("CATEGORY", category);
        cv.put("CONTENT", content);
        cv.put("POS", pos);
        cv.put("TITLE", title);
        myDataBase.insert("FAVOURITE", null, cv);
        myDataBase.close();
    }

    public void addFavourite(String category, String content, Context context, String pos, String title) {
        addFavourite(NO_SMS_ID, category, content, context, pos, title);
    }

    public void removeFavourite(String smsId, Context context) {
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        myDataBase.delete("FAVOURITE", "SMSID=?", new String[]{smsId});
        myDataBase.close();
    }

    public void removeFavoriteByTitle(String title, Context context) {
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        myDataBase.delete("FAVOURITE", "TITLE=?", new String[]{title});
        myDataBase.close();
    }

    /**
     * Maps each favourite's SMS id to its category, for quick membership checks.
     */
    public HashMap<String, String> loadFavorites(Context context) {
        HashMap<String, String> ids = new HashMap<>();
        for (SmsMessage message : getFavorites(context)) {
            ids.put(message.getSmsId(), message.getFolder());
        }
        return ids;
    }

    /**
     * Returns the favourites in insertion order, each with id, category (folder), text, position
     * (index) and title.
     */
    public ArrayList<SmsMessage> getFavorites(Context context) {
        ArrayList<SmsMessage> smses = new ArrayList<>();
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getReadableDatabase();
        Cursor c = myDataBase.query("FAVOURITE", null, null, null, null, null, "ID ASC");
        if (c != null) {
            while (c.moveToNext()) {
                SmsMessage message = new SmsMessage();
                message.setSmsId(c.getString(c.getColumnIndex("SMSID")));
                message.setFolder(c.getString(c.getColumnIndex("CATEGORY")));
                message.setContent(c.getString(c.getColumnIndex("CONTENT")));
                message.setIndex(c.getString(c.getColumnIndex("POS")));
                message.setTitle(c.getString(c.getColumnIndex("TITLE")));
                smses.add(message);
            }
            c.close();
        }
        myDataBase.close();
        return smses;
    }
}
