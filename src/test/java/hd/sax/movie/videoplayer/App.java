package hd.sax.movie.videoplayer;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import device.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Test helper: writes MP4 files, scans them and starts the app on them.
 */
class App {

    /** Writes an MP4 file of the given length whose mvhd box gives the duration in ms. */
    static File mp4(File folder, String name, int milliseconds, long bytes) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.writeInt(36);
            out.writeBytes("moov");
            out.writeInt(28);
            out.writeBytes("mvhd");
            out.write(new byte[12]);
            out.writeInt(1000);
            out.writeInt(milliseconds);
            out.setLength(bytes);
        }
        return file;
    }

    static void scan(File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getPath();
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), paths, null, null);
    }

    /** Registers the MediaStore stand-in, scans the files and starts MainActivity. */
    static MainActivity start(File... files) {
        // A new process starts with the gallery's static selection flag cleared.
        VideoGallaryFragment.longpressed = false;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        scan(files);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the album row and returns the gallery that it shows. */
    static VideoGallaryFragment open(MainActivity activity, int album) {
        activity.albumList.performItemClick(null, album, album);
        idle();
        return (VideoGallaryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View row(VideoGallaryFragment gallery, int position) {
        return gallery.ListOfAlbum.getAdapter().getView(position, null, gallery.ListOfAlbum);
    }

    /** Long-presses the row as the ListView does, and returns the row. */
    static View longPress(VideoGallaryFragment gallery, int position) {
        View row = row(gallery, position);
        gallery.ListOfAlbum.getOnItemLongClickListener().onItemLongClick(gallery.ListOfAlbum, row, position, position);
        return row;
    }

    /** "name size duration" for a video row, "ad" for an ad row. */
    static String text(View row) {
        if (row.findViewById(R.id.itemOfAlbum).getVisibility() != View.VISIBLE) return "ad";
        return ((TextView) row.findViewById(R.id.filename)).getText() + " "
                + ((TextView) row.findViewById(R.id.filesize)).getText() + " "
                + ((TextView) row.findViewById(R.id.fileduration)).getText();
    }

    /** The text of every row the gallery shows, or "no data" when it shows its no-data text. */
    static String rows(VideoGallaryFragment gallery) {
        if (gallery.txtNoData.getVisibility() == View.VISIBLE) return "no data";
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < gallery.ListOfAlbum.getAdapter().getCount(); i++) {
            rows.append(i == 0 ? "" : ", ").append(text(row(gallery, i)));
        }
        return rows.toString();
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
