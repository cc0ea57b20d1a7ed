/*
 * Opens darkestcompanion.db at version 3 through SQLiteAssetHelper, which supplies the database
 * from the app's assets.
 */
package com.l.dan.darkestcompanion;

import android.content.Context;

public class DatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper{
    public DatabaseHelper(Context context)
    {
        super(context, "darkestcompanion.db", null, 3);
        // On an upgrade from an older version, the existing database is overwritten with the
        // bundled copy.
        setForcedUpgrade();
    }
}
