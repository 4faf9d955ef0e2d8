/*
 * Exposes two SQLite tables, tb_app_info and tb_default_app, through fixed content URIs under one
 * authority, and each operation answers only its own URI. Queries use the bare table URIs, inserts
 * go through tb_app_info/0, deletes through tb_app_info/1 and updates through tb_default_app/0.
 * Any other URI leaves the data untouched: query returns null, delete and update return 0, and
 * insert returns the given URI. The database is opened once in onCreate through DatabaseHelper. If
 * that throws, database stays null and no operation touches data: query returns null, delete and
 * update return 0, and insert returns null.
 */
package com.evrotia.goscreenlock.theme.sira.getjar.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    
    /**
     * Codes returned by uriMatcher. The /0 and /1 suffixes are fixed path segments, not row ids,
     * and they select which write is allowed.
     */
    private final static int TB_APP_INFO = 100;
    private final static int TB_APP_INFO_ZERO = 101;
    private final static int TB_APP_INFO_ONE = 102;
    
    private final static int TB_DEFAULT_APP = 200;
    private final static int TB_DEFAULT_APP_ZERO = 201;
    
    static {
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.sira.provider", "tb_app_info",
                TB_APP_INFO);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.sira.provider",
                "tb_app_info/0",
                TB_APP_INFO_ZERO);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.sira.provider",
                "tb_app_info/1",
                TB_APP_INFO_ONE);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.sira.provider", "tb_default_app",
                TB_DEFAULT_APP);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.sira.provider",
                "tb_default_app/0",
                TB_DEFAULT_APP_ZERO);
    }
    
    /**
     * Public URIs whose paths match the patterns registered above.
     */
    public final static Uri appInfoUri = Uri
            .parse("content://com.evrotia.goscreenlock.theme.sira.provider/tb_app_info");
    
    public final static Uri appInfoZeroUri = Uri
            .parse("content://com.evrotia.goscreenlock.theme.sira.provider/tb_app_info/0");
    
    public final static Uri appInfoOneUri = Uri
            .parse("content://com.evrotia.goscreenlock.theme.sira.provider/tb_app_info/1");
    
    public final static Uri defaultAppUri = Uri
            .parse("content://com.evrotia.goscreenlock.theme.sira.provider/tb_default_app");
    
    public final static Uri defaultAppZeroUri = Uri
            .parse("content://com.evrotia.goscreenlock.theme.sira.provider/tb_default_app/0");
    
    private DatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case TB_APP_INFO_ONE:
            // Deletes the rows matched by selection; a null selection deletes every row, as
            // SQLiteDatabase.delete does.
            count = database != null ? database.delete(
                    "tb_app_info", selection, selectionArgs) : 0;
            break;
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports no MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A null uri or null values returns null without writing.
        if (uri == null || values == null) {
            return null;
        }
        switch (uriMatcher.match(uri)) {
        case TB_APP_INFO_ZERO:
            if (database != null) {
                // The insert's row id is not used: the given URI is returned as is, not a row URI.
                database.insert("tb_app_info", null, values);
            } else {
                uri = null;
            }
            break;
        default:
            break;
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        try {
            // Any error opening the database is logged, and onCreate still reports success.
            database = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
        case TB_APP_INFO:
            // Selection, args and sort order pass straight to SQLite for tb_app_info.
            cursor = database != null ? database.query(
                    "tb_app_info", projection, selection,
                    selectionArgs, null, null, sortOrder) : null;
            break;
        case TB_DEFAULT_APP:
            // tb_default_app ignores selection, args and sort order and returns the whole table.
            cursor = database != null ? database.query(
                    "tb_default_app", projection, null,
                    null, null, null, null) : null;
            break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
        // Updates only tb_default_app and returns the number of rows changed.
        case TB_DEFAULT_APP_ZERO:
            if (database != null) {
                count = database.update("tb_default_app",
                        values, selection, selectionArgs);
            }
            break;
        }
        return count;
    }

}
