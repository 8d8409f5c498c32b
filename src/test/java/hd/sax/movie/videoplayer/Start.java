/*
 * Loads every file under the folder named by the videos property into the app and prints the album
 * names, then each album's title and row texts. Each album is opened in turn and closed with Back,
 * so the next open finds the list visible again.
 */
package hd.sax.movie.videoplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app under Robolectric on the files of a folder and prints what it shows:
 * mvn -B test -Dtest=Start -Dvideos=/some/folder
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        String folder = System.getProperty("videos");
        // The run fails at once with this hint when the property is missing.
        assertNotNull("name the folder of videos with -Dvideos=/some/folder", folder);
        List<File> files = new ArrayList<>();
        collect(new File(folder).getAbsoluteFile(), files);
        MainActivity activity = App.start(files.toArray(new File[0]));

        System.out.println(activity.getSupportActionBar().getTitle());
        int albums = activity.albumList.getCount();
        for (int i = 0; i < albums; i++) {
            System.out.println("  " + activity.albumList.getItemAtPosition(i));
        }
        // Back pops the gallery, and idling lets the back-stack listener show the list before the
        // next tap.
        for (int i = 0; i < albums; i++) {
            VideoGallaryFragment gallery = App.open(activity, i);
            System.out.println(activity.getSupportActionBar().getTitle() + ":\n  "
                    + App.rows(gallery).replace(", ", "\n  "));
            activity.onBackPressed();
            App.idle();
        }
    }

    /**
     * listFiles returns null for anything that is not a readable directory, so such a path is
     * collected as a file; the recursion flattens all subfolders.
     */
    private static void collect(File file, List<File> files) {
        File[] children = file.listFiles();
        if (children == null) {
            files.add(file);
            return;
        }
        for (File child : children) collect(child, files);
    }
}
