/*
 * Opens the app's SQLite database, named "JOKEBOOK.DB" at schema version 4, and builds its five
 * tables: read markers, share targets, hidden ids, reports and favourites. The store classes in
 * this package create a new instance on every call. An upgrade from a version below 3 drops and
 * rebuilds only the SHARE table and keeps the others.
 */
package gardazo.mikemaina.com.gardazo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * These ids are inserted into HIDEN whenever onCreate runs. As declared, the array is empty,
     * so seeding adds no rows.
     */
    public String[] hiddenSmsIds = new String[]{
    };


    public DatabaseHelper(Context context) {
        super(context, "JOKEBOOK.DB", null, 4);

    }

    private void seedHiddenSms(SQLiteDatabase sqLiteDatabase) {
        for (String smsId : hiddenSmsIds) {
            ContentValues cv = new ContentValues();
            cv.put("SMSID", smsId);
            sqLiteDatabase.insert("HIDEN", null, cv);
        }

    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets onUpgrade call onCreate on a live database without failing on tables
        // that survive the upgrade.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Read(SMSID INTEGER PRIMARY KEY NOT NULL,category_id TEXT,date text)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SHARE(ID INTEGER PRIMARY KEY NOT NULL,APPNAME TEXT,PACKAGENAME TEXT,CLASSNAME TEXT,ICON BLOB)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS HIDEN(ID INTEGER PRIMARY KEY NOT NULL,SMSID TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Report(ID INTEGER PRIMARY KEY NOT NULL,SMSID TEXT,details TEXT,sent_to_server INTEGER)");
        seedHiddenSms(sqLiteDatabase);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FAVOURITE(ID INTEGER PRIMARY KEY NOT NULL,CONTENT TEXT,CATEGORY TEXT,SMSID TEXT,POS TEXT,TITLE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading from 2 to 4 drops SHARE and recreates it, while 3 to 4 changes nothing.
        // Seeding runs again on this path, and because HIDEN has no unique SMSID, any seeded id
        // would get a second row.
        if (newVersion > oldVersion && oldVersion < 3) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SHARE");
            onCreate(sqLiteDatabase);
        }
    }
}
