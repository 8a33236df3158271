/*
 * Stores analytics data in one SQLite database with five tables and exposes it through a single
 * EventDao per application context. Writers append or merge rows; each load method reads the
 * oldest rows by ascending id up to a limit and adds their ids to a list the caller passes in, and
 * the matching delete method takes that same list, so a caller loads, uploads, then deletes only
 * what it read. Counted events and page durations are merged into existing rows with an
 * update-then-insert done under the DAO's lock. The kv table holds single values by key, such as
 * the install report date.
 */
package com.milevio.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of the analytics tasks (SQLite): events, counted events, page life, process up-time and the
 * date of the last install report. Rows stay until their upload is taken.
 */
public class EventStore extends SQLiteOpenHelper {
    /**
     * One DAO per process, replaced when a different application context is passed.
     */
    private static EventDao dao;

    private EventStore(Context context) {
        super(context, "anay_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Events carry a key column so separate streams share one table and are read apart by key.
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, data TEXT)");
        // The UNIQUE key keeps one counting row per event, which saveCount merges into.
        db.execSQL("CREATE TABLE event_count (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE,"
                + " count INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE page (id INTEGER PRIMARY KEY AUTOINCREMENT, page_name TEXT, type INTEGER,"
                + " timestamp INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE process_up_time (id INTEGER PRIMARY KEY AUTOINCREMENT, process_name TEXT,"
                + " duration INTEGER, first_launch INTEGER)");
        // key is the primary key, so saveInstallDate replaces an existing value instead of adding
        // a second row.
        db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized EventDao getDao(Context context) {
        Context app = context.getApplicationContext();
        if (dao == null || dao.context != app) {
            // Opening the writable database here creates the tables on first use; the helper
            // object itself is not kept.
            dao = new EventDao(app, new EventStore(app).getWritableDatabase());
        }
        return dao;
    }

    public static class EventDao {
        private final Context context;
        private final SQLiteDatabase db;

        EventDao(Context context, SQLiteDatabase db) {
            this.context = context;
            this.db = db;
        }

        public void saveEvent(String data, String key) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("data", data);
            db.insert("event", null, values);
        }

        /** The oldest events stored under the key, at most limit; their row ids go into ids. */
        public List<String> loadEvents(int limit, ArrayList<Long> ids, String key) {
            List<String> result = new ArrayList<>();
            try (Cursor c = db.query("event", new String[]{"id", "data"}, "key = ?", new String[]{key},
                    null, null, "id", String.valueOf(limit))) {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                    result.add(c.getString(1));
                }
            }
            return result;
        }

        public void deleteEvents(String table, List<Long> ids) {
            // The table name comes from the caller, so it must be "event" for ids read by
            // loadEvents.
            delete(table, ids);
        }

        /** Adds count to the event's count and marks the time. */
        public synchronized void saveCount(String key, int count) {
            long now = System.currentTimeMillis();
            // The update returns the number of rows changed; 0 means no row for the key yet, so
            // one is inserted. With a stored count of 2, saveCount(key, 3) leaves 5 and a fresh
            // timestamp. The synchronized method keeps two callers from both inserting.
            if (update("UPDATE event_count SET count = count + ?, timestamp = ? WHERE key = ?",
                    count, now, key) == 0) {
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("count", count);
                values.put("timestamp", now);
                db.insert("event_count", null, values);
            }
        }

        public List<CountEvent> loadCountEvents(int limit, ArrayList<Long> ids) {
            List<CountEvent> result = new ArrayList<>();
            try (Cursor c = db.query("event_count", new String[]{"id", "key", "count", "timestamp"}, null, null,
                    null, null, "id", String.valueOf(limit))) {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                    CountEvent ce = new CountEvent();
                    ce.key = c.getString(1);
                    ce.count = c.getInt(2);
                    ce.timestamp = c.getLong(3);
                    result.add(ce);
                }
            }
            return result;
        }

        public String getInstallDate(String key) {
            try (Cursor c = db.query("kv", new String[]{"value"}, "key = ?", new String[]{key},
                    null, null, null)) {
                // Null when the key has no row.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        public void saveInstallDate(String key, String value) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            db.insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /**
         * Always inserts a new row with duration 0, never merging with an existing row for the
         * page.
         */
        public void savePageTime(String page, int type, long timestamp) {
            ContentValues values = new ContentValues();
            values.put("page_name", page);
            values.put("type", type);
            values.put("timestamp", timestamp);
            values.put("duration", 0L);
            db.insert("page", null, values);
        }

        /** Adds duration to the page's row of this type. */
        public synchronized void upsertPageLife(String page, int type, long duration) {
            // The update adds to every row with this page name and type, including rows inserted
            // by savePageTime; a stored 1000 ms plus duration 500 leaves 1500 and a new timestamp.
            if (update("UPDATE page SET duration = duration + ?, timestamp = ? WHERE page_name = ? AND type = ?",
                    duration, System.currentTimeMillis(), page, type) == 0) {
                ContentValues values = new ContentValues();
                values.put("page_name", page);
                values.put("type", type);
                values.put("timestamp", System.currentTimeMillis());
                values.put("duration", duration);
                db.insert("page", null, values);
            }
        }

        public List<PageLifeEvent> loadPageLife(int limit, ArrayList<Long> ids) {
            List<PageLifeEvent> result = new ArrayList<>();
            try (Cursor c = db.query("page", new String[]{"id", "page_name", "type", "timestamp", "duration"},
                    null, null, null, null, "id", String.valueOf(limit))) {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                    result.add(new PageLifeEvent(c.getString(1), c.getInt(2), c.getLong(3), c.getLong(4)));
                }
            }
            return result;
        }

        public void deletePageLife(String table, List<Long> ids) {
            delete(table, ids);
        }

        public void insertProcessUpTime(ProcessUpTimeEvent event) {
            ContentValues values = new ContentValues();
            values.put("process_name", event.processName);
            values.put("duration", event.duration);
            values.put("first_launch", event.firstLaunch);
            db.insert("process_up_time", null, values);
        }

        /** The oldest records of the named process, at most limit. */
        public List<ProcessUpTimeEvent> loadProcessUpTime(String processName, int limit, ArrayList<Long> ids) {
            List<ProcessUpTimeEvent> result = new ArrayList<>();
            try (Cursor c = db.query("process_up_time", new String[]{"id", "duration", "first_launch"},
                    "process_name = ?", new String[]{processName}, null, null, "id", String.valueOf(limit))) {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                    ProcessUpTimeEvent event = new ProcessUpTimeEvent();
                    event.setProcessName(processName);
                    event.setDuration(c.getLong(1));
                    event.setFirstLaunch(c.getLong(2));
                    result.add(event);
                }
            }
            return result;
        }

        public void deleteProcessUpTime(String table, List<Long> ids) {
            delete(table, ids);
        }

        private void delete(String table, List<Long> ids) {
            // One delete per id; an empty list changes nothing, and ids already gone are ignored.
            for (Long id : ids) {
                db.delete(table, "id = ?", new String[]{String.valueOf(id)});
            }
        }

        private int update(String sql, Object... args) {
            try (SQLiteStatement statement = db.compileStatement(sql)) {
                // Arguments are bound by position starting at 1; strings are bound as text and
                // every other argument must be a Number, bound as a long, so ints and longs both
                // work.
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof String) {
                        statement.bindString(i + 1, (String) args[i]);
                    } else {
                        statement.bindLong(i + 1, ((Number) args[i]).longValue());
                    }
                }
                // Returns the count of changed rows, which the merge methods above use to decide
                // whether to insert.
                return statement.executeUpdateDelete();
            }
        }
    }
}
