/*
 * Base class for the Robolectric tests. Before each test it reopens the app's database and clears
 * the rate library's static monitor. Its static helpers launch ActivityMain, tap grids, drawer
 * entries and link spans, and read the newest dialog. Each tap is followed by idle() because click
 * handlers post work to the main looper, and that work would not have run yet when the assertions
 * read the views. Expected values come straight from the app's SQLite file, so the tests follow
 * the bundled data instead of hard-coding counts.
 */
package com.l.dan.darkestcompanion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.l.dan.darkestdungeon.R;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its launcher does and taps through it; asks the database file itself for what to expect. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void openData() throws Exception {
        // Each test has a fresh app, so the shared handle is opened again for it, and the rate
        // library's monitor is dropped, as a new process starts without one.
        CompanionDatabase.openDatabase(RuntimeEnvironment.getApplication());
        // The field is private and static, so reflection with setAccessible is needed. set(null,
        // null) passes no instance because the field belongs to the class.
        Field rateMonitor = AppRate.class.getDeclaredField("singleton");
        rateMonitor.setAccessible(true);
        rateMonitor.set(null, null);
    }

    static ActivityMain start() {
        // setup() runs the whole launch lifecycle up to a visible, resumed activity, as a launcher
        // would.
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    static void idle() {
        // Runs every task already queued on the main looper, so work posted by a click or a dialog
        // has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapGrid(View root, int gridId, int position) {
        GridView grid = root.findViewById(gridId);
        // getChildAt counts laid-out children, so the child index matches the adapter position
        // only while the grid is scrolled to its top.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        idle();
    }

    /** The drawer entry's position, or -1 where the drawer lacks it. */
    static int drawerPosition(ActivityMain activity, String title) {
        ListView list = activity.findViewById(R.id.listViewDrawer);
        for (int i = 0; i < list.getCount(); i++) {
            if (((DrawerItem) list.getItemAtPosition(i)).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    static void tapDrawer(ActivityMain activity, String title) {
        int position = drawerPosition(activity, title);
        if (position < 0) {
            // fail throws AssertionError, so an absent title never reaches the click below.
            fail("no drawer entry " + title);
        }
        ListView list = activity.findViewById(R.id.listViewDrawer);
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    static void tapDrawer(ActivityMain activity, int titleId) {
        tapDrawer(activity, activity.getString(titleId));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tapLink(View root, int id, String label) {
        TextView view = root.findViewById(id);
        Spanned text = (Spanned) view.getText();
        // Only the first span whose covered text equals label is clicked. Its onClick is called
        // directly, bypassing touch handling.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                span.onClick(view);
                idle();
                return;
            }
        }
        fail("no link " + label + " in " + text);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The view of the dialog shown last. */
    static View dialog() {
        // Throws a NullPointerException if no dialog has been shown in this test. If the last
        // action opened no dialog, it returns an older one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String databasePath() {
        return RuntimeEnvironment.getApplication().getDatabasePath("darkestcompanion.db").getPath();
    }

    /** The first column of the first row that the query gives, read from the app's database file. */
    static String query(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath(), null, SQLiteDatabase.OPEN_READONLY);
        // The cursor is closed by try-with-resources before finally closes this separate read-only
        // connection. That connection sees what the app has committed to the file, and a query
        // with no rows gives null.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    static int count(String sql) {
        // Expects a single numeric cell. A null result from a query with no rows makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(query(sql));
    }
}
