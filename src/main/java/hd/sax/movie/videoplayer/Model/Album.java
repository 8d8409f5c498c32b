package hd.sax.movie.videoplayer.Model;

import java.io.Serializable;

/**
 * One MediaStore bucket of videos. It travels to VideoGallaryFragment as the argument "album".
 */
public class Album implements Serializable {
    public String bucketname;
    public int bucketid;
}
