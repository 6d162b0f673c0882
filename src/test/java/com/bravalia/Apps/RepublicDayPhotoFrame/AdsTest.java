package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;

import org.junit.Test;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;

public class AdsTest extends AppTest {
    @org.junit.Before public void log() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    @Test
    public void explore() throws Exception {
        System.setProperty("robolectric.logging", "stdout");
        RE_StartActivity start = startScreen();
        System.out.println("ADS=" + AdConfig.getAdsEnabled() + " items=" + AdContentLoader.items.size() + " np=" + AdManager.nativePlatform);
        ViewGroup bn = start.findViewById(R.id.relAd_bignative);
        waitFor(() -> bn.getChildCount() > 0);
        System.out.println("bignative children=" + bn.getChildCount() + " vis=" + bn.getVisibility() + " rlay_native vis=" + start.findViewById(R.id.rlay_native).getVisibility());
        start.findViewById(R.id.photo_frame).performClick();
        Activity frames = next(start);
        ViewGroup ban = frames.findViewById(R.id.relAd_banner);
        waitFor(() -> ban.getChildCount() > 0);
        System.out.println("banner children=" + ban.getChildCount() + " platform " + AdManager.bannerPlatform + " custom=" + AdManager.customInterstitialEnabled);
    }
}
