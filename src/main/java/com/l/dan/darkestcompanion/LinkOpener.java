/*
 * Static helpers that turn a URL or the app's package name into an intent and start it, plus thin
 * wrappers over the default shared preferences for boolean and int flags. Every method needs a
 * live Context, and nothing is kept between calls.
 */
package com.l.dan.darkestcompanion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.l.dan.darkestdungeon.R;

/**
 * Opens outside pages and the store, and reads and writes the app's default preferences. Callers
 * often pass the application context, so every started activity gets FLAG_ACTIVITY_NEW_TASK.
 */
public class LinkOpener
{
    /**
     * Starts an ACTION_VIEW intent for the parsed URL. If no installed app can handle it,
     * startActivity throws ActivityNotFoundException, and that is left to the caller.
     */
    public static void open(String url, Context context)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLink(String url, Context context)
    {
        open(url, context);
    }

    public static void rateApp(Context context)
    {
        // Builds the store address from the running package name, so a build with another
        // application id points at its own listing.
        open("market://details?id=" + context.getPackageName(), context);
    }

    public static void shareApp(Context context)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Only the chooser gets the new-task flag, not the inner send intent, because the chooser
        // is the activity that is started.
        Intent chooser = Intent.createChooser(share, context.getString(R.string.app_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void openMoreApps(Context context)
    {
        open(context.getString(R.string.more_apps_link), context);
    }

    public static boolean getPrefBool(String key, boolean value, Context context)
    {
        // Returns value when the key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, value);
    }

    public static void setPrefBool(String key, boolean value, Context context)
    {
        // apply() updates memory at once and writes the file in the background, so a read right
        // after this call already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(String key, int value, Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, value);
    }

    public static void setPrefInt(String key, int value, Context context)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
