/*
 * Keeps tracks as rows of a single SQLite table, where each row has a numeric id and a text track.
 * insertTrack appends rows, getTracks returns them in ascending id order, and deleteTracks and
 * deleteOldest remove them by id. SQLite errors are logged and swallowed, so callers get no signal
 * beyond the log, and getTracks may return an empty or partial list. getTrackCount does not catch
 * anything, so its exceptions reach the caller.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackDatabase extends SQLiteOpenHelper {
    private static final String[] columns = {"id", "track"};

    public TrackDatabase(Context context) {
        super(context, "hydraDB.sqlite", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // An INTEGER PRIMARY KEY column aliases the rowid, so SQLite fills id on insert, normally
        // with a value above the existing ones; ascending id therefore follows insertion order.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'hydra_tracks' (id INTEGER PRIMARY KEY, track TEXT)");

        Log.i("NINJA-DB", "Created Data Base.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every stored track is discarded on a version change before the table is rebuilt.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'hydra_tracks'");

        Log.i("NINJA-DB", "Droped Data Base.");
        onCreate(sqLiteDatabase);
    }

    public void insertTrack(String trackString) {
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("track", trackString);
            SQLiteDatabase db = getWritableDatabase();
            long result = db.insert("hydra_tracks", null, contentValues);

            // SQLiteDatabase.insert reports failure as -1 instead of throwing.
            if (result == -1) {
                Log.e("NINJA-DB", "Couldn't insert into DB.");
            }

        } catch (SQLiteException ex) {
            Log.e("NINJA-DB", "Error inserting on DB [" + ex.getClass() + "].");
        }

    }

    public List<TrackEntry> getTracks() {
        List<TrackEntry> tracks = new ArrayList<TrackEntry>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();

            cursor = db.query("hydra_tracks", columns, null, null, null, null, "id ASC");

            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
            // does not run and an empty list is returned.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                TrackEntry trackEntry = new TrackEntry(cursor.getLong(0), cursor.getString(1));
                tracks.add(trackEntry);
            }

        } catch (SQLiteException ex) {
            Log.e("NINJA-DB", "Error reading from DB [" + ex.getClass() + "].");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tracks;
    }

    public void deleteTracks(List<TrackEntry> trackEntries) {

        // A null or empty list does nothing, which avoids building the invalid clause "id IN ()".
        if (trackEntries != null && !trackEntries.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            Iterator<TrackEntry> iterator = trackEntries.iterator();

            while (iterator.hasNext()) {
                TrackEntry trackEntry = iterator.next();
                ids.append(trackEntry.getId());

                // The separator is appended only between ids, so entries with ids 3, 4 and 7
                // produce "id IN (3, 4, 7)".
                if (iterator.hasNext()) {
                    ids.append(", ");
                }
            }

            try {
                SQLiteDatabase db = getWritableDatabase();
                String whereClause = "id IN (" + ids.toString() + ")";
                int rows = db.delete("hydra_tracks", whereClause, null);

                if (rows == -1) {
                    Log.e("NINJA-DB", "Error deleting from DB.");
                }

            } catch (SQLiteException ex) {
                Log.e("NINJA-DB", "Error deleting from DB.");
            }

        }
    }

    /**
     * Has no SQLiteException handler, unlike the other methods.
     */
    public long getTrackCount() {
        SQLiteDatabase db = getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "hydra_tracks");
        return count;
    }

    /**
     * Deletes up to limit rows with the lowest ids. A limit of 50 on 30 rows removes all 30, and a
     * limit of zero or below skips the query.
     */
    public void deleteOldest(long limit) {
        if (limit > 0) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                String query = String.format(" DELETE FROM hydra_tracks WHERE id IN ( "
                                        + " SELECT id FROM hydra_tracks ORDER BY id ASC "
                                        + " LIMIT %d )", limit);

                db.execSQL(query);
            } catch (SQLiteException ex) {
                Log.e("NINJA-DB", "Error deleting from DB.");
            }
        }
    }
}
