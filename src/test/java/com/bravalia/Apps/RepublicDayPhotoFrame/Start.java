/*
 * Lets a person watch the app start outside the test suite. main hands the single run test to
 * JUnit, and run moves the clock past the splash, waits on the start screen, then prints its
 * visible view tree and renders that screen to a PNG.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.annotation.Config;

/**
 * Starts the app as its user does, outside the test suite: the API server stand-in runs, the app is
 * pointed at it, the launcher activity (splash) counts down and hands on to the start screen, whose
 * view tree is printed and whose screen is written to target/start.png.
 * mvn -q test-compile exec:exec@start   (surefire does not pick it up: the name does not end in Test)
 */
@Config(qualifiers = "w411dp-h891dp") // a phone's screen rather than Robolectric's small default
public class Start extends AppTest {
    public static void main(String[] args) {
        JUnitCore.main(Start.class.getName()); // prints a summary and exits 0 / 1
    }

    @Test
    public void run() throws Exception {
        Activity splash = AppTest.launch();
        System.out.println("Launched " + splash.getClass().getName() + " (application "
                + splash.getApplication().getClass().getName() + "), API server " + server.url());
        advance(6000);
        // The boolean result is ignored here; if the splash has not finished, next is left to
        // fail.
        waitFor(splash::isFinishing);
        Activity start = next(splash);
        // The condition is never true, so this always waits out the full timeout and serves only
        // as a fixed pause.
        waitFor(() -> false); // lets the first requests and image loads answer (10 s)
        View decor = start.getWindow().getDecorView();
        System.out.println("Splash finished: " + splash.isFinishing() + "; now on " + start.getClass().getName());
        dump(decor, "  ");
        // The decor must already be laid out: createBitmap rejects a zero width or height.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream fails if target/
        // does not exist.
        File out = new File("target/start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) { shot.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        // Only positive ids are looked up. Ids with no resource entry make the lookup throw, and
        // the line then prints with no id.
        try { if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        // Children are printed depth first, each level indented two more spaces.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
