/*
 * Checks that the splash hands off to the start screen on a timer, that back during the splash
 * cancels the hand-off, and that the start button opens the grid.
 */
package com.veltavia.smith.apps.MyNamePics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAndStartTest {

    @Test
    public void splashOpensStartScreenAfterFiveSecondsAndFinishes() {
        Olvina_MainSplashScreen splash = Robolectric.setupActivity(Olvina_MainSplashScreen.class);
        // Nothing has started at 4900 ms, and 100 ms more reaches 5000 ms and opens the start
        // screen, pinning the delay to that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Olvina_StartActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnSplashKeepsStartScreenFromOpening() {
        Olvina_MainSplashScreen splash = Robolectric.setupActivity(Olvina_MainSplashScreen.class);
        splash.onBackPressed();
        // Six seconds passes the 5 s delay, which shows the pending start was cancelled and not
        // merely late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonOpensGrid() {
        Olvina_StartActivity start = Robolectric.setupActivity(Olvina_StartActivity.class);
        start.findViewById(R.id.btnStart).performClick();
        Intent started = shadowOf(start).getNextStartedActivity();
        assertEquals(Olvina_GreetingsGridAcivity.class.getName(), started.getComponent().getClassName());
    }
}
