/*
 * Queues user reports about messages in the Report table, each with a sent flag of 0.
 * getUnsentReports packs the unsent rows into one JSON payload together with the user id.
 * markReportsSent then sets the flag on every row. The intended order is getUnsentReports, send,
 * then markReportsSent, and any row added between those calls is also marked sent.
 */
package gardazo.mikemaina.com.gardazo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

import java.util.ArrayList;

public class ReportStore {


    public ArrayList<String> getReports(Context context) {
        ArrayList<String> smses = new ArrayList<>();
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getReadableDatabase();
        // Only the ids are returned. The details are read into the record but then dropped.
        Cursor c = myDataBase.query("report", null, null, null, null, null, "ID ASC");
        if (c != null) {
            while (c.moveToNext()) {
                SmsMessage record = new SmsMessage();
                record.setSmsId(c.getString(c.getColumnIndex("SMSID")));
                record.setContent(c.getString(c.getColumnIndex("details")));
                smses.add(record.getSmsId());
            }
            c.close();
        }
        myDataBase.close();
        return smses;
    }

    public void addReport(String smsId, Context context, String details) {

        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("SMSID", smsId);
        cv.put("details", details);
        // 0 means not yet sent, and getUnsentReports selects rows on this value.
        cv.put("sent_to_server", 0);
        myDataBase.insert("report", null, cv);
        myDataBase.close();


    }

    public JsonObject getUnsentReports(Context context) {
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getReadableDatabase();
        // The column has INTEGER affinity, so SQLite converts the text '0' and it matches rows
        // stored as 0.
        Cursor c = myDataBase.rawQuery("select * from report where sent_to_server='0'",null);
        JsonObject totalJo = new JsonObject();
        JsonArray sms_arr = new JsonArray();
        // The payload has the shape
        // {"smses":[{"sms_id":..,"details":..,"app_version":"9.2"},...],"user_id":..}, and every
        // entry carries the same fixed version string.
        if(c!=null && c.getCount()>0){
            while(c.moveToNext()){
                JsonObject jo = new JsonObject();
                jo.addProperty("sms_id",c.getString(c.getColumnIndex("SMSID")));
                jo.addProperty("details",c.getString(c.getColumnIndex("details")));
                jo.addProperty("app_version","9.2");
                sms_arr.add(jo);
            }
            c.close();
            myDataBase.close();
            totalJo.add("smses",sms_arr);
            totalJo.addProperty("user_id",AppUtils.getOrCreateUserId(context));

            return totalJo;
        }
        // When there are no unsent rows, this returns null rather than an empty payload, so
        // callers must check for null.
        if (c != null) c.close();
        myDataBase.close();
        return null;
    }

    public void markReportsSent(Context context) {
        DatabaseHelper mH = new DatabaseHelper(context);
        SQLiteDatabase myDataBase = mH.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sent_to_server", 1);
        // A null where clause updates every row, including rows already sent.
        myDataBase.update("report",cv,null,null);
        myDataBase.close();
    }

}
