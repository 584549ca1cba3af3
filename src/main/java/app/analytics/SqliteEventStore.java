/*
 * Queues events in SQLite until they are uploaded. insertEvent turns a field map into JSON and
 * appends it as a row, loadEvents reads the oldest rows up to a limit, and deleteEvents removes
 * rows by id. The autoincrement id gives the order and is the key that callers delete by.
 */
package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Events waiting for upload, one JSON text per row of the "events" table in ta_events.db, oldest
 * first.
 */
public class SqliteEventStore implements EventStore {
  private final Db db;

  public SqliteEventStore(Context context) {
    db = new Db(context);
  }

  @Override
  public long insertEvent(Map<String, Object> event) {
    ContentValues values = new ContentValues();
    // JSONObject converts the map's values to JSON text. insert returns the new row id, or -1 when
    // the insert fails.
    values.put("data", new JSONObject(event).toString());
    return db.getWritableDatabase().insert("events", null, values);
  }

  @Override
  public StoredEvent[] loadEvents(int count) {
    // Ordered by ascending id, with count as the limit: count 50 on a table of 120 rows returns
    // the 50 oldest.
    Cursor cursor = db.getReadableDatabase().query("events", new String[]{"id", "data"},
      null, null, null, null, "id", String.valueOf(count));
    try {
      StoredEvent[] events = new StoredEvent[cursor.getCount()];
      for (int i = 0; cursor.moveToNext(); i++) {
        events[i] = new StoredEvent(cursor.getLong(0), cursor.getString(1));
      }
      return events;
    } finally {
      cursor.close();
    }
  }

  @Override
  public boolean hasPending() {
    Cursor cursor = db.getReadableDatabase().rawQuery("select 1 from events limit 1", null);
    try {
      return cursor.getCount() > 0;
    } finally {
      cursor.close();
    }
  }

  @Override
  public int deleteEvents(long[] idArray) {
    if (idArray == null || idArray.length == 0) {
      return 0;
    }
    // Builds one placeholder per id, so ids {4, 9, 12} become "id in (?,?,?)" with the arguments
    // "4", "9" and "12", bound rather than written into the SQL.
    StringBuilder placeholders = new StringBuilder();
    String[] args = new String[idArray.length];
    for (int i = 0; i < idArray.length; i++) {
      placeholders.append(i == 0 ? "?" : ",?");
      args[i] = String.valueOf(idArray[i]);
    }
    return db.getWritableDatabase().delete("events", "id in (" + placeholders + ")", args);
  }

  /**
   * The SDK's database: stored events, and the flags of SqliteStatusStore.
   */
  static class Db extends SQLiteOpenHelper {
    Db(Context context) {
      super(context, "ta_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
      database.execSQL("create table events (id integer primary key autoincrement, data text)");
      database.execSQL("create table status (id integer primary key, flag integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
  }
}
