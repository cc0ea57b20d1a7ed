// Stand-in for the rate-prompt library, with its members as the app calls them. It counts the
// app's launches, remembers the install date, and asks the user to rate the app once enough
// launches and days have passed. "Rate" and "No, thanks" end the asking; "Later" restarts the wait.
package a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class a_2 {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static a_2 instance;

    private final SharedPreferences prefs;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindDays = 1;
    private boolean showNeutral = true;
    private boolean debug;
    private e listener;

    private a_2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        instance = new a_2(context);
        return instance;
    }

    public a_2 b(int days) {
        installDays = days;
        return this;
    }

    public a_2 a(int launches) {
        launchTimes = launches;
        return this;
    }

    public a_2 c(int days) {
        remindDays = days;
        return this;
    }

    public a_2 a(boolean show) {
        showNeutral = show;
        return this;
    }

    public a_2 b(boolean isDebug) {
        debug = isDebug;
        return this;
    }

    public a_2 a(e buttonListener) {
        listener = buttonListener;
        return this;
    }

    // Counts this launch; the first one stores the install date.
    public void a() {
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("install_date")) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1);
        editor.apply();
    }

    private boolean shouldShow() {
        long now = System.currentTimeMillis();
        return prefs.getBoolean("agree_show_dialog", true)
                && prefs.getInt("launch_times", 0) >= launchTimes
                && now - prefs.getLong("install_date", now) >= installDays * DAY
                && now - prefs.getLong("remind_date", 0) >= remindDays * DAY;
    }

    // Shows the rate dialog when its conditions are met; tells whether it did.
    public static boolean a(Activity activity) {
        final a_2 prompt = instance;
        if (prompt == null || !(prompt.debug || prompt.shouldShow())) {
            return false;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    prompt.prefs.edit().putLong("remind_date", System.currentTimeMillis()).apply();
                } else {
                    prompt.prefs.edit().putBoolean("agree_show_dialog", false).apply();
                }
                if (prompt.listener != null) {
                    prompt.listener.a(which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate it now", onClick)
                .setNegativeButton("No, thanks", onClick);
        if (prompt.showNeutral) {
            builder.setNeutralButton("Remind me later", onClick);
        }
        builder.show();
        return true;
    }
}
