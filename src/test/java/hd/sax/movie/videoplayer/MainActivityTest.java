/*
 * Checks the album list, the gallery title and rows, the search filter, and how Back and Up move
 * between the gallery and the list. The tests run on small MP4 files whose folder becomes the
 * album.
 */
package hd.sax.movie.videoplayer;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each name is a path relative to the temporary root, and its parent folder becomes the album.
     * Every file lasts 5000 ms and is 1000 bytes, which the rows show as "00:05" and "0.0 MB".
     */
    private MainActivity start(String... names) throws IOException {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = App.mp4(new File(folder.getRoot(), names[i]).getParentFile(),
                    new File(names[i]).getName(), 5000, 1000);
        }
        return App.start(files);
    }

    /**
     * Three files in two folders give two rows sorted by name, so Holiday is row 1. A gallery
     * created without an album argument is expected to be titled "Videos" and to list every video
     * in MediaStore order.
     */
    @Test
    public void listsOneRowPerAlbumAndOpensItsGallery() throws IOException {
        MainActivity activity = start("Holiday/a.mp4", "Clips/c.mp4", "Holiday/b.mp4");
        assertEquals(2, activity.albumList.getCount());
        assertEquals("Clips", activity.albumList.getItemAtPosition(0));
        assertEquals("Holiday", activity.albumList.getItemAtPosition(1));

        VideoGallaryFragment gallery = App.open(activity, 1);
        assertEquals("Holiday", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.albumList.getVisibility());
        assertEquals("ad, a.mp4 0.0 MB 00:05, b.mp4 0.0 MB 00:05", App.rows(gallery));

        VideoGallaryFragment every = new VideoGallaryFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, every).commitNow();
        assertEquals("Videos", activity.getSupportActionBar().getTitle());
        assertEquals("ad, a.mp4 0.0 MB 00:05, c.mp4 0.0 MB 00:05, b.mp4 0.0 MB 00:05", App.rows(every));
    }

    /**
     * The expectations show a case-insensitive match against the start of the title or of a piece
     * split at "_", "-" or a space. "each" finds nothing even though "Beach" contains it.
     */
    @Test
    public void searchFieldFiltersByTitleAndItsPieces() throws IOException {
        MainActivity activity = start("Movies/My_Clip-2.mp4", "Movies/Beach Day.mp4", "Movies/sunset.mp4");
        VideoGallaryFragment gallery = App.open(activity, 0);
        SearchView search = find(activity.getWindow().getDecorView());

        search.setQuery("my_CLIP", false);
        assertEquals("My_Clip-2.mp4 0.0 MB 00:05", App.rows(gallery));
        search.setQuery("clip", false);
        assertEquals("My_Clip-2.mp4 0.0 MB 00:05", App.rows(gallery));
        search.setQuery("2", false);
        assertEquals("My_Clip-2.mp4 0.0 MB 00:05", App.rows(gallery));
        search.setQuery("day", false);
        assertEquals("Beach Day.mp4 0.0 MB 00:05", App.rows(gallery));
        // A filtered list has no ad row, so position 0 is Beach Day itself.
        App.longPress(gallery, 0);
        gallery.imginfo.performClick();
        assertEquals("Beach Day", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());
        search.setQuery("each", false);
        assertEquals("no data", App.rows(gallery));
        search.setQuery("", false);
        // An empty query restores all three videos plus one ad row, four rows in all.
        assertEquals(4, gallery.ListOfAlbum.getAdapter().getCount());
    }

    /**
     * The first Back only clears the static selection flag and hides lay, keeping the gallery. The
     * second pops the gallery and shows the album list again.
     */
    @Test
    public void backLeavesSelectionModeBeforeTheGallery() throws IOException {
        MainActivity activity = start("Movies/a.mp4");
        VideoGallaryFragment gallery = App.open(activity, 0);
        App.longPress(gallery, 1);
        assertTrue(VideoGallaryFragment.longpressed);

        activity.onBackPressed();
        App.idle();
        assertFalse(VideoGallaryFragment.longpressed);
        assertEquals(View.GONE, gallery.lay.getVisibility());
        assertEquals(View.GONE, activity.albumList.getVisibility());

        activity.onBackPressed();
        App.idle();
        assertEquals(View.VISIBLE, activity.albumList.getVisibility());
    }

    @Test
    public void upReturnsToTheAlbumList() throws IOException {
        MainActivity activity = start("Movies/a.mp4");
        App.open(activity, 0);
        // android.R.id.home is the Up arrow. It should empty the back stack, restore the app title
        // and clear DISPLAY_HOME_AS_UP.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        App.idle();

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, activity.albumList.getVisibility());
        assertEquals("Video Gallery", activity.getSupportActionBar().getTitle());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    /**
     * Depth-first search of the view tree, returning the first SearchView found or null.
     */
    private static SearchView find(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
