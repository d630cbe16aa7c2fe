package com.arcsoft.lecam.amba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.stubs.StubEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would and follows its own transitions: for each screen it prints
 * the texts shown and saves a picture under target/screens. Where a screen waits for the user, it
 * acts as a new user does (closes the tutorial, signs up as the camera's owner). Run by the README's start command;
 * -Dqualifiers=... picks the device (default: a phone in portrait; w1280dp-h800dp-land for a 10-inch tablet). The
 * device is on Wi-Fi, and the app's LinkService answers its binds, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "port")
public class StartApp {

    /**
     * Caps the walk, so screens that start each other in a loop still end the run.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) {
            // Set before any activity is built, so every screen uses that device.
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        PhoneTestSupport.onWifi();
        PhoneTestSupport.linkServiceBindable();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // The intent must name its activity class; asSubclass throws if that class is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Gives the screen up to 8 s to move on by itself. Only if it doesn't does the user
            // act, with up to 20 s more.
            Intent next = run(8000);
            View root = activity.getWindow().getDecorView();
            System.out.println("== Screen " + screen + ": " + type.getSimpleName());
            printTexts(root);
            // Numbered with two digits, e.g. 03-SignUpActivity.png, so the files sort in screen
            // order.
            save(root, new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName())));
            if (next == null) {
                actAsUser(activity);
                next = run(20000);
            }
            // A null intent ends the loop, as does the cap.
            intent = next;
        }
    }

    /**
     * What a new user does where the app waits for one: closes the tutorial, goes from the login
     * form to sign-up, and signs up with the account that owns the stand-in camera (stubs/cameras.txt).
     */
    private static void actAsUser(Activity activity) {
        String screen = activity.getClass().getSimpleName();
        // Screens are told apart by the prefix of their class name; any other screen gets no
        // action.
        if (screen.startsWith("Tutorial")) {
            click(activity, "tutorial_ll_close");
        } else if (screen.startsWith("Login")) {
            click(activity, "btn_signup");
        } else if (screen.startsWith("SignUp")) {
            type(activity, "et_account", StubEnvironment.ACCOUNT);
            type(activity, "et_password", StubEnvironment.PASSWORD);
            type(activity, "et_confirm_password", StubEnvironment.PASSWORD);
            click(activity, "btn_ok");
        }
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void click(Activity activity, String id) {
        View view = view(activity, id);
        // A view the screen lacks is skipped, so one handler serves every screen.
        if (view != null) {
            System.out.println("   (taps " + id + ")");
            view.performClick();
        }
    }

    private static void type(Activity activity, String id, String text) {
        View view = view(activity, id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Lets the app run for up to ms of real time (its threads, the stand-ins' replies, the main
     * looper's messages), delivering started services as Android does; returns the next activity
     * started, as soon as there is one.
     */
    private static Intent run(long ms) throws InterruptedException {
        // Measured in wall-clock time, since the app's threads and network replies take real time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 100 ms per pass, running what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Service starts are delivered on each pass, as a started service would receive them.
            PhoneTestSupport.deliverStartedServices();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Gives background threads real time before the next pass.
            Thread.sleep(50);
        }
        return null;
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped, along with everything below them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // At least 1 × 1, because createBitmap throws for a zero width or height, which a view not
        // yet laid out has.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
