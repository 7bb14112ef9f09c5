/**
 * State of the world map screen, kept by GameCanvas: the sliding map and marker, the blinking
 * marker flag and the three banner lines of the chosen stage.
 */
public final class MapScreen {
    public static int mapOffset;
    public static int slideWidth;
    public static int markerX;
    public static boolean bannerSlideCompleted;
    public static boolean markerHidden;
    public static String bannerLine1;
    public static String bannerTitle;
    public static String bannerSubtitles;
}
