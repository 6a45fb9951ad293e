package androidth.support.constraint;

/**
 * The app's own resources under the names by which WebviewActivity refers to them.
 */
public final class R {
    public static final class attr {
        public static final int barrierAllowsGoneWidgets = com.renbevo.heaven.vpoker.R.layout.webview;
    }
}
