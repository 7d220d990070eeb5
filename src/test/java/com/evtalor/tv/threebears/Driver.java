package com.evtalor.tv.threebears;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the main looper while the backend stand-in answers, follows started activities, reads screens. */
public final class Driver {
    private Driver() {
    }

    /** Runs the main looper and the clock until the condition holds (at most 20 s of real time). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. Each round moves the app's clock 100 ms but sleeps only
        // 20 ms, so the app can see several times 20 s pass.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives background threads, such as requests and the backend
                // server, time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work (requests, animations) settle for the given time of the app's clock. */
    public static void settle(long millis) {
        // Time is rounded up to whole 100 ms steps: settle(250) advances 300 ms, and settle(0)
        // does nothing.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity that {@code from} starts next, and launches it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The first started activity must be of the expected type. A different one fails the test
        // at once rather than waiting for a later start.
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // setup() takes the new activity through create, start and resume, and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        return controller.get();
    }

    /** Presses a remote key as the device does: through the window's input queue, focus moves included. */
    public static void press(Activity activity, int keyCode) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Focus is granted first if missing, so that D-pad keys move focus as they do on a device.
        if (!activity.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        // Down and up share one time stamp, so the pair is a short press, not a long press.
        long now = SystemClock.uptimeMillis();
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        settle(300);
    }

    /** A key, then a pause past the screens' 400/500 ms key throttles (they read the real clock). */
    public static void key(Activity activity, int keyCode) throws InterruptedException {
        press(activity, keyCode);
        // This must be a real sleep: the throttles read the wall clock, which idling the looper
        // does not move. 520 ms clears the 500 ms throttle.
        Thread.sleep(520);
        settle(300);
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size is at least 1x1, because a window that has not been laid out measures 0 and
        // createBitmap refuses a 0 size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. Saving under the same name overwrites the
        // earlier file.
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
