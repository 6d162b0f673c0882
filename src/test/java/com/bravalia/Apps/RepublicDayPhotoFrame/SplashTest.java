/*
 * Checks the launch flow: the application class is the app's own, the splash screen counts down,
 * and the start screen opens only if the splash is still around when the countdown ends.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_SplashActivity;
import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdConfig;
import unnamed.AdContentLoader;

public class SplashTest extends AppTest {

    @Test
    public void launchCountsDownRunsAppOpenStepAndOpensStartScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppControl);
        Activity splash = launch();
        assertTrue(splash instanceof RE_SplashActivity);
        // the config the application loads at its start turns ads on: the app-open step loads through the ad SDK
        assertTrue(waitFor(() -> AdConfig.getAdsEnabled() == 1));
        // After 4.5 s the countdown still has seconds left and the splash is still open.
        advance(4500);
        assertTrue(RE_SplashActivity.remainingSeconds > 0);
        assertFalse(splash.isFinishing());

        // One more second, 5.5 s in all, must end the splash, mark the splash step finished and
        // open the start screen.
        advance(1000);
        assertTrue(waitFor(splash::isFinishing));
        assertTrue(AdContentLoader.splashFinished);
        Activity start = next(splash);
        assertTrue(start instanceof RE_StartActivity);
    }

    @Test
    public void splashLeftBeforeTheCountdownEndsOpensNothing() throws Exception {
        ActivityController<RE_SplashActivity> splash = Robolectric.buildActivity(RE_SplashActivity.class).setup();
        advance(2000);
        // Leaving and destroying the splash 2 s in, then running the clock 6 s more, must not let
        // the countdown start anything.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        advance(6000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
