/*
 * Builds the album list from MediaStore's video table, one row per bucket id, and opens a
 * VideoGallaryFragment for the tapped album. The albums list and the adapter's names list are
 * filled together, so a row position indexes both. The gallery is added over the container on the
 * back stack while the list is hidden. Search text, Back and the back stack's return to zero
 * entries all act on whatever fragment sits in the container.
 */
package hd.sax.movie.videoplayer;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hd.sax.movie.videoplayer.Model.Album;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the device's video albums, one row per MediaStore bucket, and hosts the gallery of the
 * album that is tapped.
 */
public class MainActivity extends AppCompatActivity implements
        FragmentManager.OnBackStackChangedListener {
    /**
     * Package-visible, so the tests read its rows and click them directly.
     */
    ListView albumList;
    List<Album> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        albumList = findViewById(R.id.albumList);

        List<String> names = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // Sorting by display name sets the row order; for example, Holiday/a, Clips/c and
        // Holiday/b list as Clips, then Holiday. Only the first row of each bucket is kept.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        // A null cursor skips the loop and leaves both lists empty, so the list shows no rows.
        while (cursor != null && cursor.moveToNext()) {
            // Set.add returns false for a bucket id already seen, so two videos in one bucket give
            // one album. Buckets with the same display name but different ids each keep a row.
            if (seen.add(cursor.getInt(0))) {
                Album album = new Album();
                album.bucketid = cursor.getInt(0);
                album.bucketname = cursor.getString(1);
                albums.add(album);
                names.add(album.bucketname);
            }
        }
        if (cursor != null) cursor.close();

        albumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position is a valid index into albums because the adapter shows names, which
                // runs parallel to it.
                bundle.putSerializable("album", albums.get(position));
                VideoGallaryFragment gallery = new VideoGallaryFragment();
                gallery.setArguments(bundle);
                albumList.setVisibility(View.GONE);
                // The back-stack entry lets Back or Up pop the gallery, and onBackStackChanged
                // then restores the list.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, gallery)
                        .addToBackStack(getString(R.string.title_fragment_gallary))
                        .commit();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // While the album list shows, the container is empty and typed text is ignored.
                VideoGallaryFragment gallery = gallery();
                if (gallery != null) gallery.SetSearchFilter(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * Back first leaves the gallery's selection mode.
     */
    @Override
    public void onBackPressed() {
        VideoGallaryFragment gallery = gallery();
        // longpressed is a static flag on the fragment class, so it is only trusted when a gallery
        // is actually in the container.
        if (gallery != null && VideoGallaryFragment.longpressed) {
            gallery.removeSelect();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the album list again once the gallery is popped.
     */
    @Override
    public void onBackStackChanged() {
        // Only the pop that empties the stack restores the list, title and arrow.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            albumList.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Returns null when no fragment is in the container, and the callers check for that.
     */
    private VideoGallaryFragment gallery() {
        return (VideoGallaryFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
