/*
 * Checks the Lifecycle singleton's per-activity listener lists under Robolectric. A listener added
 * for one activity fires only for that activity, and a pause listener may remove itself during
 * dispatch without disturbing the others. removeCallbackFor drops the lists of one activity only.
 */
package com.ralnoro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private final Lifecycle lifecycle = Lifecycle.getInstance();
    private Activity first;
    private Activity second;

    @Before
    public void setUp() {
        // The instance is shared across tests, so listeners left over from an earlier test are
        // cleared first.
        lifecycle.clearCallback();
        first = Robolectric.buildActivity(Activity.class).get();
        second = Robolectric.buildActivity(Activity.class).get();
    }

    @Test
    public void listenersAreKeptPerActivity() {
        List<Activity> resumed = new ArrayList<>();
        lifecycle.getCallback(first).addResume(resumed::add);
        // Resuming second first shows that its callback does not reach the list kept for first.
        lifecycle.getCallback(second).onResume(second);
        lifecycle.getCallback(first).onResume(first);
        assertEquals(List.of(first), resumed);
    }

    @Test
    public void listenerMayRemoveItselfWhileCalled() {
        List<String> calls = new ArrayList<>();
        Lifecycle.LifecycleCallback callback = lifecycle.getCallback(first);
        callback.addPause(new Lifecycle.Pause() {
            @Override
            public void onPause(Activity activity) {
                calls.add("once");
                callback.removePause(this);
            }
        });
        callback.addPause(activity -> calls.add("always"));
        // The second dispatch shows that the removal took effect, while the first dispatch still
        // reached the listener added after it.
        callback.onPause(first);
        callback.onPause(first);
        assertEquals(List.of("once", "always", "always"), calls);
    }

    @Test
    public void removeCallbackForDropsTheActivitysLists() {
        Lifecycle.Stop stop = activity -> {
        };
        lifecycle.getCallback(first).addStop(stop);
        lifecycle.getCallback(second).addStop(stop);
        // Afterwards getCallback(first) yields lists without stop, while second's entry still
        // holds it.
        lifecycle.removeCallbackFor(first);
        assertFalse(lifecycle.getCallback(first).hasStop(stop));
        assertEquals(true, lifecycle.getCallback(second).hasStop(stop));
    }
}
