package unnamed;

/**
 * What is playing now.
 */
public class PlaybackInfo {

    public static class Track {
        /**
         * The current item's image, set by Player when track info arrives.
         */
        public String coverUrl;
        public String title;
        public String subtitle;
    }
}
