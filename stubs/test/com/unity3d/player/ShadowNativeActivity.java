// Stand-in for the Unity engine's native start: android.app.NativeActivity's onCreate loads the
// engine's native library, which is not here. This Robolectric shadow, registered for every run in
// robolectric.properties, runs Activity.onCreate alone; the other lifecycle methods run as they are.
package com.unity3d.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @RealObject private NativeActivity realActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
