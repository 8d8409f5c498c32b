/*
 * Looks up a video's thumbnail file path in MediaStore's thumbnail table by the video's id.
 */
package hd.sax.movie.videoplayer.NewUtil;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class MediaDAO {

    /**
     * The path of the video's thumbnail in MediaStore, or "" when it has none.
     */
    public static String getVideoMediaThumbnailsPathByID(Context context, int videoId) {
        // An empty string is returned when the cursor is null, has no row, or the row's path is
        // null.
        String path = "";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[]{String.valueOf(videoId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
