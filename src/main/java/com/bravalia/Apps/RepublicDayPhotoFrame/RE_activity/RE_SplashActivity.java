/*
 * Shows a full-screen splash, runs a five-second countdown, then hands off to the start screen.
 * When the countdown ends, an application object of type MyAppControl is asked to show an app-open
 * ad, and the splash moves on from that ad's completion callback; any other application type moves
 * on at once. Both paths set AdContentLoader.splashFinished before opening RE_StartActivity and
 * finishing the splash.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bravalia.Apps.RepublicDayPhotoFrame.MyAppControl;
import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import unnamed.AdContentLoader;
import unnamed.BaseActivity;

public class RE_SplashActivity extends BaseActivity
{
    public Activity currentActivity;
    public CountDownTimer countDownTimer;
    /**
     * This field is static, so it is shared beyond this instance. It holds the whole seconds left,
     * rounded up: 3400 ms left gives 3400 / 1000 + 1 = 4.
     */
    public static long remainingSeconds;
    public static long setRemainingSeconds(long seconds) {
        remainingSeconds = seconds;
        return seconds;
    }

    @SuppressLint({"MissingInflatedId"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.re_activity_splashfile);


        try {
            // Replaces the process VM policy with a builder that enables no checks.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            this.currentActivity = this;

            startCountdown(5);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("#exx_splash", e.getMessage());
        }

    }

    public void startCountdown(long startValue) {
        // The total time is startValue seconds in milliseconds, with one tick per second, so
        // startCountdown(5) runs for 5000 ms.
        countDownTimer = new CountDownTimer(startValue * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                setRemainingSeconds((millisUntilFinished / 1000) + 1);
            }

            public void onFinish() {
                setRemainingSeconds(0);

                android.app.Application app = getApplication();


                // A non-MyAppControl application skips the app-open ad and goes straight to the
                // start screen.
                if (!(app instanceof MyAppControl))
                {
                    Log.e("#AppOpLOG_TAG", "Failed to cast application to MyApplication.");
                    AdContentLoader.splashFinished = true;
                    RE_SplashActivity.this.openStartActivity();

                }else {
                    ((MyAppControl) app).showAppOpenAd(RE_SplashActivity.this, new MyAppControl.OnShowAdCompleteListener() {
                        public void onShowAdComplete()
                        {
                            Log.e("#AppOpLOG_TAG", "show");
                        // once the app open ad is done, leave the splash for the start screen
                        AdContentLoader.splashFinished = true;
                        RE_SplashActivity.this.openStartActivity();
                        }
                    });
                }


            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // A splash left before the countdown ends opens nothing.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Finishing here takes the splash off the back stack, so back from the start screen does not
     * return to it.
     */
    public final void openStartActivity()
    {
         Intent intent = new Intent(this, RE_StartActivity.class);
         startActivity(intent);
        finish();
    }

}
