/*
 * End-to-end checks of each user-facing job: starting on the stored location, planning supplies,
 * browsing a location's levels, hints, curios and foes, and following links into category dialogs.
 * They also open every list from the drawer and run the drawer, about, purchase, share and rate
 * flows. Each test starts ActivityMain afresh through the AppTest helpers and compares what the
 * views show with values queried from the database file. Most expectations therefore move with the
 * data, and only a few literal names and colours pin particular rows.
 */
package com.l.dan.darkestcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.l.dan.darkestcompanion.model.Location;
import com.l.dan.darkestdungeon.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test for each job of the app. */
public class JobsTest extends AppTest {
    /**
     * Reads the background colour of the border layout inside one grid cell. The cast holds only
     * while that background is a plain ColorDrawable.
     */
    private static int border(GridView grid, int position) {
        return ((ColorDrawable) grid.getChildAt(position).findViewById(R.id.layoutBorder).getBackground()).getColor();
    }

    private static int children(View root, int id) {
        return ((ViewGroup) root.findViewById(id)).getChildCount();
    }

    /**
     * Each call pops one intent from the application's queue of started activities, so calls must
     * follow the order in which the intents were started. A call with nothing queued returns null.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startShowsLocationsFromTheDatabaseWithTheStoredOneSelected() {
        ActivityMain activity = start();
        GridView locations = activity.findViewById(R.id.gvLocation);
        // On a fresh install no location is stored, so position 0 is selected. Its border takes
        // the fixed value -3623826, while the other cells keep the colour of their own row.
        assertEquals(count("SELECT COUNT(*) FROM Location"), locations.getCount());
        assertEquals("Crumbling Crypt", text(locations.getChildAt(0), R.id.txtTitle));
        assertEquals(-3623826, border(locations, 0));
        assertEquals(((Location) locations.getItemAtPosition(1)).colour, border(locations, 1));
        // The title must use the bundled font asset, read back through the shadow of its typeface.
        assertEquals("fonts/LifeCraft_Font.ttf", shadowOf(((TextView) activity.findViewById(R.id.txtTitle))
                .getTypeface()).getFontDescription().getFamilyName());
        // Hints of type 1 for the selected location fill the effective list, one child view per
        // row.
        assertEquals(count("SELECT COUNT(*) FROM Hint WHERE LocationID = 1 AND Type = 1"),
                children(root(activity), R.id.layoutEffectiveParent));
        // Curios with LocationID 0 are shown together with the selected location's own, so
        // location 1 shows the rows of both 0 and 1.
        assertEquals(count("SELECT COUNT(*) FROM Curio WHERE LocationID IN (0, 1)"), children(root(activity), R.id.layoutCurioParent));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Tapping position 2 stores the choice, and the second start reads it back. Position 2
        // then carries the selected border, position 0 its own colour, and the curios switch to
        // locations 0 and 3, since position 2 holds the location with ID 3.
        tapGrid(root(activity), R.id.gvLocation, 2);
        ActivityMain again = start();
        GridView restarted = again.findViewById(R.id.gvLocation);
        assertEquals(-3623826, border(restarted, 2));
        assertEquals(((Location) restarted.getItemAtPosition(0)).colour, border(restarted, 0));
        assertEquals(count("SELECT COUNT(*) FROM Curio WHERE LocationID IN (0, 3)"), children(root(again), R.id.layoutCurioParent));
    }

    @Test
    public void startWithAnEmptyLocationTableShowsAnEmptyGrid() {
        // A second, writable connection empties the table in the file before the activity starts,
        // so the grid adapter gets no rows at all.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM Location");
        db.close();
        ActivityMain activity = start();
        assertEquals(0, ((GridView) activity.findViewById(R.id.gvLocation)).getCount());
    }

    @Test
    public void planSuppliesShowsProvisionsAndTheirCost() {
        ActivityMain activity = start();
        tapGrid(root(activity), R.id.gvLocation, 1);
        // The provision panel stays hidden until a length is picked as well as a location.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutProvision).getVisibility());
        // Position 1 of the location grid is ID 2, and position 2 of the length grid is LengthID
        // 3; the count below queries that pair.
        tapGrid(root(activity), R.id.gvLength, 2);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutProvision).getVisibility());
        GridView provisions = activity.findViewById(R.id.gvProvision);
        assertEquals(count("SELECT COUNT(*) FROM Provision WHERE LocationID = 2 AND LengthID = 3"), provisions.getCount());
        // Each provision cell reads as the name followed by x and the quantity.
        assertEquals("Ration x12", text(provisions.getChildAt(0), R.id.txtProvisionItem));
        // Location 2's long run carries an item that is not sold (cost -1): it adds nothing.
        assertEquals(query("SELECT SUM(Cost * Quantity) FROM Provision JOIN Item ON Item.ID = ItemID"
                + " WHERE LocationID = 2 AND LengthID = 3 AND Cost > 0"), text(root(activity), R.id.txtCost));
    }

    @Test
    public void aLocationShowsItsLevelsHintsCuriosAndALevelItsFoes() {
        ActivityMain activity = start();
        // Position 2 is the location with ID 3. Its level grid has one entry for each distinct
        // LevelID among that location's enemies.
        tapGrid(root(activity), R.id.gvLocation, 2);
        assertEquals(count("SELECT COUNT(DISTINCT LevelID) FROM Enemy WHERE LocationID = 3"),
                ((GridView) activity.findViewById(R.id.gvLevel)).getCount());
        assertEquals(count("SELECT COUNT(*) FROM Hint WHERE LocationID = 3 AND Type = 2"),
                children(root(activity), R.id.layoutIneffectiveParent));
        // Each curio view holds one group for each distinct item it can give, and each group lists
        // its outcomes with a formatted chance.
        ViewGroup curios = activity.findViewById(R.id.layoutCurioParent);
        View firstCurio = curios.getChildAt(0);
        assertEquals("Dusty Chest", text(firstCurio, R.id.txtCurio));
        ViewGroup groups = firstCurio.findViewById(R.id.layoutItemParent);
        assertEquals(count("SELECT COUNT(DISTINCT ItemID) FROM CurioItem WHERE CurioID = 1"), groups.getChildCount());
        View outcome = ((ViewGroup) groups.getChildAt(0).findViewById(R.id.layoutOutcomeParent)).getChildAt(0);
        // 60 lies between 10 and 100, so formatPercent keeps one decimal.
        assertEquals("60.0%", text(outcome, R.id.txtPercentage));

        // Tapping level position 0 picks LevelID 1. The boss grid then lists that level's bosses
        // from location 3 and from the rows with LocationID 0, and the enemy grid lists the
        // non-boss enemies of the same set.
        tapGrid(root(activity), R.id.gvLevel, 0);
        GridView bosses = activity.findViewById(R.id.gvBoss);
        assertEquals(count("SELECT COUNT(*) FROM Boss WHERE LocationID IN (0, 3) AND LevelID = 1"), bosses.getCount());
        assertEquals("Briar Crone", text(bosses.getChildAt(0), R.id.txtName));
        assertEquals(count("SELECT COUNT(*) FROM Enemy WHERE LocationID IN (0, 3) AND LevelID = 1 AND Boss = 0"),
                ((GridView) activity.findViewById(R.id.gvEnemy)).getCount());
    }

    @Test
    public void aLinkOpensTheDialogOfItsCategoryWithItsViewAllLink() {
        ActivityMain activity = start();
        GridView enemies = activity.findViewById(R.id.gvEnemy);
        // Without any tap, the enemy grid already holds rows on start, and the name in its first
        // cell is a link span.
        tapLink(enemies.getChildAt(0), R.id.txtName, "Bone Sentry");

        View enemy = dialog();
        assertEquals("Bone Sentry", text(enemy, R.id.txtName));
        assertEquals(View.VISIBLE, enemy.findViewById(R.id.layoutStrategy).getVisibility());
        // The strategy shows Strategy row 1 with its link markup stripped, so only the label of
        // each link remains in the text.
        assertEquals(query("SELECT Description FROM Strategy WHERE ID = 1").replace("<03 ", "").replace(" />", ""),
                text(enemy, R.id.txtStrategy));
        // The view-all link opens the full enemy list, which becomes the latest dialog.
        tapLink(enemy, R.id.txtAllItems, "View all Enemies");
        assertEquals("Enemies", text(dialog(), R.id.txtAllItemsHeading));
    }

    @Test
    public void everyListOpensFromTheDrawerWithAllItsRows() {
        // Each row pairs a drawer title resource with the number of rows its list must show. Item
        // rows need Type above 0, and Enemy rows need Boss below 1, because bosses have a list of
        // their own.
        int[][] lists = {
                {R.string.items, count("SELECT COUNT(*) FROM Item WHERE Type > 0")},
                {R.string.curio, count("SELECT COUNT(*) FROM Curio")},
                {R.string.diseases, count("SELECT COUNT(*) FROM Disease")},
                {R.string.quirks, count("SELECT COUNT(*) FROM Quirk")},
                {R.string.glossary, count("SELECT COUNT(*) FROM Glossary")},
                {R.string.locations, count("SELECT COUNT(*) FROM Location")},
                {R.string.bosses, count("SELECT COUNT(*) FROM Boss")},
                {R.string.enemies, count("SELECT COUNT(*) FROM Enemy WHERE Boss < 1")},
                {R.string.levels, count("SELECT COUNT(*) FROM Level")},
                {R.string.afflictions, count("SELECT COUNT(*) FROM Affliction")},
                {R.string.townevents, count("SELECT COUNT(*) FROM TownEvent")}};
        // Headings are matched to the rows above by index, so both arrays must keep the same order
        // and length.
        String[] headings = {"Items", "Curio", "Diseases", "Quirks", "Glossary", "Locations", "Bosses", "Enemies",
                "Difficulties", "Afflictions", "Town Events"};
        ActivityMain activity = start();
        for (int i = 0; i < lists.length; i++) {
            tapDrawer(activity, lists[i][0]);
            View list = dialog();
            assertEquals(headings[i], text(list, R.id.txtAllItemsHeading));
            GridViewWithHeaderAndFooter grid = list.findViewById(R.id.gvAllItems);
            // getOriginalAdapter leaves out the header and footer rows that the grid wrapper adds,
            // so the count covers data rows only. The heading serves as the failure message.
            assertEquals(headings[i], lists[i][1], grid.getOriginalAdapter().getCount());
        }
    }

    @Test
    public void theMenuButtonOpensTheDrawerAnEntryOrBackClosesIt() {
        ActivityMain activity = start();
        View drawer = activity.findViewById(R.id.listViewDrawer);
        // The drawer list starts hidden, and the menu button shows it.
        assertEquals(View.GONE, drawer.getVisibility());
        activity.findViewById(R.id.btnMenu).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        tapDrawer(activity, R.string.glossary);
        assertEquals("Glossary", text(dialog(), R.id.txtAllItemsHeading));
        // Choosing an entry both opens its dialog and hides the drawer.
        assertEquals(View.GONE, drawer.getVisibility());

        activity.findViewById(R.id.btnMenu).performClick();
        // With the drawer open, the first back press only closes the drawer. The second press,
        // with the drawer closed, finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutCreditsOpenTheirPages() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        for (String key : new String[] {"googleicons", "androidrate", "iab", "gridviewheader", "sqlitehelper"}) {
            Preference credit = about.findPreference(key);
            // Each credit's click listener must return true and start a view intent for an https
            // page, read back as the next started intent.
            assertTrue(credit.getOnPreferenceClickListener().onPreferenceClick(credit));
            Intent page = nextStarted();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(key, page.getDataString().startsWith("https://"));
        }
    }

    @Test
    public void removeAdsIsAnsweredUnpaidUntilAPurchaseIsReportedAndTheStoreDecides() {
        ActivityMain activity = start();
        tapDrawer(activity, R.string.remove_ads);
        // Before any purchase, tapping the entry leaves the flag false and the ad shown.
        assertFalse(LinkOpener.getPrefBool("remove_ads", false, activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Reporting the remove_ads product stores the flag, hides the ad, and shows the
        // ads-removed toast. It also drops the drawer entry, so drawerPosition gives -1.
        activity.onProductPurchased("remove_ads", null);
        assertTrue(LinkOpener.getPrefBool("remove_ads", false, activity));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(-1, drawerPosition(activity, activity.getString(R.string.remove_ads)));
        assertEquals(activity.getString(R.string.ads_removed_toast), ShadowToast.getTextOfLatestToast());

        // The store does not back the stored flag: once billing is ready it is reset.
        ActivityMain again = start();
        assertFalse(LinkOpener.getPrefBool("remove_ads", false, again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.adView).getVisibility());
        assertTrue(drawerPosition(again, again.getString(R.string.remove_ads)) >= 0);
    }

    @Test
    public void rateShareMoreAppsAndSuggestionsOpenTheirIntents() {
        ActivityMain activity = start();
        tapDrawer(activity, R.string.rate_this_app);
        // The store address ends in the application id, com.l.dan.darkestdungeon, which differs
        // from the Java package of these classes.
        assertEquals("market://details?id=com.l.dan.darkestdungeon", nextStarted().getDataString());
        tapDrawer(activity, R.string.more_soundboards);
        assertEquals(activity.getString(R.string.more_apps_link), nextStarted().getDataString());
        // The survey intent must carry FLAG_ACTIVITY_NEW_TASK, checked by masking its flag bits.
        tapDrawer(activity, R.string.suggest_updates);
        Intent survey = nextStarted();
        assertEquals(activity.getString(R.string.suggestion_survey_link), survey.getDataString());
        assertTrue((survey.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Share is found by its literal title, not a resource id, so this step breaks if the
        // drawer text changes.
        tapDrawer(activity, "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and its text must contain the
        // application id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.l.dan.darkestdungeon"));
    }

    @Test
    public void theRatePromptAsksAfterEnoughLaunchesAndDaysAndRateOpensTheStore() {
        // A first launch with no stored rate history shows no prompt.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A phone on which the app was installed eleven days ago and started nine times.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 11L * 24 * 60 * 60 * 1000)
                .putInt("android_rate_launch_times", 9).commit();
        // commit() above writes synchronously, so this start already sees the faked install date
        // and launch count.
        start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        // Clicking the positive button and then idling lets the library start the store intent.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.l.dan.darkestdungeon", nextStarted().getDataString());
    }
}
