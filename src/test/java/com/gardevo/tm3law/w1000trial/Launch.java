package com.gardevo.tm3law.w1000trial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the host's part under Robolectric. It opens the manifest's launcher activity and
 * prints its screen, then taps the views that -Dtaps names (by id name, or by the text a clickable
 * view shows) on the foreground activity, follows an activity that a tap starts, and prints the
 * screen after each tap. Run with: mvn -q test -Dtest=Launch -Dtaps=buttonPlay2,next
 * The tests use its static methods too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() {
        Activity activity = start();
        print(activity);
        // With no -Dtaps the split yields one empty name, which is skipped, so only the start
        // screen prints.
        for (String name : System.getProperty("taps", "").split(",")) {
            if (!name.isEmpty()) {
                activity = tap(activity, name);
                print(activity);
            }
        }
    }

    static Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent follows the manifest, so the first screen is whatever activity the
        // app declares as its entry.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume. idle then runs anything
            // those steps posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        // Robolectric's main looper runs posted tasks only when idled. Every step calls this so
        // that handler posts have run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the named view as a finger would: a view that is not clickable takes no tap. Returns the
     * foreground activity afterwards.
     */
    static Activity tap(Activity activity, String name) {
        View view = view(activity, name);
        if (view == null) {
            throw new IllegalArgumentException("No view " + name);
        }
        // performClick would fire the listener even on a view that is not clickable, so this check
        // limits taps to what a finger could reach.
        if (view.isClickable()) {
            view.performClick();
        }
        idle();
        // getNextStartedActivity consumes the intent. When there is none, the same activity stays
        // in front.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? activity : open(next);
    }

    static View view(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    private static String idName(View view) {
        // 0x7f is the package id of the app's own resources. For example, 0x7f0a0012 >>> 24 is
        // 0x7f. Views with other ids, or none, get no name and are neither printed nor matched by
        // name.
        return view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
    }

    private static View find(View view, String name) {
        // The search is depth first and returns the first view whose id name matches or, for a
        // clickable TextView, whose text matches.
        if (name.equals(idName(view)) || view.isClickable() && view instanceof TextView
                && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view instanceof TextView && idName(view) != null) {
            System.out.println(idName(view) + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }
}
