/*
 * Drives the main screen: a chain of selection grids (location, then length and level) whose
 * choices are saved through LinkOpener preferences and fill the provision, boss, enemy, hint and
 * curio sections from CompanionDatabase. Database text carries inline link markup that setRichText
 * turns into clickable spans. A tap goes through categoryOf into showDetail, which builds a dialog
 * for one entry, and the dialog's "view all" link opens showAllItems with a list adapter for that
 * kind. A navigation drawer offers the same lists and app links, and an in-app purchase removes
 * the ad banner; the stored flag is reconciled when billing calls b(). setupViews must run after
 * setContentView, since every setup step looks views up and creates the adapters that the show
 * methods later use.
 */
package com.l.dan.darkestcompanion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.l.dan.darkestcompanion.model.Affliction;
import com.l.dan.darkestcompanion.model.Category;
import com.l.dan.darkestcompanion.model.Enemy;
import com.l.dan.darkestcompanion.model.Group;
import com.l.dan.darkestcompanion.model.Hint;
import com.l.dan.darkestcompanion.model.Item;
import com.l.dan.darkestcompanion.model.Item2;
import com.l.dan.darkestcompanion.model.Length;
import com.l.dan.darkestcompanion.model.Level;
import com.l.dan.darkestcompanion.model.Location;
import com.l.dan.darkestcompanion.model.NamedEntry;
import com.l.dan.darkestcompanion.model.PercentBonus;
import com.l.dan.darkestcompanion.model.Provision;
import com.l.dan.darkestcompanion.model.Quirk;
import com.l.dan.darkestcompanion.model.Skill;
import com.l.dan.darkestcompanion.model.Stat;
import com.l.dan.darkestcompanion.model.Tag;
import com.l.dan.darkestcompanion.model.TownEvent;
import com.l.dan.darkestdungeon.R;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

