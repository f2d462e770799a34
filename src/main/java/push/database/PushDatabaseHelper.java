/*
 * Wraps an SQLite database at schema version 1 whose create and upgrade callbacks are empty, so it
 * defines no tables.
 */
package push.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PushDatabaseHelper extends SQLiteOpenHelper {


    protected PushDatabaseHelper() {
        // A null name makes SQLiteOpenHelper open an in-memory database rather than a file.
        super(null, null, 1, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
