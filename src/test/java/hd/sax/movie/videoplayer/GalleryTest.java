/*
 * Drives one album's gallery under Robolectric on generated MP4 files in a temporary Movies
 * folder. It checks the ad rows, refresh, the long-press actions (rename, delete, share, info) and
 * the row text. Each test first calls open, which scans the files and taps album row 0, so
 * activity and gallery are set before any assertion.
 */
package hd.sax.movie.videoplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private VideoGallaryFragment gallery;

    /**
     * 3,723,000 ms is 1 h 2 min 3 s, and 1,572,864 bytes is 1.5 × 1,048,576, so each row is
     * expected to read "1:02:03" and "1.5 MB".
     */
    private File video(String name) throws IOException {
        return App.mp4(new File(folder.getRoot(), "Movies"), name, 3_723_000, 1_572_864);
    }

    /**
     * All files share the Movies folder, so they form the single album at row 0.
     */
    private void open(String... names) throws IOException {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) files[i] = video(names[i]);
        activity = App.start(files);
        gallery = App.open(activity, 0);
    }

    private static String row(int n) {
        return "v" + n + ".mp4 1.5 MB 1:02:03";
    }

    /**
     * The network counts as connected by default, so an ad row is expected at positions 0, 5 and
     * 10, ahead of v1, v5 and v9.
     */
    @Test
    public void showsAnAdRowBeforeEachGroupOfFourVideosWhenOnline() throws IOException {
        open("v1.mp4", "v2.mp4", "v3.mp4", "v4.mp4", "v5.mp4", "v6.mp4", "v7.mp4", "v8.mp4", "v9.mp4");
        assertEquals("ad, " + row(1) + ", " + row(2) + ", " + row(3) + ", " + row(4) + ", ad, " + row(5) + ", "
                + row(6) + ", " + row(7) + ", " + row(8) + ", ad, " + row(9), App.rows(gallery));
    }

    @Test
    public void showsNoAdRowsOffline() throws IOException {
        // Going offline must happen before open, because the expected rows show no ads at all once
        // loaded.
        App.offline();
        open("v1.mp4", "v2.mp4", "v3.mp4", "v4.mp4", "v5.mp4");
        assertEquals(row(1) + ", " + row(2) + ", " + row(3) + ", " + row(4) + ", " + row(5), App.rows(gallery));
    }

    /**
     * Row 0 is the ad row. The fallback container is expected to show beside the banner container,
     * and a video row at position 1 hides the banner container.
     */
    @Test
    public void adRowShowsTheFallbackWhenTheBannerFails() throws IOException {
        open("v1.mp4");
        View ad = App.row(gallery, 0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.startappcontainer).getVisibility());
        assertEquals(View.GONE, App.row(gallery, 1).findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void pullToRefreshAndTheRefreshItemReloadFromMediaStore() throws Exception {
        open("v1.mp4");
        App.scan(video("v2.mp4"));
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // fetches it and invokes it to simulate a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(gallery.swipeRefreshLayout)).onRefresh();
        assertEquals("ad, " + row(1) + ", " + row(2), App.rows(gallery));

        App.scan(video("v3.mp4"));
        // The options-menu refresh item should reload just as the pull did, now also picking up
        // v3.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.refresh));
        assertEquals("ad, " + row(1) + ", " + row(2) + ", " + row(3), App.rows(gallery));
    }

    /**
     * Position 1 is the first video, because row 0 is an ad. A long press should grey it and show
     * the action bar lay.
     */
    @Test
    public void longPressGreysTheRowAndShowsTheActions() throws IOException {
        open("v1.mp4");
        View row = App.longPress(gallery, 1);
        assertEquals(activity.getResources().getColor(R.color.greySelect),
                ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.VISIBLE, gallery.lay.getVisibility());
    }

    /**
     * An empty name is expected to fail with a toast and leave v1.mp4 in place. The dialog is
     * prefilled with the title "v1", without its extension, and a valid name moves the file so the
     * row reads v7.
     */
    @Test
    public void renameMovesTheFileAndAFailedOneToasts() throws IOException {
        open("v1.mp4");
        App.longPress(gallery, 1);
        rename("");
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder.getRoot(), "Movies/v1.mp4").exists());

        assertEquals("v1", rename("v7.mp4"));
        assertFalse(new File(folder.getRoot(), "Movies/v1.mp4").exists());
        assertTrue(new File(folder.getRoot(), "Movies/v7.mp4").exists());
        assertEquals("ad, " + row(7), App.rows(gallery));
    }

    /** Types the name into the rename dialog, presses OK and returns the name it was prefilled with. */
    private String rename(String name) {
        // The dialog's custom view is the EditText that holds the name.
        gallery.imgedit.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        String prefilled = field.getText().toString();
        field.setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
        return prefilled;
    }

    /**
     * Idling the main looper after the click runs any work the button posted.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        App.idle();
    }

    /**
     * Cancel keeps v1 selected, so the second press of delete works without another long press.
     * Deleting the last video should leave the no-data text instead of a lone ad row.
     */
    @Test
    public void deleteRemovesTheFileAndItsRowOnOkOnly() throws IOException {
        open("v1.mp4", "v2.mp4");
        App.longPress(gallery, 1);
        gallery.imgdelete.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(folder.getRoot(), "Movies/v1.mp4").exists());
        assertEquals("ad, " + row(1) + ", " + row(2), App.rows(gallery));

        gallery.imgdelete.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(folder.getRoot(), "Movies/v1.mp4").exists());
        assertEquals("ad, " + row(2), App.rows(gallery));

        App.longPress(gallery, 1);
        gallery.imgdelete.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("no data", App.rows(gallery));
    }

    @Test
    public void shareSendsTheVideoToAChooser() throws IOException {
        open("v1.mp4");
        App.longPress(gallery, 1);
        gallery.imgshare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The expected EXTRA_STREAM is the content URI built from the file's MediaStore _id, so
        // the row is looked up by its _data path.
        Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?",
                new String[]{new File(folder.getRoot(), "Movies/v1.mp4").getPath()}, null);
        row.moveToFirst();
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * The second file is 100 zero bytes with no mvhd box, so MediaStore has no duration for it,
     * and the info dialog is expected to show an empty count.
     */
    @Test
    public void infoShowsPathTitleSizeAndDuration() throws IOException {
        File v1 = video("v1.mp4"), noDuration = new File(folder.getRoot(), "Movies/v2.mp4");
        Files.write(noDuration.toPath(), new byte[100]);
        activity = App.start(v1, noDuration);
        gallery = App.open(activity, 0);
        App.longPress(gallery, 1);
        gallery.imginfo.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(v1.getPath(), text(info, R.id.location));
        assertEquals("v1", text(info, R.id.title));
        assertEquals("1.5 MB", text(info, R.id.size));
        assertEquals("1:02:03", text(info, R.id.count));

        // Selection is cleared before position 2, the second video, is long-pressed.
        gallery.removeSelect();
        App.longPress(gallery, 2);
        gallery.imginfo.performClick();
        assertEquals("", text(ShadowDialog.getLatestDialog(), R.id.count));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
