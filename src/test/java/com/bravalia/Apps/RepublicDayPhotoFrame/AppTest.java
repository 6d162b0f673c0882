/*
 * Shared base for the Robolectric tests: one StubApiServer runs per test class, and its URL is
 * published through the api.url system property, which is restored after every test so that any
 * test may repoint it. Subclasses drive screens through the static helpers. launch and startScreen
 * follow the launcher path, and start and next build activities from the intents Robolectric
 * records. tap clicks a view and closes any new ad dialog, while waitFor, row and advance run the
 * main looper so that work posted back to it gets delivered.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity.RE_StartActivity;
import com.squareup.picasso.PicassoProvider;

import stubserver.StubApiServer;

/**
 * Base of the app's tests: the API server stand-in runs for each test and the app is pointed at it
 * (system property api.url); helpers start screens the way the app starts them and wait for the
 * background work (AsyncTask, image loads) that posts back to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Shared by every test in the class and by the helpers; it is set in startServer and closed
     * only in stopServer.
     */
    protected static StubApiServer server;

    /** Before the application is created, so that its config load already reaches the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubApiServer();
        System.setProperty("api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is removed before the server closes, so later classes in the same JVM only
        // see the URL that their own startServer sets.
        System.clearProperty("api.url");
        server.close();
    }

    /**
     * Android creates the manifest's content providers as the app starts; Robolectric does not, so
     * Picasso's provider, which hands Picasso its context, is created here.
     */
    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** After each test the app finds the stand-in again, wherever the test pointed it. */
    @After
    public void pointAtServer() {
        System.setProperty("api.url", server.url());
    }

    /** Points the app at a server that has stopped, as when the server is down. */
    public static void pointAtStoppedServer() throws IOException {
        // A server is started only to obtain a URL and is then closed at once, so requests to that
        // URL find nothing listening; the URL stays set until pointAtServer runs after the test.
        StubApiServer stopped = new StubApiServer();
        stopped.close();
        System.setProperty("api.url", stopped.url());
    }

    /**
     * Taps the view as the user does; when the tap brings up the custom interstitial ad, closes it
     * as the user does, so that the navigation goes on.
     */
    public static void tap(View view) {
        // The latest dialog is noted before the click, so that a dialog already showing from
        // earlier is not taken for the ad.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        // Idling runs whatever the click posted, which is when an ad dialog would appear.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // Only a new, showing dialog that has an imgClose view counts as the ad; other dialogs,
        // such as a frame preview, stay open for the test to handle.
        if (ad != null && ad != before && ad.isShowing() && ad.findViewById(R.id.imgClose) != null) {
            ad.findViewById(R.id.imgClose).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The row view of an adapter position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        // Rows exist only after layout, which runs on the main looper, so waitFor keeps idling it;
        // after 10 s without the row the test fails with the position in the message.
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(position) != null)) throw new AssertionError("no row " + position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper, letting background threads post back, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because background threads run in real time; the
        // condition is tested before the first sleep, so one that already holds returns true at
        // once.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            // An interrupt restores the thread's flag and ends the wait as a timeout, so the
            // caller sees false.
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
            // Each pass sleeps 20 ms for the background threads and then runs what they posted, so
            // roughly 500 passes fit in the 10 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Lets the main looper's clock run on, e.g. for timers and delayed posts. */
    public static void advance(long millis) {
        // Moves the looper's fake clock forward and runs the tasks that fall due, so a post
        // delayed by 100 ms runs during advance(200).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher activity as the user's tap on the icon does. */
    public static Activity launch() throws ClassNotFoundException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The intent resolves to the manifest's launcher activity, the same one an icon tap
        // starts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** The start screen, reached from the launcher as the user reaches it: splash, its 5 s, the app-open step. */
    public static RE_StartActivity startScreen() throws ClassNotFoundException {
        Activity splash = launch();
        // 6000 ms of fake time covers the splash's 5 s with a margin, after which the splash
        // records the activity it started.
        advance(6000);
        // The wait's result is not checked; if the splash started nothing, next fails with its own
        // message.
        waitFor(splash::isFinishing);
        return next(splash);
    }

    /** Builds and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The class is looked up from the component's name, so the intent must be explicit; the
        // unchecked cast lets the caller's T pick the return type, and a wrong T fails at the
        // caller's assignment.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the returned screen is
        // showing and its onCreate work has begun.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds the activity this one started last, as Android would after startActivity. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call to
        // next builds the next recorded activity, or fails when only one was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        return start(intent);
    }
}
