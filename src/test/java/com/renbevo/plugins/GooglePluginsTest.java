/*
 * Checks the app indexing, analytics and Google+ plugins through their logged calls and the views
 * they add to the activity. The field initializers set up a fresh activity for each test, so by
 * the time a test body runs the plugins have already received onCreate, onStart and onResume.
 */
package com.renbevo.plugins;

import static com.renbevo.heaven.vpoker.UnityPlayerNativeActivityTest.log;
import static com.renbevo.heaven.vpoker.UnityPlayerNativeActivityTest.toldTheGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbevo.heaven.vpoker.R;
import com.renbevo.heaven.vpoker.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GooglePluginsTest {
    private final ActivityController<UnityPlayerNativeActivity> controller =
            Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    private final UnityPlayerNativeActivity activity = controller.get();

    @Test
    public void appIndexingStartsTheViewActionOnStartAndEndsItOnStop() {
        // The action is logged at start and again at end with four parts, in this order: its type,
        // its title, its web URL and its app URI.
        String action = " http://schema.org/ViewAction Video Poker http://video-poker.casino.example/app"
                + " android-app://com.renbevo.heaven.vpoker/game/video-poker.casino.example\n";
        assertEquals("start" + action, log("AppIndex"));
        assertEquals("addApi AppIndex.API\nconnect\n", log("GoogleApiClient"));
        // Stopping must end the same action that start began and disconnect the client that start
        // connected.
        controller.pause().stop();
        assertEquals("start" + action + "end" + action, log("AppIndex"));
        assertEquals("addApi AppIndex.API\nconnect\ndisconnect\n", log("GoogleApiClient"));
    }

    @Test
    public void analyticsSendsTheLoadingTimeSinceTheStart() {
        assertTrue(log("Tracker").contains("UA-00000000-0 advertising id collection true\n"));
        // The call is bracketed: the value sent must lie between the milliseconds since
        // getInitTime read just before the call and just after it, for example between 120 and
        // 121.
        long before = System.currentTimeMillis() - activity.getInitTime();
        GoogleAnalyticsPlugin.instance().sendTimeToGA();
        long after = System.currentTimeMillis() - activity.getInitTime();

        Matcher hit = Pattern.compile("UA-00000000-0 send \\{category=LoadingTime, value=(\\d+), "
                + "variable=LoadingTime.StartApp, label=Loading Time\\}").matcher(log("Tracker"));
        assertTrue(log("Tracker"), hit.find());
        long sent = Long.parseLong(hit.group(1));
        assertTrue(before <= sent && sent <= after);
        // Sending the time is expected to dispatch the queued hits exactly once.
        assertEquals("dispatchLocalHits\n", log("GoogleAnalytics"));
    }

    @Test
    public void plusOneOverlayReportsCancelAndClickToRatingsFlow() {
        GooglePlusOnePlugin plusOne = GooglePlusOnePlugin.instance();
        plusOne.show("market://details?id=com.renbevo.heaven.vpoker");
        // The market link passed to show is expected to reach the button as a web market URL for
        // the same package.
        assertEquals("initialize https://market.android.com/details?id=com.renbevo.heaven.vpoker\n", log("PlusOneButton"));
        activity.findViewById(R.id.cancelPlusOneButton).performClick();
        // Cancel is expected to remove the overlay, so its button can no longer be found.
        assertNull(activity.findViewById(R.id.cancelPlusOneButton));

        plusOne.show("market://details?id=com.renbevo.heaven.vpoker");
        assertNotNull(activity.findViewById(R.id.plus_one_button));
        activity.findViewById(R.id.plus_one_button).performClick();
        assertNull(activity.findViewById(R.id.plus_one_button));

        // Together with the two overlays above, the game is expected to hear one cancel followed
        // by two clicks.
        activity.onActivityResult(1234, 0, null);
        activity.onActivityResult(5573, 0, null);
        assertEquals("UnitySendMessage RatingsFlow.CanceledGooglePlusOne()\n"
                + "UnitySendMessage RatingsFlow.ClickedGooglePlusOne()\n"
                + "UnitySendMessage RatingsFlow.ClickedGooglePlusOne()\n", toldTheGame());
    }
}
