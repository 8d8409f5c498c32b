// Stand-in for the device's media scanner, which Robolectric lacks: robolectric.properties
// installs it with shadows=device.ShadowMediaScanner, over Robolectric's own shadow.
package device;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {
    private static final int MOOV = 0x6d6f6f76, MVHD = 0x6d766864;

    /**
     * Indexes each existing file into MediaStore, drops the row of each missing one, then calls
     * the callback with the path.
     */
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        Uri media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        for (String path : paths) {
            File file = new File(path);
            context.getContentResolver().delete(media, MediaStore.Video.Media.DATA + " = ?", new String[]{path});
            Uri uri = null;
            if (file.isFile()) {
                String name = file.getName();
                File parent = file.getAbsoluteFile().getParentFile();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Video.Media.DATA, path);
                values.put(MediaStore.Video.Media.SIZE, file.length());
                values.put(MediaStore.Video.Media.BUCKET_ID, parent.getPath().toLowerCase().hashCode());
                values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, parent.getName());
                values.put(MediaStore.Video.Media.DURATION, duration(file));
                uri = context.getContentResolver().insert(media, values);
            }
            if (callback != null) callBack(callback, path, uri);
        }
    }

    /**
     * Calls back on a background thread, as the device does, and waits for it. What the callback
     * throws there, which would end the app on a device, is thrown here.
     */
    private static void callBack(MediaScannerConnection.OnScanCompletedListener callback, String path, Uri uri) {
        Throwable[] crash = new Throwable[1];
        Thread thread = new Thread(() -> callback.onScanCompleted(path, uri));
        thread.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (crash[0] != null) throw new IllegalStateException("the scan callback crashed", crash[0]);
    }

    /** The duration in ms from the MP4 mvhd box inside moov, or null when there is none. */
    static Long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0, end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt(), header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) return null;
                if (type == MOOV) {
                    end = pos + size;
                    pos += header;
                    continue;
                }
                if (type == MVHD) {
                    int version = in.readUnsignedByte();
                    in.skipBytes(version == 1 ? 19 : 11);
                    long scale = in.readInt() & 0xffffffffL;
                    long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return scale == 0 ? null : units * 1000 / scale;
                }
                pos += size;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
