/*
 * Starts the main screen and checks that the Dart side then hears events sent through the native
 * sink and gets answers on hybrid_invoke.
 */
package com.dortatra.nc.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Test
    public void appStartJoinsBothChannels() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dart dart = new Dart();
        JumpPlugins.getEventSinkChild().success("ping"); // the sink of this start's channel, not an earlier one
        assertTrue(dart.events.contains("ping"));
        assertEquals("other", dart.call("hrd://nowhere", "", "{}").value);
    }
}
