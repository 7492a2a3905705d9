/*
 * Checks that GXPTrackEvent logs each event once, in call order, under the given name with no
 * parameters, read from the FirebaseAnalytics log tag that ShadowLog captures.
 */
package org.elmeria;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GXPAnalyticsTest {
    @Test
    public void trackEventLogsTheEventUnderItsName() {
        GXPActivity game = Robolectric.buildActivity(GXPActivity.class).setup().get();
        game.GXPTrackEvent("stage_clear");
        game.GXPTrackEvent("gacha");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(2, events.size());
        // The empty braces show that the event carries no parameters.
        assertEquals("Logging event: stage_clear {}", events.get(0).msg);
        assertEquals("Logging event: gacha {}", events.get(1).msg);
    }
}
