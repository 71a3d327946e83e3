// The start: `mvn -q test -Dtest=AppHost` launches the activity that the manifest names as the
// launcher, in Robolectric, against the server stand-in, and prints what each screen that it
// reaches shows, through to the home screen. Its helpers start screens as the device would.
package com.talveto.talveto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class AppHost {

    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (screen != null) {
            Activity shown = screen;
            long until = System.currentTimeMillis() + 3000;
            idleUntil(() -> shown.isFinishing() || System.currentTimeMillis() > until);
            System.out.println("== " + shown.getClass().getSimpleName());
            print(shown.getWindow().getDecorView());
            screen = next(shown);
        }
    }

    /** Starts the activity that the intent names, as the device would. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(activity, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts the activity that the given one started last, or gives null when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /** Runs the main thread's queue until done, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            System.out.println(shadowOf((WebView) view).getLastLoadData().data.replaceAll("<br>", "\n").replaceAll("<[^>]*>", ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
