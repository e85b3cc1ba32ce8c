/*
 * Runs the app under Robolectric with native graphics: it starts GuideActivity, waits until that
 * activity launches the next one, builds MainActivity from that same intent and gives it time to
 * settle. It then lays the window out at a fixed 1080 by 1920 pixels, prints the texts a
 * depth-first walk finds, and saves a drawing of the screen as a PNG.
 */
package com.tu.tuchun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.tuchun.view.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: the host's part only. Opens the app from its launcher and shows its first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement at " + server.baseUrl());
        GuideActivity guide = start(GuideActivity.class);
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        waitUntil("the splash to open MainActivity", () -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent next = shadowOf(guide).getNextStartedActivity();
        // setup() drives the activity through create, start, resume and visible, as a real launch
        // from the intent would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Thirty rounds of a waitUntil whose condition already holds, each followed by a 100 ms
        // sleep, give the screen about 3 seconds.
        for (int i = 0; i < 30; i++) {
            waitUntil("replies", () -> true);
            Thread.sleep(100);
        }
        View root = main.getWindow().getDecorView();
        // Without this measure and layout pass the views have no size, so neither the text walk
        // nor the drawing would match a real screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("First screen (" + main.getClass().getSimpleName() + ") shows:\n" + texts);
        // The bitmap has the same 1080 by 1920 size as the layout, so the whole window fits it.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if no target folder exists there,
        // FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/first-screen.png");
    }

    /**
     * A view that is INVISIBLE or GONE is skipped together with all its children. For a visible
     * group holding a TextView "A" and a gone TextView "B", the result is "  A\n".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
