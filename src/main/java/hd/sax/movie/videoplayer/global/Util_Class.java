package hd.sax.movie.videoplayer.global;

/**
 * The gallery position of the video last started.
 */
public class Util_Class {
    public static int songpostion;
}
