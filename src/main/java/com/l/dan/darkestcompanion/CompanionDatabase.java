/*
 * Reads game reference data (locations, levels, bosses, enemies, curios, items, afflictions,
 * quirks, glossary, town events, hints and diseases) from one SQLite handle shared through a
 * static field. openDatabase or ensureDatabase must run first, because every query method uses
 * that field directly. Each query method builds a raw SQL string, walks the Cursor row by row,
 * copies columns by position into model objects, and closes the Cursor before returning. List
 * methods return the matching rows in a fixed ORDER BY. The find methods match a name with LIKE,
 * keep the last row seen, and fall back to -1 ids and empty strings when nothing matches. Some
 * methods run a second query for each outer row to attach effect or item rows, and findBoss calls
 * getBossEnemies to attach its enemies.
 */
package com.l.dan.darkestcompanion;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.l.dan.darkestcompanion.model.Affliction;
import com.l.dan.darkestcompanion.model.Category;
import com.l.dan.darkestcompanion.model.Disease;
import com.l.dan.darkestcompanion.model.Enemy;
import com.l.dan.darkestcompanion.model.Glossary;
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

import java.util.ArrayList;

/**
 * Every member is static, so all callers share the one connection held in database; there is no
 * per-instance state.
 */
public class CompanionDatabase {
    // ------------------------------------------------------------------------------------------
    // Field Members
    // ------------------------------------------------------------------------------------------
    private static SQLiteDatabase database;

    // ------------------------------------------------------------------------------------------
    // Util Method(s)
    // ------------------------------------------------------------------------------------------
    public static void doNothing() {
    }

    /**
     * Overwrites the shared handle on every call, with no check for an existing one;
     * ensureDatabase wraps this so the open happens only while the field is still null.
     */
    public static void openDatabase(Context ctx) {
        database = new DatabaseHelper(ctx).getWritableDatabase();
    }

    /**
     * Opens only when no handle exists yet, then reports whether one is now available; after a
     * successful open, later calls skip the open and return true.
     */
    public static boolean ensureDatabase(Context ctx) {
        if (database == null) {
            openDatabase(ctx);
        }

        return (database != null);
    }


    // ------------------------------------------------------------------------------------------
    // Locations
    // ------------------------------------------------------------------------------------------
    public static ArrayList<Location> getLocations() {
        // Lists every Location row in ascending ID order with no filtering; an empty table gives
        // an empty list.
        Cursor cursor;
        int id, colour;
        String lookupName, description;
        Location location;

        ArrayList<Location> resultSet = new ArrayList<Location>();

        // Reads the Name column, whereas getLocationSummaries reads LookupName, so the two lists
        // can show different text for the same ID.
        cursor = database.rawQuery("SELECT " +
                "ID, Name, Description, Colour " +
                "FROM Location " +
                "ORDER BY ID ASC", null);

        // Columns are read by position, so the getInt and getString indexes must stay in step with
        // the SELECT column order.
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            lookupName = cursor.getString(1);
            description = cursor.getString(2);
            colour = cursor.getInt(3);
            location = new Location(id, lookupName, description, colour);

            resultSet.add(location);
        }

        cursor.close();

