package comth.facebook.ads;

/**
 * The app's own resources under the names by which GoogleAnalyticsPlugin refers to them.
 */
public final class R {
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = com.renbevo.heaven.vpoker.R.xml.global_tracker;
    }
}
