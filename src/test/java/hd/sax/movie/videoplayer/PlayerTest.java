/*
 * Checks that tapping a gallery row starts the player activity with the file's path and that the
 * player then plays it.
 */
package hd.sax.movie.videoplayer;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void everyTapOnARowPlaysItsVideoTheThirdAtOnceToo() throws IOException {
        File video = App.mp4(folder.getRoot(), "a.mp4", 5000, 1000);
        MainActivity activity = App.start(video);
        // The click handler sits on the row's itemOfAlbum view, and row 1 is the video after the
        // ad row.
        View row = App.row(App.open(activity, 0), 1).findViewById(R.id.itemOfAlbum);
        Intent intent = null;
        // Each of the three taps must start the player with the same path; the test name stresses
        // the third.
        for (int tap = 1; tap <= 3; tap++) {
            row.performClick();
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(View_For_lastVideo.class.getName(), intent.getComponent().getClassName());
            assertEquals(video.getPath(), intent.getStringExtra("videofilename"));
        }

        // Building the player from the last captured intent checks that the extra it carries
        // reaches the VideoView.
        VideoView player = Robolectric.buildActivity(View_For_lastVideo.class, intent).setup().get()
                .findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
    }
}
