/*
 * Keeps a record of each downloaded item in a single SQLite table and deletes the matching file
 * when a record is removed. add writes one row, getAllDownloads reads the rows back into
 * DownloadItem objects by column position, and deleteItem removes a row by id and then the file in
 * the app's download folder. removeAll takes a snapshot with getAllDownloads and passes each item
 * to deleteItem.
 */
package com.galvatro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.galvatro.object.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    Context context;

    /**
     * Raising this number makes onUpgrade run, which drops the table and every stored download
     * record.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "donwload";

    // Table name
    private static final String TABLE = "data";

    // Column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order matters, because getAllDownloads reads columns by position 0 to 5.
        String CREATE_DOWNLOADS_TABLE = "CREATE TABLE " + TABLE + "(" + KEY_ID + " INTEGER PRIMARY KEY, listing_type TEXT, source_id TEXT, content TEXT,path TEXT, current_index INTEGER)";
        db.execSQL(CREATE_DOWNLOADS_TABLE);
    }

    // Adding new download entry
    public void add(String listing_type, String source_id, String content, String path, int current_index) {
        // Each call opens the database and closes it after the insert; the id column is INTEGER
        // PRIMARY KEY, so SQLite assigns it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("listing_type", listing_type);
        values.put("source_id", source_id);
        values.put("content", content);
        values.put("path", path);
        values.put("current_index", current_index);

        // Inserting Row
        db.insert(TABLE, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);

        // Create tables again
        onCreate(db);

    }

    public void deleteItem(DownloadItem item) {

        SQLiteDatabase db = this.getWritableDatabase();

        // The row is deleted first, whether or not the file deletion below succeeds; the toast
        // reports only the file result.
        db.delete(TABLE, KEY_ID + " = ?",
                new String[]{String.valueOf(item.id)});


        // Only the last path segment is used: for a path "a/b/song.mp3", the file removed is
        // dataDir/download/song.mp3, whatever folder the stored path named.
        String[] arr = item.path.split("/");

        int len = arr.length;
        String last = arr[len - 1];

        String path = context.getApplicationInfo().dataDir + "/download/" + last;

        File file = new File(path);

        boolean deleted = file.delete();

        if (deleted) {
            Toast.makeText(context,"Deleted",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,"Not Deleted",Toast.LENGTH_SHORT).show();
        }

        db.close();
    }


    public void removeAll() {
        // The list is read before anything is deleted, so the deletions cannot change which items
        // the loop visits; each deleteItem opens and closes the database on its own.
        int size = getAllDownloads().size();
        List<DownloadItem> list = getAllDownloads();

        for (int i = 0; i < size; i++) {
            deleteItem(list.get(i));
        }

    }


    // Getting all download items
    public List<DownloadItem> getAllDownloads() {
        List<DownloadItem> downloadList = new ArrayList<DownloadItem>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DownloadItem item = new DownloadItem();

                // Column 0 is the id and column 5 is current_index; both are read as strings and
                // parsed, and a null value would throw NumberFormatException.
                item.id = Integer.parseInt(cursor.getString(0));
                item.listing_type = cursor.getString(1);
                item.source_id = cursor.getString(2);
                item.content = cursor.getString(3);
                item.path = cursor.getString(4);
                item.current_index = Integer.parseInt(cursor.getString(5));

                downloadList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return downloadList;
    }

}
