/*
 * Serves picture rows from an in-memory SQLite table under the media store authority, so app code
 * that queries MediaStore images sees the pictures a test adds. install registers the provider for
 * the running test. addPicture writes a small file to the cache directory, then inserts a row
 * through the content resolver, which reaches insert here. Every operation ignores its URI and
 * uses the single images table. The date counter is static, so it keeps rising across tests in the
 * same JVM.
 */
package com.f2c.changjiw;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The device's media store ("media" authority) for tests, which Robolectric lacks: its pictures are
 * the rows tests insert into MediaStore.Images.Media.EXTERNAL_CONTENT_URI.
 */
public class AlbumProvider extends ContentProvider {
    /**
     * Created in onCreate, so each registration starts with an empty table.
     */
    private SQLiteDatabase db;
    /**
     * Only ever incremented, so each new picture has a later date_added than the one before;
     * sorting by date_added descending lists the last added picture first.
     */
    private static long added;

    /** Registers the media store for the running test. */
    public static void install() {
        // Must run before addPicture, or the resolver has no provider for the authority.
        Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a small picture file and puts it into the album bucket, newest; returns its path. */
    public static String addPicture(String bucket, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // The file holds only a short text, not image data, so only its path matters.
        out.write(("picture " + name).getBytes("UTF-8"));
        out.close();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        // Pre-incremented: in a fresh JVM the first picture gets 1, the next 2, and so on.
        row.put(MediaStore.Images.Media.DATE_ADDED, ++added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        // A null path opens a database held only in memory.
        db = SQLiteDatabase.create(null);
        // The column names match the MediaStore keys that addPicture puts, so ContentValues map
        // straight onto columns.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the requested URI with the new row id appended; a failed insert gives id -1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection and sort order go to SQLite unchanged, so callers must use this
        // table's column names.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same type for every URI.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, selection, args);
    }
}
