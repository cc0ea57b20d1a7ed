/*
 * Checks the rules the user-facing jobs rely on by calling ActivityMain and CompanionDatabase
 * methods directly instead of tapping through screens. They cover link markup turned into coloured
 * clickable spans, which dialog each category code opens, and how percentages are rounded. They
 * also cover which locations share the common rows, the empty entries returned for unknown names,
 * grid heights, and how billing answers before it is ready and for other products.
 */
package com.l.dan.darkestcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.l.dan.darkestcompanion.model.Tag;
import com.l.dan.darkestdungeon.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

/** The rules the jobs rest on: link markup, dialogs by category, percentages, common entries, misses, billing. */
public class RulesTest extends AppTest {
    /**
     * Collects each tag's label in order, so tests can check membership by name.
     */
    private static ArrayList<String> labels(ArrayList<Tag> tags) {
        ArrayList<String> labels = new ArrayList<>();
        for (Tag tag : tags) {
            labels.add(tag.label);
        }
        return labels;
    }

    private static View show(ActivityMain activity, int code, String label) {
        // Opens a detail dialog directly by category code and label, bypassing any link, and after
        // idling returns the newest dialog.
        activity.showDetail(code, label);
        idle();
        return dialog();
    }

    @Test
    public void linkMarkupBecomesSpansOverTheLabelsInTheirCategoryColour() {
        ActivityMain activity = start();
        TextView view = new TextView(activity);
        // Each marker is replaced by its label alone. In the result, the first span covers 6 to
        // 11, just after the six characters of "Use a ", and the second covers 19 to 30, the
        // eleven characters of the chest's name.
        activity.setRichText(view, "Use a <01 Torch /> on the <24 Dusty Chest />.");
        assertEquals("Use a Torch on the Dusty Chest.", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(11, text.getSpanEnd(spans[0]));
        assertEquals(19, text.getSpanStart(spans[1]));
        assertEquals(30, text.getSpanEnd(spans[1]));
        TextPaint paint = new TextPaint();
        // updateDrawState paints the link in the colour that colorFor gives for its category code,
        // here 24.
        spans[1].updateDrawState(paint);
        assertEquals(ActivityMain.colorFor(24), paint.getColor());

        // Clicking a span opens the dialog of its category. Code 01 gives an item dialog with a
        // view-all link for items, and code 24 gives a curio dialog with an image.
        spans[0].onClick(view);
        idle();
        assertEquals("Torch", text(dialog(), R.id.txtHeading));
        assertEquals("+25 Torchlight: Pitch-soaked rags on a stick.", text(dialog(), R.id.txtDescription));
        assertEquals("View all Items", text(dialog(), R.id.txtAllItems));
        spans[1].onClick(view);
        idle();
        assertEquals("Dusty Chest", text(dialog(), R.id.txtHeading));
        assertTrue(((ImageView) dialog().findViewById(R.id.imgCurio)).getDrawable() != null);
    }

    @Test
    public void eachCodeOpensTheDialogOfItsCategory() {
        ActivityMain activity = start();
        // A boss dialog counts its enemies, lists them in a grid, and joins one strategy paragraph
        // per enemy with blank lines. So 3 enemies give 3 parts and 2 separators.
        View boss = show(activity, 50, "Hollow Abbot");
        int enemies = count("SELECT COUNT(*) FROM BossEnemy WHERE BossID = 1");
        assertEquals(enemies, ((GridViewWithHeaderAndFooter) boss.findViewById(R.id.gvBossEnemy)).getOriginalAdapter().getCount());
        assertEquals(String.valueOf(enemies), text(boss, R.id.txtEnemyCount));
        assertEquals(enemies - 1, text(boss, R.id.txtStrategy).split("\n\n").length - 1);

        // This enemy has no strategy, so its strategy panel is hidden while its name still shows.
        show(activity, 99, "Candle Monk");
        assertEquals(View.GONE, dialog().findViewById(R.id.layoutStrategy).getVisibility());
        assertEquals("Candle Monk", text(dialog(), R.id.txtName));

        // An affliction dialog has one child for each AfflictionEffect row of the affliction, here
        // ID 2.
        show(activity, 40, "Rage");
        assertEquals(count("SELECT COUNT(*) FROM AfflictionEffect WHERE AfflictionID = 2"),
                ((ViewGroup) dialog().findViewById(R.id.layoutParent)).getChildCount());
        assertEquals("View all Afflictions", text(dialog(), R.id.txtAllItems));

        // A town event's quote is set in italics and wrapped in double quotes inside the
        // description text.
        show(activity, 42, "Harvest Fair");
        Spanned event = (Spanned) ((TextView) dialog().findViewById(R.id.txtDescription)).getText();
        StyleSpan quote = event.getSpans(0, event.length(), StyleSpan.class)[0];
        assertEquals(Typeface.ITALIC, quote.getStyle());
        assertEquals("\"Eat, drink, and forget the dark for one night\"",
                event.subSequence(event.getSpanStart(quote), event.getSpanEnd(quote)).toString());

        show(activity, 9, "Stygian");
        assertEquals("Bonus hit points enemies gain on Dire runs.", text(dialog(), R.id.txtDescription));
        assertEquals("View Glossary", text(dialog(), R.id.txtAllItems));

        // An unknown code still shows the label as the heading but leaves the description and the
        // view-all link empty.
        show(activity, 77, "Unknown");
        assertEquals("Unknown", text(dialog(), R.id.txtHeading));
        assertEquals("", text(dialog(), R.id.txtDescription));
        assertEquals("", text(dialog(), R.id.txtAllItems));
    }

    @Test
    public void percentagesLoseDecimalsAsTheyGrow() {
        // Setting the default locale keeps the decimal separator a point, so the strings compare
        // exactly.
        Locale.setDefault(Locale.US);
        // One decimal is dropped at each tenfold step: 5.5 keeps two decimals, 42.37 rounds to
        // one, and 150 keeps none but its trailing point. 9.999 rounds up to 10.00 yet keeps two
        // decimals, so the number of decimals is chosen from the value before rounding.
        assertEquals("5.50%", ActivityMain.formatPercent(5.5f));
        assertEquals("10.00%", ActivityMain.formatPercent(9.999f));
        assertEquals("42.4%", ActivityMain.formatPercent(42.37f));
        assertEquals("150.%", ActivityMain.formatPercent(150f));
    }

    @Test
    public void commonEntriesJoinLocationsOneToFourOnly() {
        // The common rows are added only for locations 1 to 4. A boss and an enemy found there are
        // absent at location 5, whose curios are only its own.
        assertTrue(labels(CompanionDatabase.getBossesForLevel(4, 1)).contains("Choir of Ash"));
        assertFalse(labels(CompanionDatabase.getBossesForLevel(5, 1)).contains("Choir of Ash"));
        assertTrue(labels(CompanionDatabase.getRegularEnemies(1, 1)).contains("Carrion Rat"));
        assertFalse(labels(CompanionDatabase.getRegularEnemies(5, 1)).contains("Carrion Rat"));
        assertEquals(count("SELECT COUNT(*) FROM Curio WHERE LocationID = 5"), CompanionDatabase.getCurios(5).size());
    }

    @Test
    public void aNameThatMatchesNothingGivesEmptyEntries() {
        // A name with no match gives a placeholder object, not null: an id or hp of -1, an enemy
        // count of 0, or an empty name.
        assertEquals(-1, CompanionDatabase.findLocation("Nowhere").id);
        assertEquals(-1, CompanionDatabase.findEnemy("Nobody").hp);
        assertEquals(0, CompanionDatabase.findBoss("Nobody").enemyCount);
        assertEquals("", CompanionDatabase.findTownEvent("Nothing at all").name);
    }

    @Test
    public void gridsGrowToShowEveryRow() {
        ActivityMain activity = start();
        GridView locations = activity.findViewById(R.id.gvLocation);
        // The test assumes two columns, so the row count rounds up: 7 locations need (7 + 1) / 2 =
        // 4 rows. The grid must be exactly that many cell heights tall, so nothing scrolls.
        int rows = (locations.getCount() + 1) / 2;
        assertEquals(rows * locations.getChildAt(0).getHeight(), locations.getHeight());
    }

    @Test
    public void removingAdsBeforeBillingIsReadyOnlySaysSo() {
        // create() alone stops before start and resume, so billing is not ready when the entry is
        // tapped, and the answer is the not-available toast.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).create().get();
        activity.findViewById(R.id.btnMenu).performClick();
        tapDrawer(activity, R.string.remove_ads);
        assertEquals(activity.getString(R.string.inapp_billing_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseOfAnotherProductLeavesTheAds() {
        ActivityMain activity = start();
        // A purchase report for any other product id leaves the flag, the ad and the drawer entry
        // unchanged.
        activity.onProductPurchased("other", null);
        assertFalse(LinkOpener.getPrefBool("remove_ads", false, activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(drawerPosition(activity, activity.getString(R.string.remove_ads)) >= 0);
    }
}
