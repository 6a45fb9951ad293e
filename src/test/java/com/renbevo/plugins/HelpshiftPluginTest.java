/*
 * Checks that creating the activity makes HelpshiftPlugin log that it started, log the configured
 * sender id, and set its static initialized flag. The flag is reset first, so an earlier launch in
 * the same process cannot leave it already true.
 */
package com.renbevo.plugins;

import static com.renbevo.heaven.vpoker.UnityPlayerNativeActivityTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbevo.heaven.vpoker.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpshiftPluginTest {
    @Test
    public void theConfiguredSenderIdMarksItInitialized() {
        ReflectionHelpers.setStaticField(HelpshiftPlugin.class, "initialized", false);
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        assertEquals("onCreate!\nonCreate - senderId > 000000000000\n", log("GB: HelpshiftPlugin"));
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(HelpshiftPlugin.class, "initialized"));
    }
}
