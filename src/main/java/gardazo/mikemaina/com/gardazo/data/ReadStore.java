/*
 * Records which messages have been read in the Read table, along with their category and read
 * time. The readers return ids with the oldest read first, either all of them or filtered by
 * category. markRead writes on a background AsyncTask, while importReadFromServer writes on the
 * caller's thread after fetching its list from SmsDatabase. Both writes replace any existing row
 * for the same id.
 */
package gardazo.mikemaina.com.gardazo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

import java.util.ArrayList;

public class ReadStore {


    public ArrayList<String> getReadSmsIds(Context context) {
        ArrayList<String> smses = new ArrayList<>();
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getReadableDatabase();
        // SQLite table names are case-insensitive, so "read" reaches the table created as Read.
        // Sorting by date ascending puts the earliest-read message first.
        Cursor c = myDataBase.query("read", null, null, null, null, null, "date asc");
        if (c != null) {

            while (c.moveToNext()) {
                // The SmsMessage only carries the id. The list holds just the id strings.
                SmsMessage record = new SmsMessage();
                record.setSmsId(c.getString(c.getColumnIndex("SMSID")));
                smses.add(record.getSmsId());
            }
            c.close();


        }
        myDataBase.close();
        return smses;
    }

    public ArrayList<String> getReadSmsIdsByCategory(Context context, String categoryId) {
        ArrayList<String> smses = new ArrayList<>();
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getReadableDatabase();
        // A null categoryId becomes the text "null" through String.valueOf, so it matches no row
        // stored with a NULL category.
        Cursor c = myDataBase.query("read", null, "category_id=?", new String[]{String.valueOf(categoryId)}, null, null, "date asc");
        if (c != null) {

            while (c.moveToNext()) {
                SmsMessage record = new SmsMessage();
                record.setSmsId(c.getString(c.getColumnIndex("SMSID")));
                smses.add(record.getSmsId());
            }
            c.close();


        }
        myDataBase.close();
        return smses;
    }

    public void markRead(final String smsId, final Context context, final String categoryId) {
        // The write runs off the calling thread and the method returns before the row exists, so a
        // getReadSmsIds call made right afterward may not see it.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                DatabaseHelper mH = new DatabaseHelper(context);
                SQLiteDatabase myDataBase = mH.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("SMSID", smsId);
                cv.put("category_id", categoryId);
                // date holds epoch milliseconds, which is the value both readers sort on.
                cv.put("date", System.currentTimeMillis());
                // SMSID is the primary key, so marking a message again replaces its row. This
                // updates its category and moves it to the end of the date order.
                myDataBase.insertWithOnConflict("read", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                myDataBase.close();
                return null;
            }
        }.execute();

    }

    public void importReadFromServer(Context mContext) {
        // Runs on the caller's thread, and the whole fetch finishes before any row is written.
        ArrayList<SmsMessage> readSmses = SmsDatabase.getReadSmses(mContext);
        DatabaseHelper mH = new DatabaseHelper(mContext);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        for (SmsMessage message : readSmses) {
            ContentValues cv = new ContentValues();
            cv.put("SMSID", message.getSmsId());
            cv.put("category_id", message.getFolder());
            // Imported rows are stamped with the import time, not the original read time, so they
            // sort together after earlier rows, in roughly loop order.
            cv.put("date", System.currentTimeMillis());
            myDataBase.insertWithOnConflict("read", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.close();
    }
}
