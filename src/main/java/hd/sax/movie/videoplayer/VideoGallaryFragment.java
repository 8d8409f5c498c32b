/*
 * Lists device videos from MediaStore, either all of them or only one album's bucket, in a
 * ListView whose rows mix ad placeholders with videos. A long press opens an action bar to rename,
 * delete, share or show details for the pressed row. DisplayVideoList rebuilds the static list and
 * installs a new ImageAdapter over it; creation, pull-to-refresh, the refresh menu item and the
 * media-scanner callbacks after a rename or delete all go through it. The static longpressed flag
 * is set by onItemLongClick and cleared by removeSelect or the delete flow, and while it is set,
 * row taps do not start playback. SetSearchFilter swaps in an adapter over a filtered copy of the
 * list.
 */
package hd.sax.movie.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hd.sax.movie.videoplayer.Model.Album;
import hd.sax.movie.videoplayer.Model.WTDVideo;
import hd.sax.movie.videoplayer.NewUtil.MediaDAO;
import hd.sax.movie.videoplayer.NewUtil.Utility;
import hd.sax.movie.videoplayer.global.Glob_Class;
import hd.sax.movie.videoplayer.global.Globals_Class;
import hd.sax.movie.videoplayer.global.TimeUtils_Class;
import hd.sax.movie.videoplayer.global.Util_Class;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is also the ListView's item long-click listener; onItemLongClick unregisters it on
 * each press and restoreLongClick registers it again.
 */
