/*
 * Keeps the set of hidden message ids in the HIDEN table. Each method opens its own database and
 * closes it before returning. updateHidden reads the stored ids once, then calls hideSms or
 * unhideSms for each record so that the table follows the records' enabled flags.
 */
package gardazo.mikemaina.com.gardazo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

import java.util.ArrayList;

public class HiddenSmsStore {
    public ArrayList<String> getHiddenSmsIds(Context context) {
        ArrayList<String> smses = new ArrayList<>();
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getReadableDatabase();
        Cursor c = myDataBase.query("HIDEN", null, null, null, null, null, "ID ASC");
        if (c != null) {
            while (c.moveToNext()) {
                // Rows come back in insertion order (ID ascending), and duplicate ids are returned
                // as stored.
                smses.add(c.getString(c.getColumnIndex("SMSID")));
            }
            c.close();
        }
        myDataBase.close();
        return smses;
    }

    public void hideSms(String smsId, Context context) {

        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("SMSID", smsId);
        // Nothing checks for uniqueness here, so hiding the same id twice leaves two rows.
        // updateHidden checks before it calls this.
        myDataBase.insert("HIDEN", null, cv);
        myDataBase.close();


    }

    public void updateHidden(ArrayList<SmsRecord> smsRecords, Context context) {
        ArrayList<String> hidden = getHiddenSmsIds(context);
        for (SmsRecord record : smsRecords) {
            // Parsing normalises the id, so "0123" becomes 123 and is stored as "123". A
            // non-numeric id throws NumberFormatException and stops the loop partway, and the
            // changes already made stay applied.
            int smsId = Integer.parseInt(record.getSmsId());
            // Only ids below 40000 are synced. Rows for higher ids are left as they are.
            if (smsId < 40000) {
                if (record.isEnabled()) {
                    // hidden is a snapshot taken before the loop, so a record that appears twice
                    // in the list is checked against the original state both times.
                    if (!hidden.contains("" + smsId)) {
                        hideSms("" + smsId, context);
                    }
                } else {
                    if (hidden.contains("" + smsId)) {
                        unhideSms("" + smsId, context);
                    }

                }
            }

        }
    }

    public void unhideSms(String smsId, Context context) {
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        // Deletes every row with this id, so duplicate rows are all removed.
        myDataBase.delete("HIDEN", "SMSID=?", new String[]{smsId});
        myDataBase.close();
    }
}
