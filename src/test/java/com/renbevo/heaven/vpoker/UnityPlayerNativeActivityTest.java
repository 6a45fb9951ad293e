/*
 * Drives the game activity under Robolectric and checks, in one pass, four things: setup places
 * the player and gives every plugin the activity and player; a startup dialog is shown; input and
 * lifecycle calls reach the player; and results reach the plugins. It also provides the
 * log-reading helpers that the other test classes import. Every assertion reads ShadowLog output,
 * so the tests depend on the exact messages the player and plugins write under each tag.
 */
package com.renbevo.heaven.vpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renbevo.plugins.AccountInfoPlugin;
import com.renbevo.plugins.AppIndexingPlugin;
import com.renbevo.plugins.GoogleAnalyticsPlugin;
import com.renbevo.plugins.GooglePlusOnePlugin;
import com.renbevo.plugins.HelpshiftPlugin;
import com.renbevo.plugins.LoadingDialogPlugin;
import com.renbevo.plugins.contacts.ContactsPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    /**
     * Joins every message logged under the tag, oldest first, each followed by a newline; a tag
     * with no messages gives "".
     */
    public static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    /** What the Java side told the game, a line each. */
    public static String toldTheGame() {
        // The multiline pattern removes each whole line that does not begin with UnitySendMessage,
        // so "resume\nUnitySendMessage A.b()\n" becomes "UnitySendMessage A.b()\n".
        return log("UnityPlayer").replaceAll("(?m)^(?!UnitySendMessage).*\n", "");
    }

    @Test
    public void startsThePlayerThePluginsAndTheAdsThenHandsEveryCallbackOn() {
        ActivityController<UnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        UnityPlayerNativeActivity activity = controller.get();

        View content = activity.findViewById(android.R.id.content);
        // The player is expected to be the first child of the content view.
        UnityPlayer player = (UnityPlayer) ((android.view.ViewGroup) content).getChildAt(0);
        assertTrue(player.hasFocus());
        assertTrue(activity.getInitTime() > 0);
        for (Object plugin : new Object[] {AccountInfoPlugin.instance(), AppIndexingPlugin.instance(),
                GoogleAnalyticsPlugin.instance(), GooglePlusOnePlugin.instance(), HelpshiftPlugin.instance(),
                LoadingDialogPlugin.instance(), ContactsPlugin.instance()}) {
            // Reflection reads the protected fields that UnityPlugin.onCreate fills, showing that
            // init reached all seven plugins with this same activity and player.
            assertSame(activity, ReflectionHelpers.getField(plugin, "unityActivity"));
            assertSame(player, ReflectionHelpers.getField(plugin, "unityPlayer"));
        }

        // The startup dialog cannot be cancelled, and only its positive button is visible; the
        // negative and neutral buttons are gone.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().startsWith("\u26A0 Make sure"));
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("This mod apk file"));
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // Exactly two messages are expected on the ads log, in this order: one naming the
        // activity, then one about a reward.
        assertEquals("a UnityPlayerNativeActivity\nb reward\n", log("THAdsManager"));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 2, 0));
        // Each of these calls should leave a line in the player's log; the configuration change is
        // expected directly after the focus change.
        controller.windowFocusChanged(true).configurationChange(new Configuration()).newIntent(new Intent("game"));
        // Request code 5573 passes through the helper to every plugin; the Google+ plugin is
        // expected to log it, as asserted below.
        activity.onActivityResult(5573, 0, null);
        controller.pause().stop().destroy();

        String player_log = log("UnityPlayer");
        assertTrue(player_log, player_log.contains("injectEvent KeyEvent { action=ACTION_DOWN"));
        assertTrue(player_log, player_log.contains("injectEvent MotionEvent { action=ACTION_DOWN"));
        // The player log must start with resume, so nothing reaches it before the first resume,
        // and it must end with pause and then quit, from the final pause and destroy.
        assertTrue(player_log, player_log.startsWith("resume\n"));
        assertTrue(player_log, player_log.contains("windowFocusChanged true\nconfigurationChanged "));
        assertTrue(player_log, player_log.endsWith("pause\nquit\n"));
        assertTrue(log("GooglePlusOnePlugin").contains("onActivityResult!!!"));
        assertTrue(log("AppIndex").contains("end "));
    }
}
