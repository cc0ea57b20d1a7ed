/*
 * Builds ActivityMain through the full launch lifecycle, prints the visible view tree as indented
 * text, and tries to save a PNG of the decor view under target. Native graphics mode lets the
 * drawing produce real pixels. Any failure while drawing, including a zero width or height, is
 * caught and printed, so the run still ends normally after the listing.
 */
package com.l.dan.darkestcompanion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would (mvn -q test -Dtest=Launch) and prints what the main screen shows.
 * Not a test: it asserts nothing, and the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        try {
            // createBitmap throws for a zero width or height, and the catch below turns that into
            // a printed message.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/main-screen.png");
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children, so GONE panels
        // never appear in the listing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof GridView) {
            // getResourceEntryName needs the grid to have an id; a grid without one throws here,
            // outside any catch.
            System.out.println(indent + "[grid " + view.getResources().getResourceEntryName(view.getId()) + "]");
            indent += "  ";
        }
        // A text view with text is printed and not descended into, and an empty one prints
        // nothing. The longer indent set for a grid reaches only the calls made from this one,
        // because the reassignment is local.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
