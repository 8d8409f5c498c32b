package hd.sax.movie.videoplayer.global;

/**
 * Player state that a tap on a video resets before playback.
 */
public class Glob_Class {
    public static int current;
    public static boolean check;
}
