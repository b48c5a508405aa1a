/*
 * Runs the app under Robolectric to look at one screen. It picks the activity class from a system
 * property, fills the intent with string extras and sets the activity up. After waiting for
 * images, it renders the decor view at 720×1280 into a PNG and lists the visible texts. Output
 * goes under target, relative to the working directory.
 */
package com.welvelio.callshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import localserver.ServerRule;

/**
 * The app's start under Robolectric, its host here: opens the activity named by -Dactivity (MainActivity when none) with
 * the string extras given as -Dextras=key=value,key=value, then writes target/screenshot.png and target/screen-texts.txt.
 * The app talks to the local stand-in for its servers (stubs/server), started before the app is created.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @ClassRule
    public static final ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = "MainActivity";
        }
        // A bare name such as ThemeActivity gets the app's activity package prefixed. A name that
        // contains a dot is taken as fully qualified.
        if (!name.contains(".")) {
            name = "com.welvelio.callshow.ui.activity." + name;
        }
        // Class.forName throws ClassNotFoundException for an unknown name. asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        // Pairs are split on commas, so a value cannot contain a comma. Each pair is cut at its
        // first '=', so a=b=c gives key a and value b=c. A pair with no '=' or a leading '=' (eq
        // <= 0) is skipped, including the single empty string an unset property yields.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Images load on background threads and post back: give them two seconds to arrive.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            // Twenty rounds of 100 ms sleep plus a looper idle let background image loads post
            // their results back.
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        // Measuring with EXACTLY specs forces the tree to the fixed size, and layout then places
        // it at the origin. Without these steps the decor view could have no size to draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter("target/screen-texts.txt", "UTF-8")) {
            // The first line names the activity that actually opened. One line follows for each
            // non-empty text the walk reaches.
            texts.println(activity.getClass().getName());
            writeTexts(root, texts);
        }
        System.out.println("Opened " + activity.getClass().getName() + "; wrote target/screenshot.png and target/screen-texts.txt");
    }

    private static void writeTexts(View view, PrintWriter texts) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside a hidden
        // or gone parent are not written.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                writeTexts(group.getChildAt(i), texts);
            }
        }
    }
}
