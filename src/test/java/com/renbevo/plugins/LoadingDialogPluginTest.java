/*
 * Checks the loading overlay's tap-for-credits game through its views and the "tap4CreditsPrefs"
 * preferences. The prefs field reads the same file the plugin writes, so tests can seed it before
 * a launch and read it after taps. launch clears the plugin singleton, so each launch starts as a
 * new process would and reads the stored state again.
 */
package com.renbevo.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevo.heaven.vpoker.R;
import com.renbevo.heaven.vpoker.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogPluginTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("tap4CreditsPrefs", Context.MODE_PRIVATE);
    private UnityPlayerNativeActivity activity;

    /** A launch in a new process: the plugin singleton is made anew. */
    private void launch() {
        ReflectionHelpers.setStaticField(LoadingDialogPlugin.class, "instance", null);
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    /**
     * Clicks the tap button and returns the reward text it leads to.
     */
    private String tap() {
        activity.findViewById(R.id.tap).performClick();
        return reward();
    }

    private String reward() {
        return ((TextView) activity.findViewById(R.id.rewardText)).getText().toString();
    }

    @Test
    public void eachTapAddsItsCreditToTheRewardAndTheStoredTotal() {
        launch();
        // Runs work posted to the main thread, so the image's animation has started before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = activity.findViewById(R.id.imageView);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        // The help text is expected to contain at least one link.
        assertTrue(((TextView) activity.findViewById(R.id.helpTextView)).getUrls().length > 0);
        assertEquals("+0 Credits", reward());

        tap();
        tap();
        // Each tap adds one credit to both the shown reward and the stored total, so three taps
        // give +3 and a total of 3.
        assertEquals("+3 Credits", tap());
        assertEquals(3, prefs.getInt("creditsFromTaps", 0));
    }

    @Test
    public void pastFiveHundredStoredCreditsTapsLockForEightHours() {
        // Seeded at 500, one more tap is still allowed and raises the total to 501. The next tap
        // locks the button, resets the total to 0 and shows an eight-hour wait, or one second less
        // if the clock ticks between the two.
        prefs.edit().putInt("creditsFromTaps", 500).commit();
        launch();
        assertEquals("+1 Credits", tap());
        assertEquals(501, prefs.getInt("creditsFromTaps", 0));

        assertTrue(tap().matches("All Tapped Out: \nGet More in (8:00:00|7:59:59) hrs"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tap).getVisibility());
        assertEquals(0, prefs.getInt("creditsFromTaps", -1));

        launch();
        // After a relaunch, the lock is read back from storage; the pattern accepts any remaining
        // time in the seventh or eighth hour.
        assertTrue(reward().matches("All Tapped Out: \nGet More in [78]:\\d\\d:\\d\\d hrs"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tap).getVisibility());

        // A lock time stored nine hours ago is past the eight-hour wait, so a new launch allows
        // taps again and the reward starts over at +1.
        long nineHoursAgo = System.currentTimeMillis() - 9 * 3600 * 1000L;
        prefs.edit().putString("timeTapsLocked", nineHoursAgo + "").commit();
        launch();
        assertEquals("+1 Credits", tap());
    }

    @Test
    public void getTapsClaimsTheCountAndHideRemovesTheOverlayOnce() {
        launch();
        tap();
        tap();
        LoadingDialogPlugin plugin = LoadingDialogPlugin.instance();
        // getTaps returns the count as text and hides the button, yet a click on the hidden button
        // still adds a credit.
        assertEquals("2", plugin.getTaps());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tap).getVisibility());
        assertEquals("+2 Credits", tap());

        // The second hide must do nothing once the overlay is gone, and the activity's content
        // view must remain.
        plugin.hide();
        plugin.hide();
        assertNull(activity.findViewById(R.id.rewardText));
        assertNotNull(activity.findViewById(android.R.id.content));
    }

    @Test
    public void amazonDevicesHideTheImageTheRewardAndTheButton() {
        // With the manufacturer set to Amazon, the image, the reward and the tap button are
        // hidden, but the help text stays visible.
        ShadowBuild.setManufacturer("Amazon");
        launch();
        for (int id : new int[] {R.id.imageView, R.id.rewardText, R.id.tap})
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        assertFalse(activity.findViewById(R.id.helpTextView).getVisibility() == View.INVISIBLE);
    }
}
