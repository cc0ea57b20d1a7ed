/*
 * Shows an about screen built from the R.xml.about preference resource and makes five of its
 * entries open external project pages. The padding of the list's parent container is cleared
 * first. Then each entry is looked up by key. When it is found, a click listener passes a fixed
 * URL and the application context to LinkOpener.open. Keys missing from the XML are skipped, so
 * the resource decides which links exist.
 */
package com.l.dan.darkestcompanion;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;

import com.l.dan.darkestdungeon.R;

public class ActivityAbout extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call, since the lookups search the preferences loaded
        // here.
        addPreferencesFromResource(R.xml.about);
        // The list view's parent is cast to ViewGroup so its padding can be set to zero on every
        // side.
        ViewGroup parent = (ViewGroup) getListView().getParent();
        parent.setPadding(0, 0, 0, 0);

        Preference pref = findPreference("googleicons");
        // findPreference returns null for a key absent from the XML, and the null check prevents a
        // crash there.
        if (pref != null)
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LinkOpener.open("https://material.io/icons/", getApplicationContext());
                    // Returning true marks the click as handled by this listener.
                    return true;
                }
            });

        pref = findPreference("androidrate");
        if (pref != null)
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LinkOpener.open("https://github.com/hotchemi/Android-Rate/", getApplicationContext());
                    return true;
                }
            });

        pref = findPreference("iab");
        if (pref != null)
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LinkOpener.open("https://github.com/anjlab/android-inapp-billing-v3/", getApplicationContext());
                    return true;
                }
            });

        pref = findPreference("gridviewheader");
        if (pref != null)
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LinkOpener.open("https://github.com/liaohuqiu/android-GridViewWithHeaderAndFooter/", getApplicationContext());
                    return true;
                }
            });

        pref = findPreference("sqlitehelper");
        if (pref != null)
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LinkOpener.open("https://github.com/jgilfelt/android-sqlite-asset-helper/", getApplicationContext());
                    return true;
                }
            });
    }
}
