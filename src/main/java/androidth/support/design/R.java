package androidth.support.design;

/**
 * The app's own resources under the names by which the plugins refer to them.
 */
public final class R {
    public static final class attr {
        public static final int actionBarDivider = com.renbevo.heaven.vpoker.R.layout.loading_dialog;
        public static final int actionModeCopyDrawable = com.renbevo.heaven.vpoker.R.layout.google_plus_one;
        public static final int actionModeCloseButtonStyle = com.renbevo.heaven.vpoker.R.layout.contacts;
        public static final int actionModeBackground = com.renbevo.heaven.vpoker.R.layout.contact_row;
    }

    public static final class drawable {
        public static final int abc_textfield_search_activated_mtrl_alpha = com.renbevo.heaven.vpoker.R.color.notification_color;
    }
}
