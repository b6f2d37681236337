/*
 * Launches the app's launcher screen under Robolectric and follows every activity that each screen
 * starts by itself, printing each screen's class name and the visible texts or hints it shows.
 * start drives the loop, show gathers one screen's texts, and collect walks that screen's view
 * tree depth first.
 */
package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilio.deyiyun.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android would do it, with Robolectric as the host: MyApplication, then the
 * launcher screen (WelcomeActivity), then each screen that the app itself opens, against the
 * stand-in server. It prints each screen reached and the texts it shows, and does nothing a user
 * would do. Run it with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + System.getProperty("deyiyun.baseUrl"));
        // setup() takes the activity through creation and resume, so its views exist before show
        // reads them.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        while (screen != null) {
            show(screen);
            final Activity current = screen;
            // A one-element array lets the lambda hand back the intent it polled, since a lambda
            // may only capture effectively final locals.
            final Intent[] next = new Intent[1];
            try {
                // An AssertionError from waitFor is treated as "no further screen": it ends the
                // loop, so the walk stops at the first screen that starts nothing.
                waitFor("the next screen", () -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            } catch (AssertionError staysHere) {
                screen = null;
                continue;
            }
            // The intent names its target only by class name; the class is loaded and checked to
            // be an Activity so Robolectric can build it with that same intent.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next[0]).setup().get();
        }
    }

    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String t : texts) {
            System.out.println("    " + t);
        }
    }

    private static void collect(View view, List<String> into) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty TextView falls back to its hint in brackets, e.g. a blank field hinted
            // Phone gives [Phone]. With neither text nor hint the result is empty and is dropped
            // below.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : String.valueOf(tv.getHint() == null ? "" : "[" + tv.getHint() + "]");
            if (!text.isEmpty()) {
                into.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