        return resultSet;
    }

    /**
     * Builds id/name/description entries from the LookupName column rather than Name; the selected
     * Colour column is never read.
     */
    public static ArrayList<NamedEntry> getLocationSummaries() {
        Cursor query;
        int id;
        String name, description;

        ArrayList<NamedEntry> resultSet = new ArrayList<NamedEntry>();

        query = database.rawQuery("SELECT ID, LookupName, Description, Colour FROM Location ORDER BY ID ASC", null);

        while (query.moveToNext()) {
            id = query.getInt(0);
            name = query.getString(1);
            description = query.getString(2);
            NamedEntry location = new NamedEntry(id, name, description);
            resultSet.add(location);
        }

        query.close();

        return resultSet;
    }

    /**
     * Exact-name lookup: LIKE without wildcards must match the whole name, case-insensitively for
     * ASCII letters under SQLite's default LIKE, though any % or _ in the input still acts as a
     * wildcard.
     */
    public static Location findLocation(String locationName) {
        String location_name = "", location_description = "";
        Cursor query;
        int location_id = -1, location_colour = -1;

        // Single quotes are doubled so the value stays inside the SQL string literal, e.g. Hero's
        // Rest becomes 'Hero''s Rest'; String.valueOf turns a null name into the text null instead
        // of throwing.
        query = database.rawQuery("SELECT " +
                "ID, Name, Description, Colour " +
                "FROM Location " +
                "WHERE NAME LIKE '" + String.valueOf(locationName).replace("'", "''") + "'" +
                " ORDER BY ID ASC", null);

        // If several rows match, the loop keeps the last one in ID order; if none match, the
        // Location carries id -1, colour -1 and empty strings.
        while (query.moveToNext()) {
            location_id = query.getInt(0);
            location_name = query.getString(1);
            location_description = query.getString(2);
            location_colour = query.getInt(3);
        }
        // Built after the loop, so exactly one Location comes back whatever the number of matches.
        Location location = new Location(location_id, location_name, location_description, location_colour);

        query.close();

        return location;
    }

    /**
     * Only lengths that have at least one Provision row for this location are returned; DISTINCT
     * collapses the many provision rows of one length into a single entry.
     */
    public static ArrayList<Length> getLengthsForLocation(int location_id) {
        Cursor query;
        int id;
        String length;

        ArrayList<Length> resultSet = new ArrayList<Length>();

        query = database.rawQuery("SELECT " +
                "DISTINCT Length.ID, Length.Name " +
                "FROM Length, Provision " +
                "WHERE Length.ID = Provision.LengthID" +
                " AND Provision.LocationID = " + location_id +
                " ORDER BY Length.ID ASC", null);

        while (query.moveToNext()) {
            id = query.getInt(0);
            length = query.getString(1);
            // The location id stored in each Length comes from the parameter, not from a column.
            resultSet.add(new Length(id, location_id, length));
        }

        query.close();

        return resultSet;
    }

    /**
     * Both ids are concatenated as plain integers, so no quoting is needed; a length and location
     * pair with no provisions yields an empty list.
     */
    public static ArrayList<Provision> getProvisions(int length_id, int location_id) {
        ArrayList<Provision> result = new ArrayList<Provision>();

        // The id stored in each Provision is the ItemID, not Provision.ID. Rows keep Provision.ID
        // order.
        Cursor query = database.rawQuery("SELECT " +
                "Provision.ItemID, Item.Name, Item.Cost, Provision.Quantity " +
                "FROM Provision, Item " +
                "WHERE Provision.LengthID = " + length_id +
                " AND Provision.LocationID = " + location_id +
                " AND Provision.ItemID = Item.ID" +
                " ORDER BY Provision.ID ASC", null);
        while (query.moveToNext()) {
            int id = query.getInt(0);
            String itemName = query.getString(1);
            int itemCost = query.getInt(2);
            int itemQuantity = query.getInt(3);
            Provision provision = new Provision(id, itemName, itemCost, itemQuantity);
            result.add(provision);
        }

        query.close();

        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Levels, Bosses and Enemies
    // ------------------------------------------------------------------------------------------
    public static ArrayList<NamedEntry> getLevelSummaries() {
        Cursor query;
        int id;
        String name, description;

        ArrayList<NamedEntry> resultSet = new ArrayList<NamedEntry>();

        // Uses LookupName like the location summaries; Colour is selected but not read.
        query = database.rawQuery("SELECT ID, LookupName, Description, Colour FROM Level ORDER BY ID ASC", null);

        while (query.moveToNext()) {
            id = query.getInt(0);
            name = query.getString(1);
            description = query.getString(2);
            resultSet.add(new NamedEntry(id, name, description));
        }

        query.close();

        return resultSet;
    }

    /**
     * Same last-match and -1/empty fallback as findLocation; the Level gets location id -1 because
     * this query reads no link between levels and locations.
     */
    public static Level findLevel(String levelName) {
        String level_name = "", level_description = "";
        Cursor query;
        int level_id = -1, level_colour = -1;

        query = database.rawQuery("SELECT " +
                "ID, Name, Description, Colour " +
                "FROM Level " +
                "WHERE NAME LIKE '" + String.valueOf(levelName).replace("'", "''") + "'" +
                " ORDER BY ID ASC", null);

        while (query.moveToNext()) {
            level_id = query.getInt(0);
            level_name = query.getString(1);
            level_description = query.getString(2);
            level_colour = query.getInt(3);
        }
        Level level = new Level(level_id, -1, level_name, level_description, level_colour);

        query.close();

        return level;
    }

    /**
     * A level appears only when at least one Enemy row sits at exactly this location on that
     * level; enemies with LocationID 0 do not count here.
     */
    public static ArrayList<Level> getLevelsForLocation(int location_id) {
        Cursor query;

        int level_id, level_colour;
        String level_name, level_description;

        ArrayList<Level> resultSet = new ArrayList<Level>();

        query = database.rawQuery("SELECT " +
                "DISTINCT Level.ID, Level.Name, Level.Description, Level.Colour " +
                "FROM Level, Enemy " +
                "WHERE Level.ID = Enemy.LevelID" +
                " AND Enemy.LocationID = " + location_id +
                " ORDER BY Level.ID ASC", null);

        while (query.moveToNext()) {
            level_id = query.getInt(0);

            level_name = query.getString(1);
            level_description = query.getString(2);
            level_colour = query.getInt(3);

            resultSet.add(new Level(level_id, location_id, level_name, level_description, level_colour));
        }

        query.close();

        return resultSet;
    }

    /**
     * Lists every boss ordered by location, then by name, with LocationID 0 labelled Common.
     */
    public static ArrayList<Skill> getAllBosses() {
        ArrayList<Skill> bossResultSet = new ArrayList<Skill>();

        // AND binds tighter than OR, so the test reads: a positive LocationID joins its own
        // Location row, or LocationID 0 joins only Location 1. Pinning common rows to one Location
        // row keeps each boss to a single result row; without Location.ID = 1 it would repeat once
        // per location. The CASE then swaps the borrowed location name for Common.
        Cursor query = database.rawQuery("SELECT "
                + "Boss.ID, CASE Boss.LocationID WHEN 0 THEN 'Common' ELSE Location.LookupName END LocationName, "
                + " Level.LookupName, Boss.Name "
                + "FROM Boss, Location, Level "
                + "WHERE ((Boss.LocationID > 0 AND Boss.LocationID = Location.ID) OR Boss.LocationID = 0 AND Location.ID = 1)"
                + " AND Boss.LevelID = Level.ID "
                + "ORDER BY Boss.LocationID ASC, Boss.Name ASC", null);

        int boss_id;
        String location_name, level_name, boss_name;
        // One empty list instance is shared by every Skill built below, and the count passed is
        // -1, so these Skills carry no enemy details; a change made through one Skill's list would
        // show in all of them.
        ArrayList<Enemy> emptyResultSet = new ArrayList<Enemy>();
        while (query.moveToNext()) {
            boss_id = query.getInt(0);

            location_name = query.getString(1);
            level_name = query.getString(2);
            boss_name = query.getString(3);

            Skill skill = new Skill(boss_id, location_name, level_name, "<50 " + boss_name + " />", emptyResultSet, -1);

            bossResultSet.add(skill);
        }

        query.close();

        return bossResultSet;
    }

    /**
     * Returns non-boss enemies from all locations, sorted by name, using the same Location 1
     * pinning for common rows as getAllBosses.
     */
    public static ArrayList<Enemy> getNonBossEnemies() {
        Cursor query;
        ArrayList<Enemy> resultSet = new ArrayList<Enemy>();

        int id;
        String location_name, level_name, enemy_type, enemy_name, enemy_size;

        // Boss < 1 keeps rows whose Boss flag is zero or negative.
        query = database.rawQuery("SELECT "
                + "Enemy.ID, CASE Enemy.LocationID WHEN 0 THEN 'Common' ELSE Location.LookupName END LookupName, "
                + "Level.LookupName, Enemy.Name, Enemy.Type, Enemy.Size "
                + "FROM Enemy, Location, Level "
                + "WHERE ((Enemy.LocationID > 0 AND Enemy.LocationID = Location.ID) OR Enemy.LocationID = 0 AND Location.ID = 1)"
                + " AND Enemy.LevelID = Level.ID AND Enemy.Boss < 1 "
                + "ORDER BY Enemy.Name ASC", null);

        while (query.moveToNext()) {
            id = query.getInt(0);

            location_name = query.getString(1);
            level_name = query.getString(2);
            enemy_name = query.getString(3);
            enemy_type = query.getString(4);
            enemy_size = query.getString(5);

            // Only identity fields are filled; level id, every stat and the strategy are -1, -1.0f
            // or empty, so full stats come from findEnemy.
            Enemy enemy = new Enemy(id, location_name, -1, level_name, "", -1, "<51 " + enemy_name + " />", enemy_type, enemy_size, -1, -1, -1,
                    -1.0f, -1, -1, -1, -1, -1, -1, -1, -1);

            resultSet.add(enemy);
        }

        query.close();

        return resultSet;
    }

    /**
     * Resolves a boss by exact name and attaches its enemies; the boss query has no ORDER BY, so
     * with several matches the kept row is whichever SQLite returns last.
     */
    public static Skill findBoss(String bossName) {
        Cursor query;
        int id;
        String bossLocation, bossLevel, matchedName;
        ArrayList<Enemy> resultSet;

        query = database.rawQuery("SELECT "
                + "Boss.ID, CASE Boss.LocationID WHEN 0 THEN 'Common' ELSE Location.LookupName END LocationName, "
                + " Level.LookupName, Boss.Name "
                + "FROM Boss, Location, Level "
                + "WHERE Boss.Name LIKE '" + String.valueOf(bossName).replace("'", "''") + "'"
                + " AND ((Boss.LocationID > 0 AND Boss.LocationID = Location.ID) OR Boss.LocationID = 0 AND Location.ID = 1)"
                + " AND Boss.LevelID = Level.ID "
                + "", null);


        id = -1;
        bossLocation = "";
        bossLevel = "";
        matchedName = "";
        while (query.moveToNext()) {
            id = query.getInt(0);
            bossLocation = query.getString(1);
            bossLevel = query.getString(2);
            matchedName = query.getString(3);
        }

        // Runs while the boss Cursor is still open; with no match id stays -1, and the count
        // handed to Skill is simply the size of the list returned for that id.
        resultSet = getBossEnemies(id);
        Skill boss = new Skill(id, bossLocation, bossLevel, matchedName, resultSet, resultSet.size());

        query.close();

        return boss;
    }

    /**
     * Returns full-stat Enemy objects linked to a boss through BossEnemy; the joins to Level and
     * Strategy are inner joins, so an enemy without a matching Level or Strategy row is left out.
     */
    public static ArrayList<Enemy> getBossEnemies(int boss_id) {
        Cursor query;
        ArrayList<Enemy> resultSet = new ArrayList<Enemy>();

        int id, level_id, e_boss, e_actions,
                e_hp, e_shp, e_stealth, e_stun, e_blight, e_bleed, e_debuff, e_move,
                e_protection, e_speed;
        float e_dodge;
        String location, level, strategy_name,
                e_name, e_type, e_size;

        // Twenty-one columns, indexes 0 to 20; Dodge at index 12 is the only float and is read
        // with getFloat, and the Enemy constructor takes the values in this same order.
        query = database.rawQuery("SELECT "
                + "Enemy.ID, CASE Enemy.LocationID WHEN 0 THEN 'Common' ELSE Location.LookupName END LookupName, "
                + "Level.ID, Level.LookupName, Strategy.Description, "
                + "Enemy.Boss, Enemy.Name, Enemy.Type, Enemy.Size, Enemy.Actions, "
                + "Enemy.HP, Enemy.SHP, Enemy.Dodge, Enemy.Protection, Enemy.Speed, "
                + "Enemy.Stealth, Enemy.Stun, Enemy.Blight, Enemy.Bleed, Enemy.Debuff, "
                + "Enemy.Move "
                + "FROM Enemy, Location, Level, Strategy, BossEnemy "
                + "WHERE BossEnemy.BossID = " + boss_id
                + " AND BossEnemy.EnemyID = Enemy.ID"
                + " AND ((Enemy.LocationID > 0 AND Enemy.LocationID = Location.ID) OR Enemy.LocationID = 0 AND Location.ID = 1)"
                + " AND Enemy.LevelID = Level.ID AND Enemy.StrategyID = Strategy.ID", null);

        while (query.moveToNext()) {
            id = query.getInt(0);

            location = query.getString(1);
            level_id = query.getInt(2);
            level = query.getString(3);
            strategy_name = query.getString(4);
            e_boss = query.getInt(5);
            e_name = query.getString(6);

            e_type = query.getString(7);
            e_size = query.getString(8);
            e_actions = query.getInt(9);

            e_hp = query.getInt(10);
            e_shp = query.getInt(11);
            e_dodge = query.getFloat(12);
            e_protection = query.getInt(13);
            e_speed = query.getInt(14);

            e_stealth = query.getInt(15);
            e_stun = query.getInt(16);
            e_blight = query.getInt(17);
            e_bleed = query.getInt(18);
            e_debuff = query.getInt(19);

            e_move = query.getInt(20);

            Enemy enemy = new Enemy(id, location, level_id, level, strategy_name, e_boss, e_name, e_type, e_size, e_actions, e_hp, e_shp,
                    e_dodge, e_protection, e_speed, e_stealth, e_stun, e_blight, e_bleed, e_debuff, e_move);
            resultSet.add(enemy);
        }

        query.close();

        return resultSet;
    }

    /**
     * Bosses for one location and level, sorted by name.
     */
    public static ArrayList<Tag> getBossesForLevel(int location_id, int level_id) {
        Cursor query;
        ArrayList<Tag> resultSet = new ArrayList<Tag>();

        int id;
        String boss_name;
        String additionalLocation = "";

        // Locations 1-4 also include common (LocationID 0) entries
        if (location_id == 1 || location_id == 2 || location_id == 3 || location_id == 4)
            additionalLocation = " OR (LocationID = 0)";

        // The extra clause sits inside the parentheses, so it is ORed only with the location test.
        // For example, location 2 and level 3 give WHERE (LocationID = 2 OR (LocationID = 0)) AND
        // LevelID = 3, while location 5 gives only LocationID = 5.
        query = database.rawQuery("SELECT "
                + "ID, Name "
                + "FROM Boss "
                + "WHERE (LocationID = " + location_id + additionalLocation + ")"
                + " AND LevelID = " + level_id
                + " ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            id = query.getInt(0);

            boss_name = query.getString(1);

            resultSet.add(new Tag(id, boss_name));
        }

        query.close();

        return resultSet;
    }

    /**
     * Same location widening as getBossesForLevel, restricted to rows whose Boss flag equals 0.
     */
    public static ArrayList<Tag> getRegularEnemies(int location_id, int level_id) {
        Cursor query;
        ArrayList<Tag> resultSet = new ArrayList<Tag>();

        int id;
        String enemy_name;
        String additionalLocation = "";

        // Locations 1-4 also include common (LocationID 0) entries
        if (location_id == 1 || location_id == 2 || location_id == 3 || location_id == 4)
            additionalLocation = " OR (LocationID = 0)";

        query = database.rawQuery("SELECT "
                + "ID, Name "
                + "FROM Enemy "
                + "WHERE (LocationID = " + location_id + additionalLocation + ")"
                + " AND LevelID = " + level_id
                + " AND Enemy.Boss = 0 "
                + "ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            id = query.getInt(0);

            enemy_name = query.getString(1);

            resultSet.add(new Tag(id, enemy_name));
        }

        query.close();

        return resultSet;
    }

    /**
     * Exact-name lookup returning every stat column; unlike the methods that use String.valueOf, a
     * null name throws NullPointerException at replace.
     */
    public static Enemy findEnemy(String enemyName) {
        Cursor query;
        int tempID = -1, tempLevelID = -1, tempBoss = -1, tempActions = -1, tempProtection = -1, tempHP = -1,
                tempSHP = -1, tempSpeed = -1, tempStealth = -1, tempStun = -1, tempBlight = -1, tempBleed = -1,
                tempDebuff = -1, tempMove = -1;
        float tempDodge = -1.0f;

        String tempLocation = "", tempLevel = "", tempStrategy = "", tempName = "", tempType = "", tempSize = "";

        query = database.rawQuery("SELECT "
                + "Enemy.ID, CASE Enemy.LocationID WHEN 0 THEN 'Common' ELSE Location.LookupName END LookupName, "
                + "Level.ID, Level.LookupName, Strategy.Description, "
                + "Enemy.Boss, Enemy.Name, Enemy.Type, Enemy.Size, Enemy.Actions, "
                + "Enemy.HP, Enemy.SHP, Enemy.Dodge, Enemy.Protection, Enemy.Speed, "
                + "Enemy.Stealth, Enemy.Stun, Enemy.Blight, Enemy.Bleed, Enemy.Debuff, "
                + "Enemy.Move "
                + "FROM Enemy, Location, Level, Strategy "
                + "WHERE Enemy.Name LIKE '" + enemyName.replace("'", "''") + "'"
                + " AND ((Enemy.LocationID > 0 AND Enemy.LocationID = Location.ID) OR Enemy.LocationID = 0 AND Location.ID = 1)"
                + " AND Enemy.LevelID = Level.ID AND Enemy.StrategyID = Strategy.ID "
                + "", null);

        // Keeps the last matching row; with no match every int stays -1, dodge stays -1.0f and
        // every string stays empty.
        while (query.moveToNext()) {
            tempID = query.getInt(0);

            tempLocation = query.getString(1);
            tempLevelID = query.getInt(2);
            tempLevel = query.getString(3);
            tempStrategy = query.getString(4);
            tempBoss = query.getInt(5);
            tempName = query.getString(6);
            tempType = query.getString(7);
            tempSize = query.getString(8);
            tempActions = query.getInt(9);
            tempHP = query.getInt(10);
            tempSHP = query.getInt(11);
            tempDodge = query.getFloat(12);
            tempProtection = query.getInt(13);
            tempSpeed = query.getInt(14);
            tempStealth = query.getInt(15);
            tempStun = query.getInt(16);
            tempBlight = query.getInt(17);
            tempBleed = query.getInt(18);
            tempDebuff = query.getInt(19);
            tempMove = query.getInt(20);

        }

        query.close();

        return new Enemy(tempID, tempLocation, tempLevelID, tempLevel, tempStrategy, tempBoss, tempName, tempType, tempSize, tempActions, tempHP, tempSHP,
                tempDodge, tempProtection, tempSpeed, tempStealth, tempStun, tempBlight, tempBleed, tempDebuff, tempMove);
    }


    // ------------------------------------------------------------------------------------------
    // Curios
    // ------------------------------------------------------------------------------------------
    public static ArrayList<NamedEntry> getCurioSummaries() {
        // Lists every curio ordered by location, then by name; LocationID is selected only for
        // that ordering and is not stored in the entry.
        Cursor query;
        int id;
        String name, description;

        ArrayList<NamedEntry> resultSet = new ArrayList<NamedEntry>();

        query = database.rawQuery("SELECT ID, LocationID, Name, Description FROM Curio ORDER BY LocationID ASC, Name ASC", null);

        while (query.moveToNext()) {
            id = query.getInt(0);
            name = query.getString(2);
            description = query.getString(3);

            resultSet.add(new NamedEntry(id, name, description));
        }

        query.close();

        return resultSet;
    }

    /**
     * Substring search: the name is wrapped in % wildcards, so with several hits the last in
     * LocationID, Name order wins; no hit gives id and location -1 with empty strings.
     */
    public static Item findCurio(String curioName) {
        Cursor query;

        int curio_id = -1, curio_location = -1;
        String curio_name = "", curio_description = "", curio_image = "";

        query = database.rawQuery("SELECT "
                + "ID, LocationID, Name, Description, Image "
                + "FROM Curio "
                + "WHERE Name LIKE '%" + curioName.replace("'", "''") + "%'"
                + " ORDER BY LocationID ASC, Name ASC", null);

        while (query.moveToNext()) {
            curio_id = query.getInt(0);
            curio_location = query.getInt(1);
            curio_name = query.getString(2);
            curio_description = query.getString(3);
            curio_image = query.getString(4);
        }

        Item item = new Item(curio_id, curio_location, curio_name, curio_description, curio_image);

        query.close();

        return item;
    }

    /**
     * Builds one Category per curio at the location, each holding its outcomes grouped by item, by
     * running a second query for each curio row.
     */
    public static ArrayList<Category> getCurios(int location_id) {
        ArrayList<Category> resultSet = new ArrayList<Category>();

        Cursor query;
        String additionalLocation = "";

        // Locations 1-4 also include common (LocationID 0) curios
        if (location_id == 1 || location_id == 2 || location_id == 3 || location_id == 4)
            additionalLocation = " OR (Curio.LocationID = 0)";

        query = database.rawQuery("SELECT "
                + "ID, Name, Image "
                + "FROM Curio "
                + "WHERE (LocationID = " + location_id + additionalLocation + ") "
                + "ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            int curio_id = query.getInt(0);
            String curio_name = query.getString(1);
            String curio_image = query.getString(2);

            // The inner Cursor is opened and closed within each outer iteration, so at most two
            // Cursors are open at once.
            Cursor query2 = database.rawQuery("SELECT "
                    + "Item.ID, Item.Name, CurioItem.Percentage, CurioItem.Outcome "
                    + "FROM ((CurioItem INNER JOIN Curio ON CurioItem.CurioID = Curio.ID) INNER JOIN Item ON CurioItem.ItemID = Item.ID) "
                    + "WHERE (Curio.ID = " + curio_id + ") "
                    + "", null);
            int item_id, prev_item_id = -1;
            ArrayList<Stat> current;
            ArrayList<Group> outcomes = new ArrayList<Group>();
            current = new ArrayList<Stat>();
            String outcome_name = "";
            boolean first = true;
            // Consecutive rows for the same item are collected into one group
            while (query2.moveToNext()) {
                item_id = query2.getInt(0);

                // A group is closed when the item id changes, and first stops the empty starting
                // list from being flushed on row one. Because outcome_name is updated only after
                // this check, the closed group gets the previous item's name. Trace rows item 5
                // (a), item 5 (b), item 7 (c): groups [5: a, b], then after the loop [7: c]. Rows
                // of one item that are not adjacent form separate groups.
                if ((item_id != prev_item_id) && !first) {
                    outcomes.add(new Group(outcome_name, current));
                    current = new ArrayList<Stat>();
                }

                // Each Stat pairs the row's Percentage, read as a float, with its Outcome text.
                current.add(new Stat(query2.getFloat(2), query2.getString(3)));
                prev_item_id = item_id;
                outcome_name = query2.getString(1);

                first = false;
            }
            // Flushes the last open group; with zero rows no group is added, so the Category's
            // outcome list is empty.
            if (query2.getCount() > 0) {
                Group outcome = new Group(outcome_name, current);
                outcomes.add(outcome);
            }

            Category item = new Category(curio_name, curio_image, outcomes);

            resultSet.add(item);

            query2.close();
        }

        query.close();

        return resultSet;
    }


    // ------------------------------------------------------------------------------------------
    // Items
    // ------------------------------------------------------------------------------------------
    public static Item2 findItem(String itemName) {
        // Substring name search over Item; the last row in Name order wins, and no match leaves
        // id, cost and stack at -1 with empty strings.
        Cursor query;

        int item_id = -1, item_cost = -1, item_stack = -1;
        String item_name = "", item_effect = "", item_description = "";

        query = database.rawQuery("SELECT "
                + "ID, Name, Cost, Stacksize, Effect, Description "
                + "FROM Item "
                + "WHERE Name LIKE '%" + String.valueOf(itemName).replace("'", "''") + "%'"
                + " ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            item_id = query.getInt(0);
            item_name = query.getString(1);
            item_cost = query.getInt(2);
            item_stack = query.getInt(3);

            item_effect = query.getString(4);
            item_description = query.getString(5);
        }

        Item2 item = new Item2(item_id, item_name, item_cost, item_stack, item_effect, item_description);

        query.close();

        return item;
    }

    /**
     * Items whose Type is positive, sorted by name; rows with Type 0, a negative Type or NULL fail
     * the test and are left out.
     */
    public static ArrayList<Item2> getTypedItems() {
        ArrayList<Item2> resultSet = new ArrayList<Item2>();

        Cursor query;

        int item_id, item_cost, item_stack;
        String item_name, item_effect, item_description;

        query = database.rawQuery("SELECT ID, Name, Cost, Stacksize, Effect, Description FROM Item WHERE Type > 0 ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            item_id = query.getInt(0);
            item_name = query.getString(1);
            item_cost = query.getInt(2);
            item_stack = query.getInt(3);

            item_effect = query.getString(4);
            item_description = query.getString(5);

            resultSet.add(new Item2(item_id, item_name, item_cost, item_stack, item_effect, item_description));
        }

        query.close();

        return resultSet;
    }


    // ------------------------------------------------------------------------------------------
    // Afflictions
    // ------------------------------------------------------------------------------------------
    public static ArrayList<NamedEntry> getAfflictionSummaries() {
        // Builds each affliction's summary from its Type 1 effect lines only, running one inner
        // query per affliction; afflictions come in ascending Positive order, then by name.
        Cursor query, query2;

        ArrayList<NamedEntry> resultSet = new ArrayList<NamedEntry>();

        int affliction_id;
        String affliction_name, affliction_description;

        // The Description column is selected but never read; the summary text is built from the
        // effects instead.
        query = database.rawQuery("SELECT ID, Name, Description FROM Affliction ORDER BY Positive ASC, Name ASC", null);

        while (query.moveToNext()) {
            affliction_id = query.getInt(0);
            affliction_name = query.getString(1);

            boolean first = true;

            // Query #2 - Select all affliction effect rows belonging to the affliction row
            query2 = database.rawQuery("SELECT Effect "
                    + "FROM AfflictionEffect "
                    + "WHERE AfflictionID = " + affliction_id + " AND Type = 1"
                    + " ORDER BY ID ASC", null);

            affliction_description = "";

            while (query2.moveToNext()) {
                // first puts a newline before every bullet except the first.
                if (first) {
                    first = false;
                } else {
                    affliction_description += "\n";
                }

                affliction_description += "\u2022 " + query2.getString(0);
            }

            // A trailing ellipsis bullet is added only when at least one effect was listed.
            // Effects A and B give bullet A, newline, bullet B, newline, bullet ellipsis; no
            // effects leave the text empty.
            if (!first) {
                affliction_description += "\n\u2022 ...";
            }

            query2.close();

            resultSet.add(new NamedEntry(affliction_id, affliction_name, affliction_description));
        }

        query.close();

        return resultSet;
    }

    /**
     * Substring search. The scalar fields keep the last matched affliction, but the effects of
     * every matched affliction (all Types, in ID order per affliction) are appended to one list,
     * so a search matching two afflictions carries both sets of effects.
     */
    public static Affliction findAffliction(String itemName) {
        Cursor query, query2;

        int affliction_id = -1;
        boolean affliction_positive = true;
        String affliction_name = "", affliction_description = "";

        ArrayList<PercentBonus> resultSet = new ArrayList<PercentBonus>();

        query = database.rawQuery("SELECT "
                + "ID, Name, Description, Positive "
                + "FROM Affliction "
                + "WHERE Name LIKE '%" + itemName.replace("'", "''") + "%'"
                + " ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            affliction_id = query.getInt(0);
            affliction_name = query.getString(1);
            affliction_description = query.getString(2);
            // Only a stored 1 counts as positive and any other value reads false; with no match
            // the default stays true.
            affliction_positive = (query.getInt(3) == 1);

            // Query #2 - Select all affliction effect rows belonging to the affliction row
            query2 = database.rawQuery("SELECT "
                    + "Percentage, Effect "
                    + "FROM AfflictionEffect "
                    + "WHERE AfflictionID = " + affliction_id
                    + " ORDER BY ID ASC", null);
            while (query2.moveToNext()) {
                float percentage = query2.getFloat(0);
                String effect = query2.getString(1);
                PercentBonus bonus = new PercentBonus(percentage, effect);
                resultSet.add(bonus);
            }

            query2.close();
        }

        Affliction affliction = new Affliction(affliction_id, affliction_name, affliction_description, affliction_positive, resultSet);

        query.close();

        return affliction;
    }


    // ------------------------------------------------------------------------------------------
    // Quirks
    // ------------------------------------------------------------------------------------------
    public static ArrayList<Quirk> getQuirks() {
        // Quirks sorted by Positive descending, so rows stored with 1 come first, then by name.
        Cursor query;

        int quirk_id;
        boolean quirk_positive;
        String quirk_name, quirk_description;

        ArrayList<Quirk> resultSet = new ArrayList<Quirk>();

        query = database.rawQuery("SELECT ID, Name, Description, Positive FROM Quirk ORDER BY Positive DESC, Name ASC", null);

        while (query.moveToNext()) {
            quirk_id = query.getInt(0);
            quirk_name = query.getString(1);
            quirk_description = query.getString(2);
            quirk_positive = (query.getInt(3) == 1);

            resultSet.add(new Quirk(quirk_id, quirk_name, quirk_description, quirk_positive));
        }

        query.close();

        return resultSet;
    }

    /**
     * Substring search where the last match in Name order wins; no match yields id -1, empty
     * strings and positive true.
     */
    public static Quirk findQuirk(String itemName) {
        Cursor query;

        int quirk_id = -1;
        boolean quirk_positive = true;
        String quirk_name = "", quirk_description = "";

        query = database.rawQuery("SELECT "
                + "ID, Name, Description, Positive "
                + "FROM Quirk "
                + "WHERE Name LIKE '%" + itemName.replace("'", "''") + "%'"
                + " ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            quirk_id = query.getInt(0);
            quirk_name = query.getString(1);
            quirk_description = query.getString(2);
            quirk_positive = (query.getInt(3) == 1);
        }

        Quirk quirk = new Quirk(quirk_id, quirk_name, quirk_description, quirk_positive);

        query.close();

        return quirk;
    }


    // ------------------------------------------------------------------------------------------
    // Glossary
    // ------------------------------------------------------------------------------------------
    public static ArrayList<NamedEntry> getGlossarySummaries() {
        // Glossary entries in ID order.
        Cursor query;

        ArrayList<NamedEntry> resultSet = new ArrayList<NamedEntry>();

        int glossary_id;
        String glossary_name, glossary_description;

        query = database.rawQuery("SELECT ID, Name, Description FROM Glossary ORDER BY ID ASC", null);

        while (query.moveToNext()) {
            glossary_id = query.getInt(0);
            glossary_name = query.getString(1);
            glossary_description = query.getString(2);

            resultSet.add(new NamedEntry(glossary_id, glossary_name, glossary_description));
        }

        query.close();

        return resultSet;
    }

    /**
     * Substring search through String.valueOf, so a null term becomes the text null; the last
     * match in Name order wins, and no match gives id -1.
     */
    public static Glossary findGlossaryEntry(String itemName) {
        Cursor query;

        int glossary_id = -1;
        String glossary_name = "", glossary_description = "";

        query = database.rawQuery("SELECT "
                + "ID, Name, Description "
                + "FROM Glossary "
                + "WHERE Name LIKE '%" + String.valueOf(itemName).replace("'", "''") + "%'"
                + " ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            glossary_id = query.getInt(0);
            glossary_name = query.getString(1);
            glossary_description = query.getString(2);
        }

        Glossary glossary = new Glossary(glossary_id, glossary_name, glossary_description);

        query.close();

        return glossary;
    }


    // ------------------------------------------------------------------------------------------
    // Town Events
    // ------------------------------------------------------------------------------------------
    public static ArrayList<NamedEntry> getTownEventSummaries() {
        // Builds each event's description from its effect rows as newline-separated bullets, one
        // inner query per event; unlike the affliction summaries no ellipsis bullet is added, and
        // an event without effects gets an empty description.
        Cursor masterQuery, subQuery;
        ArrayList<NamedEntry> resultSet = new ArrayList<NamedEntry>();

        int eventId;
        String eventName, eventDescription;

        masterQuery = database.rawQuery("SELECT ID, Name FROM TownEvent ORDER BY Name ASC", null);

        while (masterQuery.moveToNext()) {
            eventId = masterQuery.getInt(0);
            eventName = masterQuery.getString(1);

            // Query #2 - Select all effect rows that belong to the town event
            subQuery = database.rawQuery("SELECT Effect FROM TownEventEffect WHERE TownEventID = " + eventId + " ORDER BY ID ASC", null);

            eventDescription = "";
            boolean first = true;
            while (subQuery.moveToNext()) {
                if (first) {
                    first = false;
                } else {
                    eventDescription += "\n";
                }

                String effectName = subQuery.getString(0);
                eventDescription += "\u2022 " + effectName;
            }
            subQuery.close();

            resultSet.add(new NamedEntry(eventId, eventName, eventDescription));
        }

        masterQuery.close();

        return resultSet;
    }

    /**
     * Substring search ordered by Type, then Name. Id, name, description and flavour come from the
     * last match, while the effect strings of every match are collected into one list.
     */
    public static TownEvent findTownEvent(String eventName) {
        Cursor query, query2;

        int event_id = -1;
        String event_name = "", event_description = "", event_flavour = "";
        ArrayList<String> resultSet = new ArrayList<String>();

        query = database.rawQuery("SELECT "
                + "ID, Name, Description, Flavour "
                + "FROM TownEvent "
                + "WHERE Name LIKE '%" + eventName.replace("'", "''") + "%'"
                + " ORDER BY Type ASC, Name ASC", null);

        while (query.moveToNext()) {
            event_id = query.getInt(0);
            event_name = query.getString(1);

            event_description = query.getString(2);
            event_flavour = query.getString(3);

            // Query #2 - Select all effect rows that belong to the town event
            query2 = database.rawQuery("SELECT "
                    + "Effect "
                    + "FROM TownEventEffect "
                    + "WHERE TownEventID = " + event_id
                    + " ORDER BY ID ASC", null);

            while (query2.moveToNext()) {
                String effect = query2.getString(0);

                resultSet.add(effect);
            }
            query2.close();
        }

        TownEvent townEvent = new TownEvent(event_id, event_name, event_description, event_flavour, resultSet);

        query.close();

        return townEvent;
    }


    // ------------------------------------------------------------------------------------------
    // Hints
    // ------------------------------------------------------------------------------------------
    public static ArrayList<Hint> getHints(int location_id, int type) {
        // Hints for exactly one location and type, in ID order; rows with LocationID 0 are not
        // merged in here, unlike the boss, enemy and curio lists.
        Cursor query;

        ArrayList<Hint> resultSet = new ArrayList<Hint>();

        int hint_id;
        String hint_title, hint_description;

        query = database.rawQuery("SELECT "
                + "ID, Title, Text "
                + "FROM Hint "
                + "WHERE LocationID = " + location_id + " AND Type = " + type
                + " ORDER BY ID ASC", null);

        while (query.moveToNext()) {
            hint_id = query.getInt(0);
            hint_title = query.getString(1);
            hint_description = query.getString(2);

            // Location and type come from the arguments, which the WHERE clause makes equal to the
            // row's own values.
            final Hint hint = new Hint(hint_id, location_id, type, hint_title, hint_description);
            resultSet.add(hint);
        }

        query.close();

        return resultSet;
    }


    // ------------------------------------------------------------------------------------------
    // Diseases
    // ------------------------------------------------------------------------------------------
    public static ArrayList<NamedEntry> getDiseaseSummaries() {
        // Disease summaries use the Effect column as their description and are sorted by name.
        Cursor query;

        ArrayList<NamedEntry> resultSet = new ArrayList<NamedEntry>();

        int disease_id;
        String disease_name, disease_description;

        query = database.rawQuery("SELECT ID, Name, Effect FROM Disease ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            disease_id = query.getInt(0);
            disease_name = query.getString(1);
            disease_description = query.getString(2);

            resultSet.add(new NamedEntry(disease_id, disease_name, disease_description));
        }

        query.close();

        return resultSet;
    }

    /**
     * Substring search over Disease; the last match in Name order wins, and no match gives id -1
     * with an empty name and effect.
     */
    public static Disease findDisease(String itemName) {
        Cursor query;

        int disease_id = -1;
        String disease_name = "", disease_effect = "";

        query = database.rawQuery("SELECT "
                + "ID, Name, Effect "
                + "FROM Disease "
                + "WHERE Name LIKE '%" + String.valueOf(itemName).replace("'", "''") + "%'"
                + " ORDER BY Name ASC", null);

        while (query.moveToNext()) {
            disease_id = query.getInt(0);
            disease_name = query.getString(1);
            disease_effect = query.getString(2);
        }

        Disease disease = new Disease(disease_id, disease_name, disease_effect);

        query.close();

        return disease;
    }

}
