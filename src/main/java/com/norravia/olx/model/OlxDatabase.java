package com.norravia.olx.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

/**
 * The application's local SQLite database file, opened (and created on first use) in the app's
 * database directory.
 */
public class OlxDatabase {

    private final SQLiteDatabase database;

    private OlxDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public static OlxDatabase create(Context context) throws IOException {
        File file = context.getDatabasePath("olx.db");
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return new OlxDatabase(SQLiteDatabase.openOrCreateDatabase(file, null));
    }
}
