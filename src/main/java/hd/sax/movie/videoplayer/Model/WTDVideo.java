package hd.sax.movie.videoplayer.Model;

/**
 * One gallery row: a video, or an ad placeholder when isAd is set. The search filter lowercases
 * every row's title, ad rows included, so the title starts empty.
 */
public class WTDVideo {
    public boolean isAd;
    // The MediaStore row's _ID.
    public long id;
    public String title = "";
    public String path;
    // Milliseconds, as text; null when MediaStore has no duration.
    public String duration;
    // The byte count, as text.
    public String size;
    public String thumbnailPath;
}
