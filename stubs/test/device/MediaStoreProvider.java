// Stand-in for the device's MediaStore, which Robolectric lacks: register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Video rows behind MediaStore.Video.Media.EXTERNAL_CONTENT_URI and thumbnail rows behind
 * MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, in an in-memory SQLite database.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                        + " title TEXT, _size INTEGER, duration INTEGER, bucket_id INTEGER,"
                        + " bucket_display_name TEXT)");
                db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, video_id INTEGER, _data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The last path segment names the table: .../video/media or .../video/thumbnails. */
    private static String table(Uri uri) {
        // An item uri such as .../video/media/5 gives "5" as the table here, unlike the device's
        // MediaStore, which serves single rows by id.
        return uri.getLastPathSegment();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Names no MIME type, unlike the device's MediaStore, which gives one for its video uris.
        return null;
    }
}
