/*
 * Checks through Robolectric's captured log that the logger drops messages below its level and
 * that a second init does not replace the first.
 */
package com.talnelin.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YzLoggerTest {
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void levelDropsLowerPrioritiesAndTheFirstInitStays() {
        // Had the Verbose init taken effect, debug-line would be logged too, so its absence shows
        // Info stayed.
        YzLogger.init(YzLogLevel.Info, false);
        YzLogger.init(YzLogLevel.Verbose, false);
        YzLogger.d("debug-line");
        YzLogger.w("warn-line");
        assertFalse(logged("debug-line"));
        assertTrue(logged("warn-line"));
    }
}