public class VideoGallaryFragment extends Fragment implements
        AdapterView.OnItemLongClickListener {
    /**
     * Row count of the last MediaStore query, counting rows that are later skipped for a "0.0 MB"
     * size.
     */
    private int count;
    /**
     * Static, so it is shared by every instance of this fragment. It holds ad placeholders (isAd)
     * interleaved with videos. DisplayVideoList assigns a new list object rather than clearing it,
     * so adapters built earlier keep the old one.
     */
    public static ArrayList<WTDVideo> list = new ArrayList<>();
    /**
     * Overwritten on every row bind with the file of the row being bound.
     */
    File videoFile;

    TextView txtNoData;
    /**
     * Read from the "album" argument; when null, DisplayVideoList queries every video instead of
     * one bucket.
     */
    private Album album;
    public List<String> selection;
    RelativeLayout adViewContainer;
    /**
     * Reallocated to the cursor's row count on each reload.
     */
    private boolean[] thumbnailsselection;

    private ImageAdapter imageAdapter;
    /**
     * Static; while true, the row click listener in ImageAdapter skips playback.
     */
    public static boolean longpressed = false;
    SwipeRefreshLayout swipeRefreshLayout;
    Menu mMenu;
    /**
     * Filled by the info button just before CustomDialogClass is shown; the dialog reads them in
     * its onCreate, so they must be set before show().
     */
    private String name, infoPath, infoDuration, infoSize;
    ImageView imgdelete, imginfo, imgedit, imgshare;
    /**
     * Per-video match flag used by Filter; reset for each video so that a video is added at most
     * once.
     */
    boolean isFilter = false;
    /**
     * Reallocated to the cursor's row count on each reload.
     */
    private Bitmap[] thumbnails;
    /**
     * Container of the rename/delete/share/info buttons, shown on a long press and hidden again
     * when the selection ends.
     */
    LinearLayout lay;
    ListView ListOfAlbum;

    /**
     * Last result of Filter; an adapter over it is installed while the search text is non-empty.
     */
    ArrayList<WTDVideo> videoSearchlist = new ArrayList<>();
    // Reloads the list; the scan callbacks post it, since the scanner calls them on a background
    // thread.
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            DisplayVideoList();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it; the fragment manager adds the returned root.
        View root = inflater.inflate(R.layout.fragment_video_gallary, container, false);
        Bundle bundle = this.getArguments();
        // Without arguments the title is "Videos" and album stays null, so every video is listed.
        if (bundle != null) {
            album = (Album) bundle.getSerializable("album");
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(album.bucketname);
            (((MainActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } else {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle("Videos");
            (((MainActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }


        adViewContainer = root.findViewById(R.id.adView);
        txtNoData = root.findViewById(R.id.txtNoData);
        imgedit = root.findViewById(R.id.imgedit);
        imgdelete = root.findViewById(R.id.imgdelete);
        imgshare = root.findViewById(R.id.imgshare);
        imginfo = root.findViewById(R.id.imginfo);
        ListOfAlbum = root.findViewById(R.id.PhoneImageGrid);
        lay = root.findViewById(R.id.lay);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        // Long presses on list items reach onItemLongClick until it unregisters itself.
        ListOfAlbum.setOnItemLongClickListener(this);
        // The first load runs synchronously on the UI thread, querying MediaStore and building the
        // adapter before the view is returned.
        DisplayVideoList();


        // DisplayVideoList stops the refresh spinner itself once the new list is bound.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DisplayVideoList();
            }
        });


        // Needed so that onOptionsItemSelected receives the home and refresh items.
        setHasOptionsMenu(true);
        return root;
    }


    /**
     * Greys the pressed row, shows the action bar and rebinds all four action buttons to this
     * position. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // Removing the listener means only one row can be long-pressed at a time.
        // restoreLongClick() puts it back, from the delete flow or from removeSelect().
        ListOfAlbum.setOnItemLongClickListener(null);
        // Blocks playback taps until removeSelect or the delete flow clears it.
        longpressed = true;
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        lay.setVisibility(View.VISIBLE);
        // The action buttons capture this position and index the list that the adapter shows: the
        // static list with its ad placeholders, or the search results.
        final ArrayList<WTDVideo> shown = imageAdapter.videoList;
        // Rename: asks for a new name and renames the file within its current folder.
        imgedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                final EditText edittext = new EditText(getActivity());
                alert.setMessage("Rename to");

                // The field is prefilled with the title and selects all on focus, so typing
                // replaces the whole name.
                edittext.setText(shown.get(position).title);
                edittext.setSelectAllOnFocus(true);

                alert.setView(edittext);

                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                String newName = edittext
                                        .getText().toString();
                                String old = shown.get(position).path;

                                File from = new File(old);
                                // The folder is cut at the last '/': "/sdcard/Movies/a.mp4" gives
                                // "/sdcard/Movies". The typed name is used exactly as entered, so
                                // renaming to "b" gives "/sdcard/Movies/b".
                                String foldername = old.substring(
                                        0,
                                        old.lastIndexOf('/'));

                                File to = new File(foldername
                                        + "/" + newName);

                                Log.i("xxxxx", "onClick: " + old);
                                Log.i("xxxxx", "onClick: " + foldername + "/"
                                        + newName);

                                // On success, renameVideoFile also deletes the old MediaStore row
                                // and broadcasts a scan for the new file.
                                boolean fileRenamed = renameVideoFile(getActivity().getApplicationContext(), from, to);
                                // Scan broadcasts for both the old and the new path are sent
                                // whether or not the rename succeeded.
                                getActivity().sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(from)));

                                getActivity().sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(to)));

                                // On failure only a toast is shown; the list and the action bar
                                // stay as they are.
                                if (fileRenamed) {
                                    String[] paths = new String[]{foldername
                                            + "/" + newName};
                                    // The list is reloaded only after the scanner has indexed the
                                    // new path, so it picks up the renamed entry. The scanner calls
                                    // back on a background thread, so the reload is posted to the
                                    // list's UI thread.
                                    MediaScannerConnection.scanFile(getActivity(), paths, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                    ListOfAlbum.post(reload);
                                                }
                                            });

                                } else {
                                    Toast.makeText(getActivity(), "Try again..",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }


                            }
                        });
                alert.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }

        });


        // Delete: after confirmation, removes the file at the pressed row's path and refreshes the
        // list.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                alert.setMessage("This video will be deleted..");
                alert.setTitle("DELETE");

                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                String old = shown.get(position).path;
                                Log.i("vx", "onClick: " + old);

                                // A plain file is deleted directly; a directory is emptied
                                // recursively first.
                                deleteDirectory(new File(old));
                                // Rebinds an adapter over the static list as it stands. MediaStore
                                // is queried again only when the list is empty, or later, when the
                                // scan callback posts reload.
                                if (list != null && list.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    txtNoData.setVisibility(View.GONE);
                                    imageAdapter = new ImageAdapter(list);
                                    ListOfAlbum.setAdapter(imageAdapter);
                                    imageAdapter.notifyDataSetChanged();
                                } else {
                                    DisplayVideoList();
                                }
                                // Ends long-press mode: clears the flag, hides the action bar and
                                // re-registers the long-click listener.
                                longpressed = false;
                                lay.setVisibility(View.GONE);
                                restoreLongClick();
                                if (list != null && list.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    txtNoData.setVisibility(View.GONE);
                                    imageAdapter = new ImageAdapter(list);
                                    ListOfAlbum.setAdapter(imageAdapter);
                                    imageAdapter.notifyDataSetChanged();

                                } else {
                                    DisplayVideoList();
                                }


                                // Scanning the path of the deleted file lets the scanner drop its
                                // MediaStore row; the callback then reloads the list.
                                MediaScannerConnection.scanFile(getActivity(), new String[]{old},
                                        null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.i("xxxxx", "deleted ");
                                                // Both log lines report the same size, since nothing
                                                // changes the list between them.
                                                Log.i("xxxxx", "onScanCompleted:before " + list.size());
                                                Log.i("xxxxx", "onScanCompleted:after " + list.size());

                                                // This runs on a background thread, so the reload
                                                // is posted to the list's UI thread.
                                                ListOfAlbum.post(reload);
                                            }
                                        });


                            }
                        });
                alert.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }
        });


        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String old = shown.get(position).path;

                Log.i("lll", "onClick: " + old);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Receiving apps open the stream through its MediaStore content URI, with a read
                // grant.
                Uri videoURI = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        shown.get(position).id);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(Intent.createChooser(sendIntent, "Share video using"));

            }
        });

        // Info: copies the row's path, title, duration and size into the fields that the details
        // dialog reads.
        imginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infoPath = shown.get(position).path;
                name = shown.get(position).title;
                infoDuration = shown.get(position).duration;
                infoSize = shown.get(position).size;
                Log.i("xxxxx", "onClick: " + infoPath + "/ " + infoDuration + "/" + infoSize);

                // The dialog's onCreate runs on its first show, which is when it reads the fields
                // set above.
                CustomDialogClass infoDialog = new CustomDialogClass(getActivity());
                infoDialog.show();

            }
        });
        // False leaves the long click unconsumed.
        return false;
    }

    /**
     * Only defers to the superclass; the fragment inflates no menu of its own here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps a reference to the menu each time it is prepared.
        this.mMenu = menu;
        super.onPrepareOptionsMenu(mMenu);
    }

    /**
     * Handles home (up) and refresh; both then fall through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up pops the back stack only when the top entry's name equals the gallery title
            // string. POP_BACK_STACK_INCLUSIVE removes that entry together with every entry above
            // it.
            if (getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null &&
                    getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName().
                            equals(getResources().getString(R.string.title_fragment_gallary))) {
                getActivity().getSupportFragmentManager().popBackStack(getResources().getString(R.string.title_fragment_gallary), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        } else if (item.getItemId() == R.id.refresh) {
            Log.e("refresh", " ");

            // Rebuilds the list from MediaStore, just as pull-to-refresh does.
            DisplayVideoList();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Renames with File.renameTo. On success it deletes the old path's MediaStore row and
     * broadcasts a scan for the new file, then returns true. On failure it touches nothing and
     * returns false.
     */
    public boolean renameVideoFile(Context context, File from, File to) {
        if (from.renameTo(to)) {
            removeMedia(context, from);
            addMedia(context, to);
            return true;
        }
        return false;
    }

    /**
     * Asks the media scanner, by broadcast, to index the given file.
     */
    public void addMedia(Context context, File from) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(from));
        context.sendBroadcast(intent);
    }

    /**
     * Depth first: children are deleted before their parent, because File.delete does not remove a
     * non-empty directory.
     */
    public void deleteDirectory(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteDirectory(child);
            }
        }
        file.delete();
    }


    /**
     * Leaves long-press mode: re-registers the long-click listener and rebinds an adapter over the
     * full static list, which drops any search filter. It then clears the flag and hides the
     * action bar.
     */
    public void removeSelect() {

        restoreLongClick();
        if (list != null && list.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            imageAdapter = new ImageAdapter(list);
            ListOfAlbum.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();

        } else {
            // With an empty list it queries MediaStore again instead of binding an empty adapter.
            DisplayVideoList();
        }
        longpressed = false;
        lay.setVisibility(View.GONE);



    }

    // Returns only the unit prefix (e.g. "k", "Mi") for the given byte count.
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Counts below one unit return the count with " B", e.g. 999 with si gives "999 B".
        if (bytes < unit) return bytes + " B";
        // The exponent is the number of whole unit steps: 1,500,000 with si gives
        // log(1.5e6)/log(1000) ≈ 2.06, so exp is 2.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Index exp-1, because index 0 is the first step. For exp 2, si gives "M"; non-si gives
        // "M" plus "i", i.e. "Mi".
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");

        return pre;
    }


    /**
     * Details dialog for the row chosen with the info button; it reads the outer fragment's
     * infoPath, name, infoDuration and infoSize.
     */
    public class CustomDialogClass extends Dialog implements View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        public TextView yes;
        TextView location, title, size, duration;

        public CustomDialogClass(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog_new);
            location = findViewById(R.id.location);
            title = findViewById(R.id.title);
            size = findViewById(R.id.size);
            duration = findViewById(R.id.count);

            yes = findViewById(R.id.btn_yes);
            Log.i("xxxxxt", "onClick: " + infoPath + infoDuration + infoSize);

            yes.setOnClickListener(this);

            // The size shown is measured from the file on disk, not taken from the MediaStore size
            // string.
            String videoSize = convertToMB(new File(infoPath));
            // A null duration leaves the duration text empty, as in the gallery rows.
            String durationUnit = infoDuration == null ? "" : humanReadableByteCount(Long.parseLong(infoDuration), true);
            Log.e("tag", "getView: " + durationUnit);
            String newDuration = "";

            // The duration string is parsed as an int and formatted by TimeUtils_Class; a null
            // duration leaves the text empty.
            if (infoDuration != null)
                newDuration = TimeUtils_Class.toFormattedTime(Integer.parseInt(infoDuration));

            location.setText(infoPath);
            title.setText(name);
            size.setText(videoSize);
            duration.setText(newDuration);

        }

        /**
         * Any click on a view that uses this listener dismisses the dialog.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    dismiss();
                    break;

                default:
                    break;
            }
            dismiss();
        }
    }

    /**
     * Removes the MediaStore video row whose data column equals the absolute path.
     */
    private void removeMedia(Context context, File from) {
        ContentResolver resolver = context.getContentResolver();
        // The path is passed as a bound selection argument, so quotes or other special characters
        // in it need no escaping.
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]
                {from.getAbsolutePath()});
    }

    /**
     * Per-row views plus the row's own interstitial and tap counter. The holder is stored as the
     * row view's tag, so a recycled row keeps the same ad objects and counter.
     */
    class ViewHolder {
        TextView filename;
        private AdView adView;
        TextView filesize;
        private LinearLayout adContainer;
        ImageView imageview;
        /**
         * Set to the adapter position on each bind.
         */
        int id;
        private LinearLayout itemOfAlbum;
        TextView fileduration;
        private LinearLayout startAppContainer;
        InterstitialAd mInterstitialAd;
        /**
         * Counts playback taps on this row view. Because row views are recycled, the count belongs
         * to the view, not to a particular video.
         */
        private int counter = 0;


    }

    /**
     * Each row layout holds both a banner container and a video item layout, and getView shows one
     * or the other depending on isAd.
     */
    public class ImageAdapter extends BaseAdapter {

        /**
         * Also read by onItemLongClick, so that the action buttons index the same list this
         * adapter shows.
         */
        private ArrayList<WTDVideo> videoList;
        private LayoutInflater mInflater;


        public ImageAdapter(ArrayList<WTDVideo> videoList) {

            mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.videoList = videoList;
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        /**
         * Returns the position itself, not the video.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row's listeners keep this row's holder, not the last one bound.
            final ViewHolder holder;
            // A new row view creates and loads one interstitial and one banner; recycled rows
            // reuse the ones stored in their holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wtd_galleryitem, null);
                holder.imageview = convertView.findViewById(R.id.thumbImage);
                holder.itemOfAlbum = convertView.findViewById(R.id.itemOfAlbum);
                holder.filename = convertView.findViewById(R.id.filename);
                holder.filesize = convertView.findViewById(R.id.filesize);
                holder.fileduration = convertView.findViewById(R.id.fileduration);
                holder.startAppContainer = convertView.findViewById(R.id.startappcontainer);
                holder.mInterstitialAd = new InterstitialAd(getActivity(), getString(R.string.interstitial_id));

                holder.mInterstitialAd.loadAd();
                // Registers the test device id from resources with the ad library.
                AdSettings.addTestDevice(getString(R.string.test_id));// Registering a test device id

                holder.adView = new AdView(getActivity(), getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50); // Creating the ad view
                holder.adContainer = convertView.findViewById(R.id.banner_container);
                holder.adContainer.addView(holder.adView);
                holder.adView.setAdListener(new AdListener() // Adding an AdListener
                {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        holder.startAppContainer.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onAdLoaded(Ad ad) {

                    }


                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                holder.adView.loadAd(); // Load the Ad
                // Replaced by a new empty list each time a row view is inflated.
                selection = new ArrayList<String>();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Log.e("position", " " + position);
            // Ad placeholder rows show only the banner container; the result of the network check
            // is not used.
            if (videoList.get(position).isAd) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.itemOfAlbum.setVisibility(View.GONE);

                Globals_Class.CheckNet(getActivity());
            } else {

                holder.adContainer.setVisibility(View.GONE);
                holder.itemOfAlbum.setVisibility(View.VISIBLE);


                final WTDVideo video = videoList.get(position);

                Log.e("tag", video.path);
                videoFile = new File(video.path);

                // The size text comes from the file length through convertToMB.
                String videoSize = convertToMB(videoFile);
                String sizeUnit = humanReadableByteCount(Long.parseLong(video.size), true);
                String newDuration = "";

                Log.e("tag", "getView: " + video.duration);
                // A null duration leaves the duration text empty.
                if (video.duration != null)
                    newDuration = TimeUtils_Class.toFormattedTime(Integer.parseInt(video.duration));

                holder.filename.setText(videoFile.getName());
                holder.filesize.setText(videoSize);
                File thumbs = new File(video.thumbnailPath);
                // The thumbnail is decoded from its file path on each bind; if the file cannot be
                // decoded, decodeFile returns null and the image is cleared.
                holder.imageview.setImageBitmap(BitmapFactory.decodeFile(thumbs.getAbsolutePath()));
                Log.i("gallary1", "getView: " + thumbs);
                holder.fileduration.setText(newDuration);

                holder.id = position;
                // Outside long-press mode, a tap opens View_For_lastVideo with this position and
                // path, resets Glob_Class.current and check, and stores the position in
                // Util_Class.songpostion.
                holder.itemOfAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (longpressed == false) {
                            try {
                                Log.i("vv", "onItemClick:innnnnn ");
                                // Every third tap shows an interstitial before playback
                                if (holder.counter == 2) {

                                    // Trace: tap 1 plays and counter becomes 1, tap 2 plays and
                                    // counter becomes 2, and tap 3 shows the interstitial if it
                                    // has loaded. If it has not loaded, playback starts at once, a
                                    // new load begins and the counter resets.
                                    if (holder.mInterstitialAd.isAdLoaded()) {
                                        holder.mInterstitialAd.show();
                                        holder.counter = 0;
                                        // When the interstitial is shown, playback starts only
                                        // from onInterstitialDismissed.
                                        holder.mInterstitialAd.setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {


                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                Intent vIntent = new Intent(getActivity(), View_For_lastVideo.class);
                                                // The position is counted in this adapter's list, so
                                                // ad placeholder rows and any search filter shift
                                                // it.
                                                vIntent.putExtra("songpostion", position);
                                                Glob_Class.current = 0;
                                                Glob_Class.check = false;
                                                Util_Class.songpostion = position;
                                                vIntent.putExtra("videofilename", videoList.get(position).path);
                                                startActivity(vIntent);
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                Log.e("error", adError.getErrorMessage());
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {

                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {

                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {

                                            }
                                        });


                                    } else {
                                        Intent vIntent = new Intent(getActivity(), View_For_lastVideo.class);
                                        vIntent.putExtra("songpostion", position);
                                        Glob_Class.current = 0;
                                        Glob_Class.check = false;
                                        Util_Class.songpostion = position;
                                        vIntent.putExtra("videofilename", videoList.get(position).path);
                                        startActivity(vIntent);

                                        holder.mInterstitialAd.loadAd();
                                        holder.counter = 0;
                                    }

                                } else {
                                    holder.counter++;
                                    Intent vIntent = new Intent(getActivity(), View_For_lastVideo.class);
                                    vIntent.putExtra("songpostion", position);
                                    Glob_Class.current = 0;
                                    Glob_Class.check = false;
                                    Util_Class.songpostion = position;
                                    vIntent.putExtra("videofilename", videoList.get(position).path);
                                    startActivity(vIntent);
                                }


                            } catch (Exception ed) {
                                // Any exception while launching is logged and the tap is ignored.
                                Log.i("vv", "onItemClick:errorr " + ed);
                            }

                        }
                    }
                });
                // Returns false, leaving the long press unconsumed.
                holder.itemOfAlbum.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });

            }


            return convertView;
        }

    }

    /**
     * Null or empty text restores an adapter over the full static list. Other text installs an
     * adapter over the Filter result. An empty result hides the list and shows the no-data text.
     */
    public void SetSearchFilter(String newText) {
        if (newText == null || newText.equals("")) {
            if (list != null && list.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                imageAdapter = new ImageAdapter(list);
                ListOfAlbum.setAdapter(imageAdapter);

            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // Filter builds a new list, so the static list is not changed by searching.
            videoSearchlist = Filter(list, newText);

            if (videoSearchlist != null && videoSearchlist.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                imageAdapter = new ImageAdapter(videoSearchlist);
                ListOfAlbum.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the static list from MediaStore rows whose bucket id equals album.bucketid, or from
     * every row when no album was given. The list is rebuilt on create, on pull-to-refresh, from
     * the refresh menu item and after every rename or delete scan. With network, 9 kept videos
     * come out as: ad, v1..v4, ad, v5..v8, ad, v9.
     */
    private void DisplayVideoList() {
        // A new list object, so adapters built earlier still hold the previous one.
        list = new ArrayList<>();
        int counter = 0;
        ContentResolver cr = getActivity().getContentResolver();
        // Without an album (no arguments, titled "Videos") every video is listed.
        String selection = album == null ? null : MediaStore.Video.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = album == null ? null : new String[]{album.bucketid + ""};
        // A null projection returns every column and a null sort order leaves the provider's
        // default order.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        int media_id_index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        int media_name_index = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
        Log.i("gallary", "doInBackground: " + media_name_index);

        // Includes rows that the size check below will skip.
        count = cursor.getCount();
        thumbnails = new Bitmap[count];
        thumbnailsselection = new boolean[count];
        // The leading ad is added only when the query returned at least one row and the network
        // check passes.
        if (count > 0 && Globals_Class.CheckNet(getActivity())) {
            WTDVideo video = new WTDVideo();
            video.isAd = true;
            list.add(video);
        }

        // An ad placeholder is inserted before every group of four videos
        while (cursor.moveToNext()) {
            // The counter counts only kept videos, and the check runs before the next video is
            // added, so no ad follows the last group. With 8 videos the list is: ad, v1..v4, ad,
            // v5..v8.
            if (counter == 4) {
                if (Globals_Class.CheckNet(getActivity())) {
                    WTDVideo video = new WTDVideo();
                    video.isAd = true;
                    list.add(video);
                }
                // The counter resets even when no ad was added, so the grouping by four is kept
                // offline.
                counter = 0;
            }
            int mediaId = cursor.getInt(media_id_index);

            Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(cr, mediaId, MediaStore.Video.Thumbnails.MINI_KIND, null);


            // The thumbnail path is looked up by media id and stored in the model; getView decodes
            // from it.
            String thumbnailPath = MediaDAO.getVideoMediaThumbnailsPathByID(getActivity(), mediaId);
            WTDVideo video = Utility.getVideoDetailsModel(cursor, thumbnailPath);
            // Rows whose size string is "0.0 MB" are left out and do not advance the counter.
            if (!"0.0 MB".equals(video.size)) {
                list.add(video);
                counter++;
            }
        }


        cursor.close();

        // Stops the pull-to-refresh spinner when this reload came from a swipe.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // A non-empty list is shown with a new adapter; otherwise the list is hidden and the
        // no-data text is shown.
        if (list != null && list.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            ListOfAlbum.setVerticalScrollBarEnabled(false);
            ListOfAlbum.setHorizontalScrollBarEnabled(false);
            imageAdapter = new ImageAdapter(list);

            ListOfAlbum.setAdapter(imageAdapter);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Rounds to two decimals: 1,572,864 bytes / 1024 / 1024 = 1.5, times 100 rounds to 150,
     * divided by 100 gives "1.5 MB". A zero-length or missing file gives "0.0 MB".
     */
    private String convertToMB(File videofile) {
        double bytes = videofile.length();
        double mb = Math.round(bytes / 1024.0 / 1024.0 * 100.0);
        return mb / 100 + " MB";
    }

    /**
     * Re-registers the fragment as the long-click listener that onItemLongClick removed.
     */
    private void restoreLongClick() {
        ListOfAlbum.setOnItemLongClickListener(this);

    }

    /**
     * A video matches when any piece of its lowercased title starts with the lowercased query. The
     * pieces are the whole title plus its splits on spaces, hyphens and underscores. Title
     * "My_Holiday-clip" with query "hol" matches through the piece "holiday-clip"; query "lip"
     * does not match, since "clip" starts with "cli".
     */
    private ArrayList<WTDVideo> Filter(ArrayList<WTDVideo> list, String newtext) {
        newtext = newtext.toLowerCase();
        ArrayList<WTDVideo> filteredList = new ArrayList<>();

        for (WTDVideo video : list) {
            isFilter = false;
            ArrayList<String> pieces = new ArrayList<>(Arrays.asList(video.title.toLowerCase().split(" ")));
            pieces.addAll(Arrays.asList(video.title.toLowerCase().split("-")));
            pieces.addAll(Arrays.asList(video.title.toLowerCase().split("_")));
            pieces.add(0, video.title.toLowerCase());

            for (String piece : pieces) {
                // Pieces shorter than the query are skipped, so substring never runs past a
                // piece's end.
                if (piece.length() >= newtext.length()) {
                    String prefix = piece.substring(0, newtext.length()).toLowerCase();

                    if (isFilter == false) {
                        // The prefix has the query's length, so contains here holds only when the
                        // prefix equals the query.
                        if (prefix.contains(newtext)) {
                            filteredList.add(video);
                            isFilter = true;
                        }
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Only defers to the superclass; nothing is released here.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }


}
