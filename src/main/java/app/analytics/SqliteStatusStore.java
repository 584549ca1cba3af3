/*
 * Writes one flag per event row id into the status table. It opens the same database file as
 * SqliteEventStore.
 */
package app.analytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import sdk.core.SdkConfig;

/**
 * Keeps the flag DataSaveTask gives each stored event (true for startup and suspend events) in
 * the "status" table of the SDK's database, keyed by the event's row id.
 */
public class SqliteStatusStore implements StatusStore {
  private final SqliteEventStore.Db db = new SqliteEventStore.Db(AppInfo.getInstance().getContext());

  @Override
  public void setStatus(long key, boolean value) {
    ContentValues values = new ContentValues();
    values.put("id", key);
    values.put("flag", value ? 1 : 0);
    // CONFLICT_REPLACE makes a second call for the same id overwrite the earlier flag instead of
    // failing. True is stored as 1 and false as 0.
    db.getWritableDatabase().insertWithOnConflict("status", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }

  @Override
  public void onConfig(SdkConfig config) {
  }
}
