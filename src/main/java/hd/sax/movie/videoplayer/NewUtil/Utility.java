/*
 * Copies one MediaStore video row into a WTDVideo along with a thumbnail path that the caller
 * supplies.
 */
package hd.sax.movie.videoplayer.NewUtil;

import android.database.Cursor;
import android.provider.MediaStore;

import hd.sax.movie.videoplayer.Model.WTDVideo;

public class Utility {

    /**
     * Reads the video at the cursor's current row of MediaStore.Video.Media.
     */
    public static WTDVideo getVideoDetailsModel(Cursor cursor, String thumbnailPath) {
        WTDVideo video = new WTDVideo();
        video.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        // getColumnIndex gives -1 for a column missing from the cursor's projection, so the query
        // must select all five columns. DURATION and SIZE come back as text, and DURATION may be
        // null.
        video.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        video.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        video.duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        video.size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        video.thumbnailPath = thumbnailPath;
        return video;
    }
}
