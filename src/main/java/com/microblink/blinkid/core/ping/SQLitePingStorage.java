/*
 * Keeps ping envelopes in a SQLite table called envelopes, one row per envelope keyed by id,
 * holding the JSON, the timestamp and the JSON's UTF-8 byte size. Saving replaces any row with the
 * same id, loading returns every row oldest first, and deleting removes rows by id in one
 * transaction. All three operations absorb any Exception: save and delete then do nothing, and
 * load returns an empty list. The helper creates the schema when the database is first opened and
 * drops the table on a version upgrade.
 */
package com.microblink.blinkid.core.ping;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.microblink.blinkid.core.ping.pinglets.PingletEnvelope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

/**
 * SQLite-based implementation of ping storage
 */
public final class SQLitePingStorage {

    public static final int $stable;

    public final PingDatabaseHelper databaseHelper;

    static {
        $stable = 0;
        new Companion(0);
    }

    public SQLitePingStorage(Context context) {
        // The helper holds the application context instead of the caller's context. The database
        // file is opened at schema version 1.
        databaseHelper = new PingDatabaseHelper(Objects.requireNonNull(context.getApplicationContext()),
                "ping_envelopes.db", null, 1);
    }

    /**
     * Deletes the envelopes with the given ids in chunks of 500, within one transaction
     */
    public static void deleteByIds(SQLiteDatabase database, ArrayList ids) {
        // Because every chunk runs inside one transaction, either all of the listed rows are
        // deleted or none are.
        database.beginTransaction();
        try {
            // Each DELETE binds at most 500 parameters, which keeps every statement within
            // SQLite's bound-variable limit. For example, 1200 ids become chunks of 500, 500 and
            // 200.
            Iterator iterator = CollectionsKt.chunked(ids, 500).iterator();
            while (iterator.hasNext()) {
                Collection chunk = (List) iterator.next();
                // Each id maps to a "?" placeholder, so a chunk of three ids gives "id IN
                // (?,?,?)", and the ids themselves are bound as arguments. A limit of -1 means the
                // list is never truncated.
                database.delete("envelopes", "id IN (" + CollectionsKt.joinToString(chunk, ",", "", "", -1, "...", id -> "?") + ")",
                        (String[]) chunk.toArray(new String[0]));
            }
            // If any delete throws first, this line is skipped, endTransaction rolls the whole
            // batch back, and the exception reaches deleteEnvelopes, which absorbs it.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final Unit deleteEnvelopes(List envelopes) {
        // An empty list returns at once, without opening the database.
        boolean empty = envelopes.isEmpty();
        Unit unit = Unit.INSTANCE;
        if (!empty) {
            try {
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                ArrayList ids = new ArrayList<>(envelopes.size());
                Iterator iterator = envelopes.iterator();
                while (iterator.hasNext()) {
                    ids.add(((PingletEnvelope) iterator.next()).getId());
                }
                deleteByIds(writableDatabase, ids);
            } catch (Exception e) {
                // storage errors are ignored
            }
        }
        return unit;
    }

    /**
     * Loads all stored envelopes ordered by timestamp; an empty list on errors
     */
    public final List<PingletEnvelope> loadEnvelopes() {
        try {
            // Sorting on timestamp can use the idx_timestamp index created in onCreate.
            Cursor cursor = databaseHelper.getReadableDatabase()
                    .query("envelopes", new String[]{"id", "envelope_json", "timestamp"}, null, null, null, null,
                    "timestamp ASC");
            ArrayList<PingletEnvelope> list = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String json = cursor.getString(cursor.getColumnIndexOrThrow("envelope_json"));
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                    // Any failure partway through, including a null column, closes the cursor and
                    // falls through to the empty list, so rows already read are discarded too.
                    list.add(new PingletEnvelope(Objects.requireNonNull(json), timestamp, Objects.requireNonNull(id)));
                }
            } catch (Throwable e) {
                // close the cursor, keeping the original failure
                try { cursor.close(); } catch (Throwable closeFailure) { e.addSuppressed(closeFailure); }
                throw e;
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            return CollectionsKt.emptyList();
        }
    }

    public final void saveEnvelope(PingletEnvelope envelope) {
        String json = envelope.getEnvelopeJson();
        try {
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            // The stored size is the number of UTF-8 bytes, not characters; "é" is one character
            // but two bytes.
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            int length = bytes.length;
            ContentValues values = new ContentValues();
            values.put("id", envelope.getId());
            values.put("envelope_json", json);
            long timestamp = envelope.getTimestamp();
            values.put("timestamp", Long.valueOf(timestamp));
            values.put("size_bytes", Integer.valueOf(length));
            // With CONFLICT_REPLACE, saving an envelope whose id already exists overwrites that
            // row instead of failing.
            writableDatabase.insertWithOnConflict("envelopes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // storage errors are ignored
        }
    }

    public static final class Companion {

        public Companion(int marker) {
            this();
        }

        private Companion() {}
    }

    /**
     * SQLite helper for managing the ping database
     */
    public static final class PingDatabaseHelper extends SQLiteOpenHelper {

        public PingDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // Every column except id is NOT NULL, so an insert that lacks one of them fails.
            db.execSQL("CREATE TABLE envelopes (\n    id TEXT PRIMARY KEY,\n    envelope_json TEXT NOT NULL,\n    timestamp INTEGER NOT NULL,\n    size_bytes INTEGER NOT NULL\n)");
            db.execSQL("CREATE INDEX idx_timestamp ON envelopes(timestamp)");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change deletes every stored envelope before the table is recreated
            // empty.
            db.execSQL("DROP TABLE IF EXISTS envelopes");
            onCreate(db);
        }
    }
}