public class ActivityMain extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Assigned by setupDrawer, which runs at startup and again whenever the ad state changes.
     * ButtonClickEventHandler and onBackPressed both check it for null before use.
     */
    private DrawerLayout drawer;
    /**
     * Created in onCreate after setupViews has already built the drawer. billingAvailable becomes
     * true only inside b(). Until then requestRemoveAds shows a toast instead of starting a
     * purchase.
     */
    private BillingProcessor billing;
    private boolean billingAvailable = false;
    /**
     * Looked up in onCreate. hideAds destroys it and sets it to null, so showAds, onPause,
     * onResume and onDestroy all check for null before touching it.
     */
    private AdView adView;
    /**
     * Each grid is paired with its adapter, and both are assigned in the matching setup method.
     * The adapter's setItems resizes that grid field through fitGridHeight, so the grid field must
     * be set before the adapter receives any data.
     */
    private GridView locationGrid;
    private LocationGridAdapter locationAdapter;
    private GridView lengthGrid;
    private LengthGridAdapter lengthAdapter;
    private GridView provisionGrid;
    private ProvisionGridAdapter provisionAdapter;
    private GridView levelGrid;
    private LevelGridAdapter levelAdapter;
    private GridView bossGrid;
    private BossGridAdapter bossAdapter;
    private GridView enemyGrid;
    private EnemyGridAdapter enemyAdapter;

    /**
     * Precision drops as the value grows, so the text keeps roughly the same width. For example
     * 5.5 gives "5.50%", 42.5 gives "42.5%" and 150 gives "150.%". Negative values also take the
     * two-decimal branch. String.format uses the default locale, so the decimal mark can be a
     * comma.
     */
    public static String formatPercent(float percentage)
    {
        String value;
        if (percentage < 10)
        {
            value = String.format("%.2f", percentage);
        }

        else if (percentage < 100)
        {
            // Rounding happens after the branch is chosen, so 99.96 lands here and prints as
            // "100.0%", not "100.%".
            value = String.format("%.1f", percentage);
        }
        else
        {
            // No decimals are kept from 100 upward, but a dot is still appended, so 100 prints as
            // "100.%".
            value = String.format("%.0f", percentage) + ".";
        }
        return value + "%";
    }

    /**
     * Turns txtAllItems into one tappable line whose label and color depend on the category. A tap
     * calls showAllItems with the same number, so these cases must stay in step with the switch
     * there: 1 items, 2 curio, 3 diseases, 4 quirks, 5 glossary, 6 locations, 7 bosses, 8 enemies,
     * 9 difficulties, 10 afflictions, 11 town events. Every caller passes the value from
     * categoryOf, not the raw link category.
     */
    private void setViewAllLink(final int category, TextView txtAllItems)
    {
        String allItemsMessage = "";
        ClickableSpan clickSpan;
        switch (category)
        {
            case 1:
                allItemsMessage = "View all Items";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // The color is a packed ARGB int. The underline is switched off, so the
                        // link is marked by color alone; the other cases below follow the same
                        // pattern.
                        ds.setColor(-3623826);
                    }
                };
                break;
            case 2:
                // The curio label is assigned only when ensureDatabase succeeds. Otherwise the
                // message stays empty and the span covers zero characters, so nothing visible is
                // tappable.
                if (CompanionDatabase.ensureDatabase(this)) {
                    allItemsMessage = "View all Curio";
                }
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget)
                    {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-4610202);
                    }
                };
                break;
            case 3:
                allItemsMessage = "View all Diseases";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget)
                    {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-8811195);
                    }
                };
                break;
            case 4:
                allItemsMessage = "View all Quirks";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget)
                    {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-3623826);
                    }
                };
                break;
            case 5:
                allItemsMessage = "View Glossary";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget)
                    {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-4610202);
                    }
                };
                break;
            case 6:
                allItemsMessage = "View all Locations";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-4610202);
                    }
                };
                break;
            case 7:
                allItemsMessage = "View all Bosses";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-4610202);
                    }
                };
                break;
            case 8:
                allItemsMessage = "View all Enemies";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-4610202);
                    }
                };
                break;
            case 9:
                allItemsMessage = "View all Difficulties";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-4610202);
                    }
                };
                break;
            case 10:
                allItemsMessage = "View all Afflictions";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-5170944);
                    }
                };
                break;
            case 11:
                allItemsMessage = "View all Town Events";
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showAllItems(category);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(-4610202);
                    }
                };
                break;
            // Any other category, including the -1 that categoryOf returns for unknown codes, gets
            // an empty label and a span whose click does nothing.
            default:
                clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }
                };
                break;
        }
        SpannableString allItemsText = new SpannableString(allItemsMessage);
        // The span covers the whole message. SPAN_EXCLUSIVE_EXCLUSIVE stops it from spreading over
        // text inserted at either edge.
        allItemsText.setSpan(clickSpan, 0, allItemsMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the pressed-link background. LinkMovementMethod is what
        // passes taps on to the ClickableSpan; without it, onClick would never run.
        txtAllItems.setHighlightColor(Color.TRANSPARENT);
        txtAllItems.setMovementMethod(LinkMovementMethod.getInstance());
        txtAllItems.setText(allItemsText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Fills a dialog_bullet view: a heading and an optional description through setRichText, then
     * one bullet row per effect. The category is only passed on to the "view all" link.
     */
    private void fillAffliction(View view, final Affliction affliction, int category)
    {
        TextView txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        setRichText(txtHeading, affliction.name);

        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        // An empty description hides the view instead of leaving a blank gap. A non-empty one is
        // parsed for link markup like the heading.
        if (affliction.description.equals(""))
        {
            txtDescription.setVisibility(View.GONE);
        }

        else
        {
            txtDescription.setVisibility(View.VISIBLE);
            setRichText(txtDescription, affliction.description);
        }

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.layoutParent);
        // Clearing first keeps the effect rows from doubling if the same view is filled twice.
        parent.removeAllViews();
        for (PercentBonus item : affliction.effects) {
            View itemView = inflater.inflate(R.layout.bulllet_item, null);
            TextView txtEffect = (TextView) itemView.findViewById(R.id.txtEffect);
            // Each row's text is PercentBonus.toString, which goes through setRichText, so it can
            // contain links as well.
            setRichText(txtEffect, item.toString());
            parent.addView(itemView);
        }

        TextView txtAllItems = (TextView) view.findViewById(R.id.txtAllItems);
        setViewAllLink(category, txtAllItems);
    }

    /**
     * Builds the boss dialog: a one-column grid of the boss's enemies, a heading from the Skill
     * fields, and a footer holding the combined strategy and the "view all" link.
     */
    private void fillSkill(View view, final Skill skill, int category)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Enemies

        GridViewWithHeaderAndFooter gvEnemies = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gvBossEnemy);
        // One column gives each enemy of the boss a full-width row between the heading and the
        // footer.
        gvEnemies.setNumColumns(1);
        View gvEnemiesHeading  = inflater.inflate(R.layout.dialog_boss_heading, null);
        TextView txtName = (TextView) gvEnemiesHeading.findViewById(R.id.txtName);
        setRichText(txtName, skill.name);

        TextView txtLocation = (TextView) gvEnemiesHeading.findViewById(R.id.txtLocation);
        setRichText(txtLocation, skill.location);

        TextView txtLevel = (TextView) gvEnemiesHeading.findViewById(R.id.txtLevel);
        setRichText(txtLevel, skill.level);

        TextView txtEnemyCount = (TextView) gvEnemiesHeading.findViewById(R.id.txtEnemyCount);
        // The enemy count is set as plain text, so it is never parsed for markup.
        txtEnemyCount.setText(Integer.toString(skill.enemyCount));

        View gvEnemiesFooter = inflater.inflate(R.layout.dialog_boss_footer, null);
        TextView txtAllItems = (TextView) gvEnemiesFooter.findViewById(R.id.txtAllItems);
        setViewAllLink(category, txtAllItems);

        TextView txtStrategy = (TextView) gvEnemiesFooter.findViewById(R.id.txtStrategy);
        // Strategies are joined with a blank line between them, and no separator is added before
        // an empty entry. So "A", "", "B" becomes "A\n\nB" instead of having an extra gap.
        boolean first = true;
        StringBuilder strategyBuilder = new StringBuilder();
        for (Enemy item : skill.enemies)
        {
            if (!(first) && !item.strategy.equals(""))
            {
                strategyBuilder.append("\n\n");
            }
            strategyBuilder.append(item.strategy);
            first = false;
        }
        setRichText(txtStrategy, strategyBuilder.toString());

        // Heading and footer are attached first, then the adapter supplies the rows in between.
        gvEnemies.addHeaderView(gvEnemiesHeading);
        gvEnemies.addFooterView(gvEnemiesFooter);

        // Each row links with category 99. A tap therefore opens that enemy's dialog with its
        // strategy hidden, since the joined strategies already sit in this footer.
        BossEnemyAdapter bossEnemyAdapter = new BossEnemyAdapter(skill.enemies);
        gvEnemies.setAdapter(bossEnemyAdapter);
    }

    /**
     * Fills a dialog_curio view: a heading, an optional description and an image chosen by
     * resource name. The category only drives the "view all" link.
     */
    private void fillItem(View view, final Item item, int category)
    {
        TextView txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        setRichText(txtHeading, item.name);

        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        if (item.description.equals(""))
        {
            txtDescription.setVisibility(View.GONE);
        }

        else
        {
            txtDescription.setVisibility(View.VISIBLE);
            setRichText(txtDescription, item.description);
        }

        ImageView imgItem = (ImageView) view.findViewById(R.id.imgCurio);
        // item.image is used as a drawable resource name, and getIdentifier returns 0 when no
        // drawable has that name.
        int drawableResource = getResources().getIdentifier(item.image, "drawable", getPackageName());
        imgItem.setImageResource(drawableResource);

        TextView txtAllItems = (TextView) view.findViewById(R.id.txtAllItems);
        setViewAllLink(category, txtAllItems);
    }

    /**
     * Fills a dialog_bullet view for a town event: the description is built from the event text
     * and its quote, the effects become bullet rows, and the category drives the "view all" link.
     */
    private void fillTownEvent(View view, final TownEvent townEvent, int category)
    {
        TextView txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        setRichText(txtHeading, townEvent.name);

        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        String description = "";
        boolean hasText = !townEvent.description.equals("");
        boolean hasQuote = !townEvent.quote.equals("");
        // Four cases. Text and quote give the text, a blank line and the quote in double quotes.
        // Only one of them gives that part alone. Neither leaves the string empty and hides the
        // view.
        if (hasText && hasQuote)
        {
            description = townEvent.description + "\n\n\"" + townEvent.quote + "\"";
        }
        else if (hasText && !hasQuote)
        {
            description = townEvent.description;
        }
        else if (!hasText && hasQuote)
        {
            description = "\"" + townEvent.quote + "\"";
        }
        else
        {
            txtDescription.setVisibility(View.GONE);
        }
        // The description is set as a SpannableString directly, not through setRichText, so link
        // markup in the event text or quote would show as written.
        SpannableString richText = new SpannableString(description);

        if (hasQuote)
        {
            // The italic range starts quote length + 2 characters before the end, which is the
            // opening quotation mark. Example: text "Rest" and quote "Hi" give "Rest\n\n\"Hi\"",
            // which is 10 characters long, so the span runs from 6 to 10 and covers "\"Hi\"". With
            // a quote only, it starts at 0.
            richText.setSpan(new StyleSpan(Typeface.ITALIC), description.length() - townEvent.quote.length() - 2, richText.length(), 0);
        }
        txtDescription.setText(richText);

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.layoutParent);
        parent.removeAllViews();
        // Unlike the description, each effect string does go through setRichText, so effects may
        // contain links.
        for (String item : townEvent.effects) {
            View itemView = inflater.inflate(R.layout.bulllet_item, null);
            TextView txtEffect = (TextView) itemView.findViewById(R.id.txtEffect);
            setRichText(txtEffect, item);
            parent.addView(itemView);
        }

        TextView txtAllItems = (TextView) view.findViewById(R.id.txtAllItems);
        setViewAllLink(category, txtAllItems);
    }

    /**
     * Sizes a GridView to show every row without scrolling, assuming every cell is as tall as cell
     * 0. An empty adapter has no cell 0 to measure, so the height is left as it is. Example: 5
     * items in 2 columns give 3 rows, so the height is three measured cell heights. 2 or fewer
     * items get one cell height.
     */
    public static void fitGridHeight(GridView gridView, int columns)
    {
        ListAdapter gridAdapter = gridView.getAdapter();
        if (gridAdapter == null || gridAdapter.getCount() == 0) {
            return;
        }
        int itemCount = gridAdapter.getCount();
        // Only the first cell is built and measured. It gets a null convertView, so the adapter's
        // getView creates a fresh view just for measuring.
        View filler = gridAdapter.getView(0, null, gridView);
        // UNSPECIFIED for both dimensions lets the cell report its natural height with no width
        // limit.
        filler.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int itemHeight = filler.getMeasuredHeight();
        if (itemCount > columns)
        {
            // This is ceiling division. For example, 7 items in 4 columns: 7 / 4 = 1 with
            // remainder 3, so rows becomes 2.
            int rows = itemCount / columns;
            if (itemCount % columns != 0) {
                rows++;
            }
            itemHeight *= rows;
        }
        // The height is written into the grid's current layout params, which are then set again so
        // the grid lays out at the new size. No padding or row spacing is added, so the height is
        // exactly rows times the first cell's height.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height = itemHeight;
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * Renders one hint group. hintLayout is the outer section that is shown or hidden, and
     * hintParent is the LinearLayout that gets one hint_item per hint. Old rows are removed first,
     * so switching location replaces hints instead of adding to them.
     */
    private void fillHints(ArrayList<Hint> hints, int hintLayout, int hintParent)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutHintsOuter = findViewById(hintLayout);
        LinearLayout layoutHints = (LinearLayout) findViewById(hintParent);
        layoutHints.removeAllViews();
        if (hints.size() > 0) {
            layoutHintsOuter.setVisibility(View.VISIBLE);
            for (Hint hint : hints) {
                View item = inflater.inflate(R.layout.hint_item, null);
                TextView txtTitle = (TextView) item.findViewById(R.id.txtTitle);
                setRichText(txtTitle, hint.title);

                TextView txtText = (TextView) item.findViewById(R.id.txtText);
                setRichText(txtText, hint.text);

                layoutHints.addView(item);
            }
        }
        else
        {
            layoutHintsOuter.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a dialog_enemy view with an enemy's text fields and stats and returns the same view.
     * Stat titles are written as link markup. For example, "<09 HP />" becomes the link "HP" with
     * category 9; categoryOf maps that to 5, so a tap shows the findGlossaryEntry text in the
     * common dialog.
     */
    public View fillEnemy(View view, final Enemy enemy, int category)
    {
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        setRichText(txtName, enemy.name);

        TextView txtType = (TextView) view.findViewById(R.id.txtType);
        setRichText(txtType, enemy.type);

        TextView txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        setRichText(txtLocation, enemy.location);

        TextView txtSize = (TextView) view.findViewById(R.id.txtSize);
        setRichText(txtSize, enemy.size);

        TextView txtLevel = (TextView) view.findViewById(R.id.txtLevel);
        setRichText(txtLevel, enemy.level);

        ((TextView) view.findViewById(R.id.txtActions)).setText(Integer.toString(enemy.actions));
        setRichText((TextView) view.findViewById(R.id.txtHPTitle), "<09 HP />");
        ((TextView) view.findViewById(R.id.txtHP)).setText(Integer.toString(enemy.hp));
        setRichText((TextView) view.findViewById(R.id.txtStygianTitle), "<09 Stygian />");
        ((TextView) view.findViewById(R.id.txtSHP)).setText(Integer.toString(enemy.stygianHp));
        setRichText((TextView) view.findViewById(R.id.txtSpeedTitle), "<09 SPD />");
        ((TextView) view.findViewById(R.id.txtSpeed)).setText(Integer.toString(enemy.speed));
        setRichText((TextView) view.findViewById(R.id.txtProtTitle), "<09 PROT />");
        ((TextView) view.findViewById(R.id.txtProt)).setText(Integer.toString(enemy.prot) + "%");
        setRichText((TextView) view.findViewById(R.id.txtStealthTitle), "<09 Stealth />");
        // Only a stealth value of exactly 1 shows "Yes"; any other value shows "No".
        setRichText((TextView) view.findViewById(R.id.txtStealth), enemy.stealth == 1 ? "Yes" : "No");
        setRichText((TextView) view.findViewById(R.id.txtDodgeTitle), "<09 DODGE />");
        ((TextView) view.findViewById(R.id.txtDodge)).setText(enemy.dodge == 0 ? "0%" : Float.toString(enemy.dodge) + "%");
        setRichText((TextView) view.findViewById(R.id.txtStunTitle), "<10 Stun />");
        ((TextView) view.findViewById(R.id.txtStun)).setText(Integer.toString(enemy.stun) + "%");
        setRichText((TextView) view.findViewById(R.id.txtDebuffTitle), "<16 DEBUFF />");
        ((TextView) view.findViewById(R.id.txtDebuff)).setText(Integer.toString(enemy.debuff) + "%");
        setRichText((TextView) view.findViewById(R.id.txtBlightTitle), "<12 Blight />");
        ((TextView) view.findViewById(R.id.txtBlight)).setText(Integer.toString(enemy.blight) + "%");
        setRichText((TextView) view.findViewById(R.id.txtMoveTitle), "<17 Move />");
        ((TextView) view.findViewById(R.id.txtMove)).setText(Integer.toString(enemy.move) + "%");
        setRichText((TextView) view.findViewById(R.id.txtBleedTitle), "<11 Bleed />");
        ((TextView) view.findViewById(R.id.txtBleed)).setText(Integer.toString(enemy.bleed) + "%");

        // The raw category tells where the tap came from. 99 comes from the boss dialog rows and
        // hides the strategy block. 51 comes from the enemy grid and fills it. Any other value
        // leaves the block as inflated.
        if (category == 99)
        {
            LinearLayout layoutStrategy = (LinearLayout) view.findViewById(R.id.layoutStrategy);
            layoutStrategy.setVisibility(View.GONE);
        }
        else if (category == 51)
        {
            TextView txtStrategy = (TextView) view.findViewById(R.id.txtStrategy);
            setRichText(txtStrategy, enemy.strategy);
        }
        return view;
    }

    /**
     * Dispatches by the id of the tapped view. Only btnMenu is handled, and it opens the drawer
     * from the start edge. Any other id does nothing, and nothing happens while drawer is still
     * null.
     */
    public void ButtonClickEventHandler(View view)
    {
        switch (view.getId())
        {
            case R.id.btnMenu:
                if (drawer != null) {
                    drawer.openDrawer(Gravity.START);
                }
                break;
        }
    }

    /**
     * Queries the bosses for a location and level. If ensureDatabase fails, the list stays empty
     * and the section hides. bossAdapter must already exist, which setupBossGrid ensures before
     * its first call here.
     */
    public void showBosses(int location, int level)
    {
        ArrayList<Tag> bosses = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            bosses = CompanionDatabase.getBossesForLevel(location, level);
        }
        View layoutBoss = findViewById(R.id.layoutBoss);
        // Only non-empty lists reach the adapter; an empty one hides the section.
        if (bosses.size() > 0) {
            layoutBoss.setVisibility(View.VISIBLE);
            bossAdapter.setItems(bosses);
        }
        else
        {
            layoutBoss.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a link category to the packed ARGB int used for the span text and for the common
     * dialog's heading. Several categories share a value. Any unlisted code, such as 28 or 34,
     * gets 0, a color int whose alpha is zero.
     */
    public static int colorFor(int category)
    {
        switch (category)
        {
            case 99:
                return -4610202;
            case 1:
                return -3623826;
            case 2:
            case 3:
                return -8811195;
            case 4:
                return -786426;
            case 5:
            case 6:
                return -3623826;
            case 7:
            case 8:
                return -5170944;
            case 9:
                return -4610202;
            case 10:
                return -5010626;
            case 11:
                return -5963262;
            case 12:
                return -4341183;
            case 13:
                return -4610202;
            case 14:
                return -7839566;
            case 15:
                return -10565162;
            case 16:
                return -3972337;
            case 17:
                return -11760734;
            case 18:
                return -2040370;
            case 19:
                return -11167349;
            case 20:
                return -8293275;
            case 21:
                return -7040943;
            case 22:
                return -6200507;
            case 23:
                return -10124933;
            case 24:
                return -4610202;
            case 25:
                return -3526628;
            case 26:
                return -12863071;
            case 27:
                return -7880127;
            case 30:
                return -5184000;
            case 31:
                return -4488918;
            case 32:
                return -3529700;
            case 33:
                return -6750208;
            case 40:
                return -5170944;
            case 41:
                return -3623826;
            case 42:
                return -4610202;
            case 50:
            case 51:
                return -4610202;
            default:
                break;
        }
        return 0;
    }

    // Markup "<NN label />": NN is the two-digit link category, the label becomes a clickable span.
    public void setRichText(TextView textView, String text)
    {
        // Spans are collected first and applied only after all markup is removed. Each cut shifts
        // the characters after it, so every offset is recorded against the text as it stands at
        // that moment, with earlier markers already gone.
        int start = 0;
        ArrayList<LinkSpan> spans = new ArrayList<>();
        start = text.indexOf('<', start);
        while (start >= 0)
        {
            // The category is exactly the two characters after '<', so single-digit codes need a
            // leading zero as in "<09 HP />". A marker like "<9 x />" would parse "9 " and throw
            // NumberFormatException.
            final int category = Integer.parseInt(text.substring(start + 1, start + 3));
            // Removes the four characters "<NN " so the label now starts at start.
            text = text.substring(0, start) + text.substring(start + 4);
            // end points at the space before "/>", and the next line cuts that space and "/>".
            // Trace: "Hit <09 HP /> now" becomes "Hit HP /> now"; "/>" is at 7, so end is 6; the
            // text becomes "Hit HP now" and the label "HP" spans 4 to 6.
            int end = text.indexOf("/>", start) - 1;
            text = text.substring(0, end) + text.substring(end + 3);
            final String label = text.substring(start, end);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tap passes the visible link text to showDetail, and the detail lookups
                    // use that text as the database key. So the label must match the stored name
                    // exactly.
                    showDetail(category, label);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(colorFor(category));
                }
            };
            spans.add(new LinkSpan(start, end, span));
            // The search resumes at end, so the label itself is never scanned again. Any later '<'
            // in the text is treated as the start of a marker.
            start = text.indexOf('<', end);
        }
        SpannableString spannableString = new SpannableString(text);
        for (LinkSpan item : spans)
        {
            spannableString.setSpan(item.span, item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns the plain text for the common dialog; the category has already been passed through
     * categoryOf. An item gives its effect, a colon and its description, e.g. effect "Heal" gives
     * "Heal: " followed by the description. Codes without a case, and any failure of
     * ensureDatabase, give an empty string. showDetail passes the result through setRichText, so
     * descriptions can link further.
     */
    private String getDetailText(int category, String label)
    {
        String message = "";
        switch (category)
        {
            case 1:
                if (CompanionDatabase.ensureDatabase(this))
                {
                    Item2 item2 = CompanionDatabase.findItem(label);
                    message = item2.effect + ": " + item2.description;
                }
                break;
            case 2:
                if (CompanionDatabase.ensureDatabase(this))
                {
                    message = CompanionDatabase.findCurio(label).description;
                }
                break;
            case 3:
                if (CompanionDatabase.ensureDatabase(this))
                {
                    message = CompanionDatabase.findDisease(label).description;
                }
                break;
            case 4:
                if (CompanionDatabase.ensureDatabase(this))
                {
                    message = CompanionDatabase.findQuirk(label).description;
                }
                break;
            case 5:
                if (CompanionDatabase.ensureDatabase(this))
                {
                    message = CompanionDatabase.findGlossaryEntry(label).description;
                }
                break;
            case 6:
                if (CompanionDatabase.ensureDatabase(this))
                {
                    message = CompanionDatabase.findLocation(label).description;
                }
                break;
            case 9:
                if (CompanionDatabase.ensureDatabase(this))
                {
                    message = CompanionDatabase.findLevel(label).description;
                }
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Opens a dialog for one linked entry. categoryOf's result chooses the layout, the database
     * lookup and the "view all" target. The raw category still sets the common heading color and
     * the strategy rule in fillEnemy. Examples: "<50" opens a boss dialog (7), "<24" a curio (2),
     * "<20" a common dialog with location text (6), and "<42" a town event (11).
     */
    public void showDetail(int category, String label)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View detailView;
        LayoutInflater inflater = getLayoutInflater();

        int subcategory = categoryOf(category);

        if (subcategory == 8)
        {
            detailView = inflater.inflate(R.layout.dialog_enemy, null);
            // If ensureDatabase fails, the dialog still opens with the freshly inflated layout,
            // unfilled. In this branch the "view all" link is set outside the check, so it is
            // always present.
            if (CompanionDatabase.ensureDatabase(this))
            {
                Enemy enemy = CompanionDatabase.findEnemy(label);
                fillEnemy(detailView, enemy, category);
            }
            TextView txtAllItems = (TextView) detailView.findViewById(R.id.txtAllItems);
            setViewAllLink(subcategory, txtAllItems);
            builder.setView(detailView);
        }
        else if (subcategory == 2)
        {
            detailView = inflater.inflate(R.layout.dialog_curio, null);
            if (CompanionDatabase.ensureDatabase(this))
            {
                Item curio = CompanionDatabase.findCurio(label);
                fillItem(detailView, curio, subcategory);
            }
            builder.setView(detailView);
        }
        else if (subcategory == 7)
        {
            detailView = inflater.inflate(R.layout.dialog_boss, null);
            if (CompanionDatabase.ensureDatabase(this))
            {
                Skill boss = CompanionDatabase.findBoss(label);
                fillSkill(detailView, boss, subcategory);
            }
            builder.setView(detailView);
        }
        else if (subcategory == 10)
        {
            detailView = inflater.inflate(R.layout.dialog_bullet, null);
            if (CompanionDatabase.ensureDatabase(this))
            {
                Affliction affliction = CompanionDatabase.findAffliction(label);
                fillAffliction(detailView, affliction, subcategory);
            }
            builder.setView(detailView);
        }
        else if (subcategory == 11)
        {
            detailView = inflater.inflate(R.layout.dialog_bullet, null);
            if (CompanionDatabase.ensureDatabase(this))
            {
                TownEvent townEvent = CompanionDatabase.findTownEvent(label);
                fillTownEvent(detailView, townEvent, subcategory);
            }
            builder.setView(detailView);
        }
        else
        {
            // Common dialog. The heading is the raw label, not parsed for markup, colored by the
            // raw category. The description goes through setRichText, so its text can open further
            // dialogs.
            detailView = inflater.inflate(R.layout.dialog_common, null);
            builder.setView(detailView);
            TextView txtHeading = (TextView) detailView.findViewById(R.id.txtHeading);
            txtHeading.setText(label);
            txtHeading.setTextColor(colorFor(category));

            TextView txtDescription = (TextView) detailView.findViewById(R.id.txtDescription);
            setRichText(txtDescription, getDetailText(subcategory, label));

            TextView txtAllItems = (TextView) detailView.findViewById(R.id.txtAllItems);
            setViewAllLink(subcategory, txtAllItems);
        }
        // Every tap builds and shows a new dialog, and nothing keeps a reference to it. A dialog
        // opened from a link inside another dialog appears above it, and the earlier one stays
        // open underneath.
        builder.show();
    }

    /**
     * Collapses the many link codes into the kinds used by showDetail, getDetailText and
     * setViewAllLink. 2 and 4 give 3. Many stat and term codes give 5. 20–26 except 24 give 6, and
     * 24 gives 2. 30–33 give 9, 40 and 41 give 10, and 42 gives 11. 50 gives 7, and 51 and 99 give
     * 8. Anything else gives -1, which showDetail shows as a common dialog with only the label.
     */
    private int categoryOf(int category)
    {
        switch (category)
        {
            case 99:
                return 8;
            case 1:
                return 1;
            case 2:
            case 4:
                return 3;
            case 3:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 27:
                return 5;
            case 5:
            case 7:
                return 4;
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
                return 6;
            case 24:
                return 2;
            case 30:
            case 31:
            case 32:
            case 33:
                return 9;
            case 40:
            case 41:
                return 10;
            case 42:
                return 11;
            case 50:
                return 7;
            case 51:
                return 8;
            default:
                return -1;
        }
    }

    /**
     * The body is empty, so this callback has no effect in this activity.
     */
    @Override
    public void s_()
    {
    }

    /**
     * Reached from drawer entry 2. "remove_ads" is both the product id here and the preference key
     * that setupDrawer and onCreate read.
     */
    private void requestRemoveAds()
    {
        if (billingAvailable)
        {
            // Do the purchase
            billing.a(this, "remove_ads");
        }
        else
        {
            Toast.makeText(getApplicationContext(), R.string.inapp_billing_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the "remove_ads" product is acted on. The flag is stored before setupDrawer runs,
     * because setupDrawer reads it to decide whether to list the remove-ads entry. hideAds
     * destroys the banner for the rest of this activity's life.
     */
    @Override
    public void onProductPurchased(String productID, TransactionDetails details)
    {
        if (productID.equals("remove_ads")) {
            LinkOpener.setPrefBool("remove_ads", true, getApplicationContext());
            hideAds();
            setupDrawer();
            Toast.makeText(getApplicationContext(), R.string.ads_removed_toast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Billing errors are ignored: no message is shown and billingAvailable keeps its value.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    /**
     * Marks billing as usable, then reconciles the stored flag with billing.a("remove_ads"). True
     * stores the flag, hides ads and rebuilds the drawer. False with the flag already unset
     * returns early and leaves the drawer alone. False with the flag set clears it, calls showAds
     * and rebuilds the drawer so the remove-ads entry comes back.
     */
    @Override
    public void b() {
        billingAvailable = true;
        // Sync the stored ad-free flag with the purchase state
        if (billing.a("remove_ads"))
        {
            LinkOpener.setPrefBool("remove_ads", true, getApplicationContext());
            hideAds();
        }
        else
        {
            if (!LinkOpener.getPrefBool("remove_ads", false, getApplicationContext()))
            {
                return;
            }
            LinkOpener.setPrefBool("remove_ads", false, getApplicationContext());
            showAds();
        }
        setupDrawer();
    }

    /**
     * Loads the lengths for a location and passes them to LengthGridAdapter with the saved
     * location colour and the saved length id as the selection. When the list is empty, the
     * provision section is hidden too, because provisions are only loaded for a chosen length.
     */
    public void showLengths(int locationId)
    {
        ArrayList<Length> lengths = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            lengths = CompanionDatabase.getLengthsForLocation(locationId);
        }
        View layoutLength = findViewById(R.id.layoutLength);
        // Non-empty only; an empty list hides the section.
        if (lengths.size() > 0) {
            layoutLength.setVisibility(View.VISIBLE);
            lengthAdapter.setItems(lengths, LinkOpener.getPrefInt("pref_lcolour", 0xff554d43, this), LinkOpener.getPrefInt("pref_length", 1, this));
        }
        else
        {
            layoutLength.setVisibility(View.GONE);
            findViewById(R.id.layoutProvision).setVisibility(View.GONE);
        }
    }

    /**
     * Each enemy Tag is shown by EnemyGridAdapter as "<51 label />" markup, so a tap opens the
     * enemy dialog with its strategy filled.
     */
    public void showEnemies(int locationId, int levelId)
    {
        ArrayList<Tag> enemies = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            enemies = CompanionDatabase.getRegularEnemies(locationId, levelId);
        }
        View layoutEnemy = findViewById(R.id.layoutEnemy);
        // Non-empty only; an empty list hides the section.
        if (enemies.size() > 0) {
            layoutEnemy.setVisibility(View.VISIBLE);
            enemyAdapter.setItems(enemies);
        }
        else
        {
            layoutEnemy.setVisibility(View.GONE);
        }
    }

    /**
     * The query combines the given length id with the saved location id, which defaults to 1. A
     * non-empty result refills the grid, resizes it and recomputes the total cost.
     */
    public void showProvisions(int length)
    {
        ArrayList<Provision> items = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            items = CompanionDatabase.getProvisions(length, LinkOpener.getPrefInt("pref_location", 1, this));
        }
        // An empty result leaves the adapter and the cost that setItems computed unchanged.
        if (items.size() > 0) {
            provisionAdapter.setItems(items);
        }
    }

    /**
     * Passes the saved level id as the selection. When the list is empty, the boss and enemy
     * sections are hidden along with it, since both are loaded per level.
     */
    public void showLevels(int locationId)
    {
        ArrayList<Level> levels = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            levels = CompanionDatabase.getLevelsForLocation(locationId);
        }
        View layoutLevel = findViewById(R.id.layoutLevel);
        // Non-empty only; an empty list hides the section.
        if (levels.size() > 0) {
            layoutLevel.setVisibility(View.VISIBLE);
            levelAdapter.setItems(levels, LinkOpener.getPrefInt("pref_level", 1, this));
        }
        else
        {
            layoutLevel.setVisibility(View.GONE);
            findViewById(R.id.layoutBoss).setVisibility(View.GONE);
            findViewById(R.id.layoutEnemy).setVisibility(View.GONE);
        }
    }

    /**
     * Hint kinds 1, 2 and 3 fill the effective, ineffective and dangers sections, and each section
     * hides itself when its list is empty. If ensureDatabase fails, all three lists stay empty and
     * all three sections hide.
     */
    public void showHints(int locationId)
    {
        ArrayList<Hint> effective = new ArrayList<>();
        ArrayList<Hint> ineffective = new ArrayList<>();
        ArrayList<Hint> dangers = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            effective = CompanionDatabase.getHints(locationId, 1);
            ineffective = CompanionDatabase.getHints(locationId, 2);
            dangers = CompanionDatabase.getHints(locationId, 3);
        }
        fillHints(effective, R.id.layoutEffective, R.id.layoutEffectiveParent);
        fillHints(ineffective, R.id.layoutIneffective, R.id.layoutIneffectiveParent);
        fillHints(dangers, R.id.layoutDangers, R.id.layoutDangersParent);
    }

    /**
     * Builds a three-level tree directly into layoutCurioParent: one curio view per curio with an
     * image named by curio.key, one item view per group, and one outcome view per stat. Each
     * outcome shows its chance through formatPercent, so 33.333 shows "33.3%". Only the outer
     * parent is cleared, since the inner containers come from fresh inflation each time.
     */
    public void showCurios(int locationId)
    {
        ArrayList<Category> curios = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            curios = CompanionDatabase.getCurios(locationId);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout parent = (LinearLayout) findViewById(R.id.layoutCurioParent);
        parent.removeAllViews();
        for (Category curio : curios)
        {
            View itemView = inflater.inflate(R.layout.curiointeraction_curio, null);

            TextView txtCurio = (TextView) itemView.findViewById(R.id.txtCurio);
            setRichText(txtCurio, curio.name);

            ImageView imgCurio = (ImageView) itemView.findViewById(R.id.imgCurio);
            int resourceId = getResources().getIdentifier(curio.key, "drawable", getPackageName());
            imgCurio.setImageResource(resourceId);

            LinearLayout layoutItemParent = (LinearLayout) itemView.findViewById(R.id.layoutItemParent);
            for (Group group : curio.entries)
            {
                View subitemView = inflater.inflate(R.layout.curiointeraction_item, null);

                LinearLayout layoutOutcomeParent = (LinearLayout) subitemView.findViewById(R.id.layoutOutcomeParent);

                TextView txtItem = (TextView) subitemView.findViewById(R.id.txtItem);
                setRichText(txtItem, group.title);

                for (Stat child : group.members)
                {
                    View outcomeView = inflater.inflate(R.layout.curiointeraction_outcome, null);
                    TextView txtPercentage = (TextView) outcomeView.findViewById(R.id.txtPercentage);
                    txtPercentage.setText(formatPercent(child.value));
                    TextView txtOutcome = (TextView) outcomeView.findViewById(R.id.txtOutcome);
                    setRichText(txtOutcome, child.label);

                    layoutOutcomeParent.addView(outcomeView);
                }
                layoutItemParent.addView(subitemView);
            }
            parent.addView(itemView);
        }
    }

    /**
     * Opens a new dialog with a one-column list for categories 1 to 11, the same numbering
     * setViewAllLink uses. The heading uses the asset font. Any other category, or a failed
     * ensureDatabase, leaves the grid without an adapter and the heading empty.
     */
    public void showAllItems(final int category)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View allItemsView = inflater.inflate(R.layout.all_items_gv, null);
        GridViewWithHeaderAndFooter gvAllItems = (GridViewWithHeaderAndFooter) allItemsView.findViewById(R.id.gvAllItems);
        gvAllItems.setNumColumns(1);
        View gvAllItemsHeading = inflater.inflate(R.layout.all_items_heading, null);
        TextView txtAllItemsHeading = (TextView) gvAllItemsHeading.findViewById(R.id.txtAllItemsHeading);
        Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/LifeCraft_Font.ttf");
        txtAllItemsHeading.setTypeface(fontFamily);
        gvAllItems.addHeaderView(gvAllItemsHeading);

        String heading = "";
        if (CompanionDatabase.ensureDatabase(this)) {
            {
                // The locals named locationAdapter, levelAdapter, bossAdapter and enemyAdapter
                // hide the activity fields with those names. Inside these cases they refer to the
                // new list adapters, and the main-screen grids are left untouched.
                switch (category) {
                    case 1:
                        ArrayList<Item2> items = CompanionDatabase.getTypedItems();
                        ItemAdapter itemAdapter = new ItemAdapter(items);
                        gvAllItems.setAdapter(itemAdapter);
                        heading = "Items";
                        break;
                    case 2:
                        ArrayList<NamedEntry> curios = CompanionDatabase.getCurioSummaries();
                        NamedEntryAdapter curioAdapter = new NamedEntryAdapter(curios);
                        gvAllItems.setAdapter(curioAdapter);
                        heading = "Curio";
                        break;
                    case 3:
                        ArrayList<NamedEntry> diseaseSummaries = CompanionDatabase.getDiseaseSummaries();
                        NamedEntryAdapter diseaseAdapter = new NamedEntryAdapter(diseaseSummaries);
                        gvAllItems.setAdapter(diseaseAdapter);
                        heading = "Diseases";
                        break;
                    case 4:
                        ArrayList<Quirk> quirks = CompanionDatabase.getQuirks();
                        QuirkAdapter quirkAdapter = new QuirkAdapter(quirks);
                        gvAllItems.setAdapter(quirkAdapter);
                        heading = "Quirks";
                        break;
                    case 5:
                        ArrayList<NamedEntry> glossaryItems = CompanionDatabase.getGlossarySummaries();
                        NamedEntryAdapter glossaryAdapter = new NamedEntryAdapter(glossaryItems);
                        gvAllItems.setAdapter(glossaryAdapter);
                        heading = "Glossary";
                        break;
                    case 6:
                        ArrayList<NamedEntry> locationItems = CompanionDatabase.getLocationSummaries();
                        NamedEntryAdapter locationAdapter = new NamedEntryAdapter(locationItems);
                        gvAllItems.setAdapter(locationAdapter);
                        heading = "Locations";
                        break;
                    case 7:
                        ArrayList<Skill> bossItems = CompanionDatabase.getAllBosses();
                        BossItemAdapter bossAdapter = new BossItemAdapter(bossItems);
                        gvAllItems.setAdapter(bossAdapter);
                        heading = "Bosses";
                        break;
                    case 8:
                        ArrayList<Enemy> enemyItems = CompanionDatabase.getNonBossEnemies();
                        EnemyListAdapter enemyAdapter = new EnemyListAdapter(enemyItems);
                        gvAllItems.setAdapter(enemyAdapter);
                        heading = "Enemies";
                        break;
                    case 9:
                        ArrayList<NamedEntry> levelItems = CompanionDatabase.getLevelSummaries();
                        NamedEntryAdapter levelAdapter = new NamedEntryAdapter(levelItems);
                        gvAllItems.setAdapter(levelAdapter);
                        heading = "Difficulties";
                        break;
                    case 10:
                        ArrayList<NamedEntry> afflictionItems = CompanionDatabase.getAfflictionSummaries();
                        NamedEntryAdapter afflictionAdapter = new NamedEntryAdapter(afflictionItems);
                        gvAllItems.setAdapter(afflictionAdapter);
                        heading = "Afflictions";
                        break;
                    case 11:
                        ArrayList<NamedEntry> townEventItems = CompanionDatabase.getTownEventSummaries();
                        NamedEntryAdapter townEventAdapter = new NamedEntryAdapter(townEventItems);
                        gvAllItems.setAdapter(townEventAdapter);
                        heading = "Town Events";
                        break;
                }
            }
        }
        txtAllItemsHeading.setText(heading);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(allItemsView);
        builder.show();
    }

    /**
     * Backs the drawer list. getItemId returns the DrawerItem's own id, not the position. The
     * click listener passes that id to onDrawerItemSelected, so entries can be reordered or left
     * out, as the remove-ads entry is, without changing what each one does.
     */
    private class DrawerAdapter extends BaseAdapter {

        private ArrayList<DrawerItem> items = new ArrayList<>();
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public DrawerAdapter(ArrayList<DrawerItem> values)
        {
            items = values;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        /**
         * Reuses convertView when the list offers one. Icon and title are null-checked before
         * binding, and the icon is tinted with colorPrimary each time it is bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            DrawerItem drawerItem = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.lv_item_drawer, null);
            }
            ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            if (imgIcon != null)
            {
                imgIcon.setImageResource(drawerItem.getIcon());
                imgIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            }
            TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            if (txtTitle != null)
            {
                txtTitle.setText(drawerItem.getTitle());
            }
            return convertView;
        }
    }

    /**
     * selected holds a location id, not a position, and each cell compares it with its own id to
     * decide the border color. columns must equal the grid's column count, because fitGridHeight
     * uses it to count rows.
     */
    private class LocationGridAdapter extends BaseAdapter {

        private ArrayList<Location> items = new ArrayList<>();
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private int selected;
        private int columns;

        public LocationGridAdapter(int columnCount)
        {
            columns = columnCount;
        }

        /**
         * Does nothing when the tapped location is already selected. Otherwise it saves the new id
         * and colour, reloads lengths, levels, hints and curios for it, and hides provisions,
         * bosses and enemies until a length or level is tapped.
         */
        public void select(int position)
        {
            if (selected != items.get(position).id) {
                selected = items.get(position).id;
                LinkOpener.setPrefInt("pref_location", items.get(position).id, getApplicationContext());
                LinkOpener.setPrefInt("pref_lcolour", items.get(position).colour, getApplicationContext());
                showLengths(items.get(position).id);
                // The reset to -1 must come after showLengths, because showLengths calls setItems,
                // which sets selected to the saved length id; -1 afterwards leaves no length
                // highlighted. The same order applies to levels below.
                if (lengthAdapter != null) {
                    lengthAdapter.selected = -1;
                }
                findViewById(R.id.layoutProvision).setVisibility(View.GONE);
                showLevels(items.get(position).id);
                if (levelAdapter != null) {
                    levelAdapter.selected = -1;
                }
                findViewById(R.id.layoutBoss).setVisibility(View.GONE);
                findViewById(R.id.layoutEnemy).setVisibility(View.GONE);
                showHints(items.get(position).id);
                showCurios(items.get(position).id);

                // Invalidating makes the grid rebind its cells, which moves the highlighted border
                // to the new id.
                notifyDataSetInvalidated();
            }
        }

        /**
         * The data is replaced before fitGridHeight runs, because it measures getView(0) from the
         * current list. An empty list leaves the grid height unchanged.
         */
        public void setItems(ArrayList<Location> values, int selectedItem)
        {
            items = values;
            selected = selectedItem;
            notifyDataSetInvalidated();
            fitGridHeight(locationGrid, columns);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; the grid's click listener selects by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Location location = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.selection_item, null);
            }

            RelativeLayout layoutBackground = (RelativeLayout) convertView.findViewById(R.id.layoutBackground);
            // The background and the unselected border share the location colour, so only the
            // selected cell shows a distinct border.
            layoutBackground.setBackgroundColor(location.colour);

            RelativeLayout layoutBorder = (RelativeLayout) convertView.findViewById(R.id.layoutBorder);
            layoutBorder.setBackgroundColor(location.id == selected ? -3623826 : location.colour);

            TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/LifeCraft_Font.ttf");
            txtTitle.setTypeface(fontFamily);
            txtTitle.setText(location.name);
            return convertView;
        }

    }


    /**
     * Rows of the "all enemies" list: name, location and level, each parsed for link markup so
     * they can open further dialogs. It uses the same all_item_boss_enemy row layout as
     * BossItemAdapter.
     */
    private class EnemyListAdapter extends BaseAdapter {

        private ArrayList<Enemy> items = new ArrayList<>();
        private LayoutInflater inflater;

        public EnemyListAdapter(ArrayList<Enemy> values)
        {
            items = values;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Enemy item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.all_item_boss_enemy, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            setRichText(txtName, item.name);

            TextView txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
            setRichText(txtLocation, item.location);

            TextView txtLevel = (TextView) convertView.findViewById(R.id.txtLevel);
            setRichText(txtLevel, item.level);

            return convertView;
        }
    }

    /**
     * Rows of the "all bosses" list, built from Skill records. Name, location and level are parsed
     * for link markup, in the same layout as the enemy list.
     */
    private class BossItemAdapter extends BaseAdapter {

        private ArrayList<Skill> items = new ArrayList<>();
        private LayoutInflater inflater;

        public BossItemAdapter(ArrayList<Skill> values)
        {
            items = values;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Skill item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.all_item_boss_enemy, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            setRichText(txtName, item.name);

            TextView txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
            setRichText(txtLocation, item.location);

            TextView txtLevel = (TextView) convertView.findViewById(R.id.txtLevel);
            setRichText(txtLevel, item.level);

            return convertView;
        }
    }

    /**
     * selected is public so LocationGridAdapter can clear it after a location change. colour is
     * one value for every cell, taken from the current location.
     */
    private class LengthGridAdapter extends BaseAdapter {

        private ArrayList<Length> items = new ArrayList<>();
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        public int selected;
        private int colour;
        private int columns;

        public LengthGridAdapter(int columnCount)
        {
            columns = columnCount;
        }

        /**
         * Does nothing when the tapped length is already selected. Otherwise it saves the id,
         * loads provisions for it and shows the provision section, which a location change may
         * have hidden.
         */
        public void select(int position)
        {
            if (selected != items.get(position).id) {
                selected = items.get(position).id;
                LinkOpener.setPrefInt("pref_length", items.get(position).id, getApplicationContext());
                showProvisions(items.get(position).id);
                findViewById(R.id.layoutProvision).setVisibility(View.VISIBLE);
                notifyDataSetInvalidated();
            }
        }

        public void setItems(ArrayList<Length> values, int colourValue, int selectedItem)
        {
            items = values;
            colour = colourValue;
            selected = selectedItem;
            notifyDataSetInvalidated();
            fitGridHeight(lengthGrid, columns);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Length length = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.selection_item, null);
            }

            RelativeLayout layoutBackground = (RelativeLayout) convertView.findViewById(R.id.layoutBackground);
            layoutBackground.setBackgroundColor(colour);

            RelativeLayout layoutBorder = (RelativeLayout) convertView.findViewById(R.id.layoutBorder);
            layoutBorder.setBackgroundColor(length.id == selected ? -3623826 : colour);

            TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/LifeCraft_Font.ttf");
            txtTitle.setTypeface(fontFamily);
            txtTitle.setText(length.name);
            return convertView;
        }

    }

    /**
     * Display-only grid with no click listener. setItems also refreshes the total cost shown
     * outside the grid.
     */
    private class ProvisionGridAdapter extends BaseAdapter {

        private ArrayList<Provision> items = new ArrayList<>();
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private int columns;

        public ProvisionGridAdapter(int columnCount)
        {
            columns = columnCount;
        }

        /**
         * Adds cost times quantity for every provision with a positive cost. For example, 8 units
         * at 75 plus 4 units at 0 give 600, and the free line is skipped. The total goes to
         * txtCost in the activity layout, not into a cell.
         */
        private void updateCost()
        {
            int cost = 0;
            for (Provision item : items)
            {
                if (item.cost > 0) {
                    cost += item.cost * item.quantity;
                }
            }
            TextView txtCost = (TextView) findViewById(R.id.txtCost);
            txtCost.setText(Integer.toString(cost));
        }

        public void setItems(ArrayList<Provision> values)
        {
            items = values;
            notifyDataSetInvalidated();
            fitGridHeight(provisionGrid, columns);
            updateCost();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Provision item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.provision_item, null);
            }

            TextView txtProvisionItem = (TextView) convertView.findViewById(R.id.txtProvisionItem);
            // Row text is the name, " x" and the quantity, so quantity 4 of "Food" shows "Food
            // x4". The whole string goes through setRichText, so a name written as markup becomes
            // a link.
            setRichText(txtProvisionItem, (item.name + " x" + item.quantity));

            return convertView;
        }
    }

    /**
     * Main-screen boss list for the selected level. It has no click listener of its own; taps land
     * on the link in each cell.
     */
    private class BossGridAdapter extends BaseAdapter {

        private ArrayList<Tag> items = new ArrayList<>();
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private int columns;

        public BossGridAdapter(int columnCount)
        {
            columns = columnCount;
        }

        public void setItems(ArrayList<Tag> values)
        {
            items = values;
            notifyDataSetInvalidated();
            fitGridHeight(bossGrid, columns);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Tag item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.boss_item, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            // Wraps the label as "<50 label />". categoryOf maps 50 to 7, so a tap opens the boss
            // dialog filled by fillSkill.
            setRichText(txtName, "<50 " + item.label + " />");

            return convertView;
        }
    }

    /**
     * selected holds a level id. It is public so LocationGridAdapter can set it to -1 after a
     * location change.
     */
    private class LevelGridAdapter extends BaseAdapter {

        private ArrayList<Level> levels = new ArrayList<>();
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        public int selected;
        private int columns;

        public LevelGridAdapter(int columnCount)
        {
            columns = columnCount;
        }

        /**
         * Does nothing when the tapped level is already selected. Otherwise it saves the id and
         * loads bosses and enemies using the level's own locationId, not the saved location
         * preference.
         */
        public void select(int position)
        {
            if (selected != levels.get(position).id) {
                selected = levels.get(position).id;
                LinkOpener.setPrefInt("pref_level", levels.get(position).id, getApplicationContext());

                showBosses(levels.get(position).locationId, levels.get(position).id);

                showEnemies(levels.get(position).locationId, levels.get(position).id);

                notifyDataSetInvalidated();
            }
        }

        public void setItems(ArrayList<Level> values, int selectedItem)
        {
            levels = values;
            selected = selectedItem;
            notifyDataSetInvalidated();
            fitGridHeight(levelGrid, columns);
        }

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Level level = levels.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.selection_item, null);
            }

            RelativeLayout layoutBackground = (RelativeLayout) convertView.findViewById(R.id.layoutBackground);
            layoutBackground.setBackgroundColor(level.colour);

            RelativeLayout layoutBorder = (RelativeLayout) convertView.findViewById(R.id.layoutBorder);
            layoutBorder.setBackgroundColor(level.id == selected ? -3623826 : level.colour);

            TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/LifeCraft_Font.ttf");
            txtTitle.setTypeface(fontFamily);
            txtTitle.setText(level.name);
            return convertView;
        }
    }

    /**
     * Main-screen list of regular enemies for the selected level, one linked name per cell.
     */
    private class EnemyGridAdapter extends BaseAdapter {

        private ArrayList<Tag> items = new ArrayList<>();
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private int columns;

        public EnemyGridAdapter(int columnCount)
        {
            columns = columnCount;
        }

        public void setItems(ArrayList<Tag> values)
        {
            items = values;
            notifyDataSetInvalidated();
            fitGridHeight(enemyGrid, columns);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Tag item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.boss_item, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            // "<51" maps to 8 in categoryOf, which opens the enemy dialog, and fillEnemy fills the
            // strategy block for 51.
            setRichText(txtName, "<51 " + item.label + " />");

            return convertView;
        }
    }

    /**
     * Rows of the boss dialog, one per enemy of that boss.
     */
    private class BossEnemyAdapter extends BaseAdapter {

        private ArrayList<Enemy> items = new ArrayList<>();
        private LayoutInflater inflater;

        public BossEnemyAdapter(ArrayList<Enemy> values)
        {
            items = values;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Enemy item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.dialog_bossenemy_item, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            // Role 1 is prefixed "Main: " and every other role "Secondary: ". Only the name sits
            // inside the markup, so only the name is tappable; role 2 with name "X" shows
            // "Secondary: X" with X linked as category 99.
            setRichText(txtName, (item.role == 1 ? "Main: <99 " : "Secondary: <99 ") + item.name + " />");

            return convertView;
        }
    }

    /**
     * Rows of the "all quirks" list: a name colored by whether the quirk is positive, and a
     * description parsed for links.
     */
    private class QuirkAdapter extends BaseAdapter {

        private ArrayList<Quirk> items = new ArrayList<>();
        private LayoutInflater inflater;

        public QuirkAdapter(ArrayList<Quirk> values)
        {
            items = values;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Quirk item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.all_namedescription_item, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);

            // The base color is set before setRichText, so plain parts of the name keep the
            // positive or negative color while linked parts get colorFor colors from their spans.
            txtName.setTextColor(item.positive ? -3623826 : -5170944);
            setRichText(txtName, item.name);

            TextView txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            setRichText(txtDescription, item.description);

            return convertView;
        }
    }

    /**
     * Shared row adapter for the summary lists: curio, diseases, glossary, locations,
     * difficulties, afflictions and town events.
     */
    private class NamedEntryAdapter extends BaseAdapter {

        private ArrayList<NamedEntry> items = new ArrayList<>();
        private LayoutInflater inflater;

        public NamedEntryAdapter(ArrayList<NamedEntry> values)
        {
            items = values;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            NamedEntry item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.all_namedescription_item, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            setRichText(txtName, item.name);

            TextView txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            // VISIBLE is set again in the other branch because convertView may be a recycled row
            // that was hidden for an entry with no description.
            if (item.description.equals(""))
            {
                txtDescription.setVisibility(View.GONE);
            }

            else
            {
                txtDescription.setVisibility(View.VISIBLE);
                setRichText(txtDescription, item.description);
            }

            return convertView;
        }
    }

    /**
     * Rows of the "all items" list with name, cost, stack size, effect and description.
     */
    private class ItemAdapter extends BaseAdapter {

        private ArrayList<Item2> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ItemAdapter(ArrayList<Item2> values)
        {
            items = values;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Item2 item = items.get(position);
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.all_item_item, null);
            }

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            setRichText(txtName, item.name);

            TextView txtCost = (TextView) convertView.findViewById(R.id.txtCost);
            String costText;
            // A positive cost shows as "Cost: 75"; zero or negative shows "Cost: N/A". Cost and
            // stack size are plain text, while name, effect and description are parsed for markup.
            if (item.cost > 0)
                costText = "Cost: " + item.cost;
            else
                costText = "Cost: N/A";
            txtCost.setText(costText);

            TextView txtStacksize = (TextView) convertView.findViewById(R.id.txtStacksize);
            txtStacksize.setText("Stacksize: " + item.stacksize);

            TextView txtEffect = (TextView) convertView.findViewById(R.id.txtEffect);
            setRichText(txtEffect, "Effect: " + item.effect);

            TextView txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            setRichText(txtDescription, item.description);

            return convertView;
        }
    }

    /**
     * Each setup method creates its adapter before calling the matching show method, which relies
     * on that adapter. Hints and curios are loaded for the saved location, default 1, since no
     * grid has been tapped yet. The drawer is built from the stored ad flag, because billing does
     * not exist yet at this point.
     */
    private void setupViews()
    {
        setupDrawer();
        setupFonts();
        setupLocationGrid();
        setupLengthGrid();
        setupLevelGrid();
        setupBossGrid();
        setupEnemyGrid();
        setupProvisionGrid();
        showHints(LinkOpener.getPrefInt("pref_location", 1, this));
        showCurios(LinkOpener.getPrefInt("pref_location", 1, this));
    }

    /**
     * Applies the asset font to the section titles, tints the menu icon, and gives the three hint
     * headings fixed colors.
     */
    private void setupFonts()
    {
        ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
        btnMenu.setColorFilter(-3623826);

        Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/LifeCraft_Font.ttf");
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(fontFamily);
        TextView txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtLocation.setTypeface(fontFamily);
        TextView txtLength = (TextView) findViewById(R.id.txtLength);
        txtLength.setTypeface(fontFamily);
        TextView txtProvision = (TextView) findViewById(R.id.txtProvision);
        txtProvision.setTypeface(fontFamily);
        TextView txtLevel = (TextView) findViewById(R.id.txtLevel);
        txtLevel.setTypeface(fontFamily);
        TextView txtBoss = (TextView) findViewById(R.id.txtBoss);
        txtBoss.setTypeface(fontFamily);
        TextView txtEnemy = (TextView) findViewById(R.id.txtEnemy);
        txtEnemy.setTypeface(fontFamily);
        TextView txtHints = (TextView) findViewById(R.id.txtHints);
        txtHints.setTypeface(fontFamily);
        TextView txtEffective = (TextView) findViewById(R.id.txtEffective);
        txtEffective.setTextColor(-16731392);
        TextView txtIneffective = (TextView) findViewById(R.id.txtIneffective);
        txtIneffective.setTextColor(-1668608);
        TextView txtDangers = (TextView) findViewById(R.id.txtDangers);
        txtDangers.setTextColor(-3407872);
        TextView txtCurio = (TextView) findViewById(R.id.txtCurioInteraction);
        txtCurio.setTypeface(fontFamily);
    }

    /**
     * Uses 2 columns in portrait and 4 otherwise. The same count goes to the adapter so
     * fitGridHeight computes rows for the real layout.
     */
    private void setupLocationGrid()
    {
        locationGrid = (GridView) findViewById(R.id.gvLocation);
        int columns;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 2;
        }
        else
        {
            columns = 4;
        }
        if (locationGrid != null) {
            locationGrid.setNumColumns(columns);
            locationAdapter = new LocationGridAdapter(columns);
            locationGrid.setAdapter(locationAdapter);
            locationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    locationAdapter.select(position);
                }
            });
            // Fills the grid from the database with the saved location highlighted.
            showLocations();
        }
    }

    /**
     * Uses 2 columns in portrait and 4 otherwise, passed to both the grid and its adapter.
     */
    private void setupLengthGrid()
    {
        lengthGrid = (GridView) findViewById(R.id.gvLength);
        int columns;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        columns = 2;
    }
        else
    {
        columns = 4;
    }
        if (lengthGrid != null) {
            lengthGrid.setNumColumns(columns);
            lengthAdapter = new LengthGridAdapter(columns);
            lengthGrid.setAdapter(lengthAdapter);
            lengthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lengthAdapter.select(position);
                }
            });

            // Loads lengths for the saved location, highlighting the saved length through
            // setItems.
            showLengths(LinkOpener.getPrefInt("pref_location", 1, this));

        }
    }

    /**
     * The column count depends on orientation and, in portrait, on screen width. The cost heading
     * gets its color here as well.
     */
    private void setupProvisionGrid()
    {
        provisionGrid = (GridView) findViewById(R.id.gvProvision);
        int columns;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The width comes from system display metrics in pixels. A 720-pixel portrait screen
            // gets 1 column and a 1080-pixel one gets 2; landscape always gets 4.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            Log.d("SCREEN WIDTH", screenWidth + "px");
            if (screenWidth < 1000) {
                columns = 1;
            }
            else
            {
                columns = 2;
            }
        }
        else
        {
            columns = 4;
        }
        if (provisionGrid != null) {
            provisionGrid.setNumColumns(columns);
            provisionAdapter = new ProvisionGridAdapter(columns);
            provisionGrid.setAdapter(provisionAdapter);
            // Loads provisions for the saved length and, inside showProvisions, the saved
            // location.
            showProvisions(LinkOpener.getPrefInt("pref_length", 1, this));
        }

        // This step runs even when the provision grid is absent.
        TextView txtCostHeading = (TextView) findViewById(R.id.txtCostHeading);
        txtCostHeading.setTextColor(-3623826);
    }

    /**
     * Uses 2 columns in portrait and 4 otherwise. A tap on a level loads its bosses and enemies
     * through LevelGridAdapter.select.
     */
    private void setupLevelGrid()
    {
        levelGrid = (GridView) findViewById(R.id.gvLevel);
        int columns;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 2;
        }
        else
        {
            columns = 4;
        }
        if (levelGrid != null) {
            levelGrid.setNumColumns(columns);
            levelAdapter = new LevelGridAdapter(columns);
            levelGrid.setAdapter(levelAdapter);
            levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    levelAdapter.select(position);
                }
            });
            // Loads levels for the saved location, highlighting the saved level.
            showLevels(LinkOpener.getPrefInt("pref_location", 1, this));

        }
    }

    /**
     * Uses 1 column in portrait and 2 otherwise. No click listener is added here, since each
     * cell's link handles taps.
     */
    private void setupBossGrid()
    {
        bossGrid = (GridView) findViewById(R.id.gvBoss);
        int columns;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 1;
        }
        else
        {
            columns = 2;
        }
        if (bossGrid != null) {
            bossGrid.setNumColumns(columns);
            bossAdapter = new BossGridAdapter(columns);
            bossGrid.setAdapter(bossAdapter);

            // Loads bosses for the saved location and level so the section matches the highlighted
            // cells.
            showBosses(LinkOpener.getPrefInt("pref_location", 1, this), LinkOpener.getPrefInt("pref_level", 1, this));

        }
    }

    /**
     * Uses 1 column in portrait and 2 otherwise. The enemy list is loaded for the saved location
     * and level.
     */
    private void setupEnemyGrid()
    {
        enemyGrid = (GridView) findViewById(R.id.gvEnemy);
        int columns;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 1;
        }
        else
        {
            columns = 2;
        }
        if (enemyGrid != null) {
            enemyGrid.setNumColumns(columns);
            enemyAdapter = new EnemyGridAdapter(columns);
            enemyGrid.setAdapter(enemyAdapter);

            showEnemies(LinkOpener.getPrefInt("pref_location", 1, this), LinkOpener.getPrefInt("pref_level", 1, this));
        }
    }

    /**
     * Rebuilds the whole entry list on every call: at startup, after a purchase and from b().
     * Entry 2 appears only while the stored remove_ads flag is false. List order does not follow
     * the ids, e.g. "Share" has 4 and the entry after it has 17, so clicks are dispatched by id
     * through DrawerAdapter.getItemId.
     */
    private void setupDrawer()
    {
        // Get drawer layout
        drawer = (DrawerLayout) findViewById(R.id.layoutDrawer);

        Resources resources = getResources();
        String packageName = getPackageName();

        // Fill drawer item collection
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();

        drawerItems.add(new DrawerItem(1, getString(R.string.about), resources.getIdentifier("ic_info_white_48dp", "drawable", packageName)));
        Boolean removeAds = LinkOpener.getPrefBool("remove_ads", false, getApplicationContext());
        if (!removeAds) {
            drawerItems.add(new DrawerItem(2, getString(R.string.remove_ads), resources.getIdentifier("ic_block_white_48dp", "drawable", packageName)));
        }
        drawerItems.add(new DrawerItem(3, getString(R.string.rate_this_app), resources.getIdentifier("ic_rate_review_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(4, "Share", resources.getIdentifier("ic_share_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(17, getString(R.string.suggest_updates), resources.getIdentifier("ic_send_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(5, getString(R.string.more_soundboards), resources.getIdentifier("ic_more_white_48dp", "drawable", packageName)));


        drawerItems.add(new DrawerItem(15, getString(R.string.afflictions), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(6, getString(R.string.locations), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(12, getString(R.string.enemies), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(13, getString(R.string.bosses), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(7, getString(R.string.items), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(8, getString(R.string.quirks), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(9, getString(R.string.diseases), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(16, getString(R.string.townevents), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(14, getString(R.string.curio), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(11, getString(R.string.levels), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));
        drawerItems.add(new DrawerItem(10, getString(R.string.glossary), resources.getIdentifier("ic_star_white_48dp", "drawable", packageName)));

        // Assign to listview
        ListView drawerList = (ListView) findViewById(R.id.listViewDrawer);
        // Setting a new listener and adapter replaces the previous ones, so repeated calls do not
        // pile up listeners or duplicate entries.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDrawerItemSelected((int) id);
            }
        });
        DrawerAdapter adapter = new DrawerAdapter(drawerItems);
        drawerList.setAdapter(adapter);
    }

    /**
     * Content ids map to showAllItems categories: 6→6, 7→1, 8→4, 9→3, 10→5, 11→9, 12→8, 13→7,
     * 14→2, 15→10, 16→11. The other ids open the about screen, the purchase, app rating, sharing,
     * more apps or the suggestion link.
     */
    private void onDrawerItemSelected(int itemId)
    {
        switch (itemId)
        {
            case 1:
                Intent intentAbout = new Intent(this, ActivityAbout.class);
                startActivity(intentAbout);
                break;
            case 2:
                requestRemoveAds();
                break;
            case 3:
                LinkOpener.rateApp(getApplicationContext());
                break;
            case 4:
                LinkOpener.shareApp(getApplicationContext());
                break;
            case 5:
                LinkOpener.openMoreApps(getApplicationContext());
                break;
            case 6:
                showAllItems(6);
                break;
            case 7:
                showAllItems(1);
                break;
            case 8:
                showAllItems(4);
                break;
            case 9:
                showAllItems(3);
                break;
            case 10:
                showAllItems(5);
                break;
            case 11:
                showAllItems(9);
                break;
            case 12:
                showAllItems(8);
                break;
            case 13:
                showAllItems(7);
                break;
            case 14:
                showAllItems(2);
                break;
            case 15:
                showAllItems(10);
                break;
            case 16:
                showAllItems(11);
                break;
            case 17:
                LinkOpener.openLink(getString(R.string.suggestion_survey_link), getApplicationContext());
                break;
        }
        // The drawer closes after any id, including one with no case.
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Makes the banner visible and requests a fresh ad. It does nothing when adView is null, which
     * is the state after hideAds.
     */
    public void showAds()
    {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

    }

    /**
     * Hides and destroys the banner, then drops the reference so the lifecycle methods and showAds
     * skip it.
     */
    public void hideAds()
    {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
        }
    }

    /**
     * If ensureDatabase fails, an empty list is passed. setItems then invalidates the grid, and
     * fitGridHeight returns early, keeping the grid's current height.
     */
    public void showLocations()
    {
        ArrayList<Location> locations = new ArrayList<>();
        if (CompanionDatabase.ensureDatabase(this)) {
            locations = CompanionDatabase.getLocations();
        }
        locationAdapter.setItems(locations, LinkOpener.getPrefInt("pref_location", 1, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the billing processor, whatever the request code.
        billing.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press. Only when it is closed does back go to the
        // default behavior.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setupViews, because every setup step finds its views by
        // id. Billing is created afterwards, so until b() runs the drawer and banner follow only
        // the stored flag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupViews();

        billing = new BillingProcessor(this, getString(R.string.iap_id), this);
        billing.e();
        billing.c("remove_ads");

        adView = (AdView) findViewById(R.id.adView);
        Boolean removeAds = LinkOpener.getPrefBool("remove_ads", false, getApplicationContext());
        // The banner is shown and an ad requested only when the stored flag says ads were not
        // removed.
        if (!removeAds) {
            showAds();
        }

        /* App rating plugin: Rate app dialog */
        AppRate.with(this)
                .setInstallDays(10)
                .setLaunchTimes(10)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(final int which) {
                        // Only the positive button opens the rating link through LinkOpener. The
                        // other buttons are handled entirely by the rating library.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            LinkOpener.rateApp(getApplicationContext());
                        }
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public void onDestroy() {
        // The banner and billing are released before super.onDestroy; either may be null if hidden
        // or never created.
        if (adView != null) {
            adView.destroy();
        }
        if (billing != null) {
            billing.c();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ad work is paused before the activity pauses. It is resumed in onResume only after
        // super.onResume, mirroring this order.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After hideAds, adView is null, so nothing is resumed.
        if (adView != null) {
            adView.resume();
        }
    }
}
