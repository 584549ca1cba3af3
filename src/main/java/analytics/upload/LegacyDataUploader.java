/*
 * Uploads events left in an older SQLite database, TASDKBASE.db, and deletes them once the server
 * accepts them. A static flag lets only one upload run at a time. The database path is built from
 * the bid common parameter, and the database is read only when its schema version is 7. run reads
 * TASDKData 100 rows at a time in id order, turns each row into a JSON object and posts the batch
 * through the same upload API as DataUploader. It then deletes the sent ids. The loop ends on an
 * empty table, a rejected upload or a delete that removes nothing.
 */
package analytics.upload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.AppInfo;
import app.analytics.Services;
import app.deviceutil.TaLog;
import http.HttpResponse;

public class LegacyDataUploader implements Runnable {
  /**
   * Checked and set under the class lock, so only one run gets past. Later runs return at once
   * while it is true; the run that set it clears it when it ends.
   */
  public static volatile boolean uploading = false;

  /**
   * Deletes the ids with one statement of the form id in (1,2,3), built by joining them with
   * commas. A null or empty array deletes nothing and returns 0. The returned row count is what
   * run uses to stop when nothing was deleted.
   */
  public int deleteUploaded(SQLiteDatabase db, long[] idsToDelete) {
    if (idsToDelete == null || idsToDelete.length == 0) {
      return 0;
    }

    StringBuilder idToDeleteText = new StringBuilder();
    for (int i = 0; i < idsToDelete.length; i++) {
      idToDeleteText.append(idsToDelete[i]);
      if (i < idsToDelete.length - 1) {
        idToDeleteText.append(",");
      }
    }
    int removeRows = db.delete("TASDKData", String.format("id in (%s)", idToDeleteText.toString()), null);
    TaLog.logInfo(removeRows + " items were removed from db.");
    return removeRows;
  }

  @Override
  public void run() {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    // Records whether this run set the flag, so a run that returned early because another was
    // uploading does not clear it in finally.
    boolean started = false;
    try {
      // The check and the set happen under one lock, so two threads cannot both see false and both
      // start.
      synchronized (LegacyDataUploader.class) {
        if (uploading) {
          return;
        }
        uploading = started = true;
      }
      TaLog.logInfo("CompatDataUpload.");

      AppInfo info = AppInfo.getInstance();
      String packageName = info.getCommonParams().get("bid").toString();
      // The bid value must be non-null, or toString throws and the run ends in the catch block.
      db = SQLiteDatabase.openDatabase("/data/data/" + packageName + "/databases/TASDKBASE.db", null, SQLiteDatabase.OPEN_READWRITE);
      if (db == null) {
        return;
      }
      // Any schema version other than 7 leaves the database untouched.
      if (db.getVersion() != 7) {
        return;
      }
      long[] idsToDelete;
      do {
        // Sorted by id and limited to 100 rows. Uploaded rows are deleted before the next query,
        // so each pass fetches the oldest rows that remain.
        cursor = db.query("TASDKData", null, null, null, null, null, "id", "100");
        int count = cursor.getCount();
        if (count <= 0) {
          break;
        }
        JSONArray jArr = new JSONArray();
        // Sized from getCount, so index stays below count while moveToNext visits each row once.
        idsToDelete = new long[count];
        int index = 0;
        while (cursor.moveToNext()) {
          JSONObject jObj = new JSONObject();
          // putOpt skips null values, so a column that is null in the row is left out of the JSON
          // object rather than written as null.
          jObj.putOpt("ak", cursor.getString(cursor.getColumnIndex("ak")));
          jObj.putOpt("av", cursor.getString(cursor.getColumnIndex("av")));
          jObj.putOpt("an", cursor.getString(cursor.getColumnIndex("an")));
          jObj.putOpt("bid", cursor.getString(cursor.getColumnIndex("bid")));
          jObj.putOpt("channel", cursor.getString(cursor.getColumnIndex("channel")));
          jObj.putOpt("country", cursor.getString(cursor.getColumnIndex("country")));
          jObj.putOpt("carrier", cursor.getString(cursor.getColumnIndex("carrier")));
          jObj.putOpt("dm", cursor.getString(cursor.getColumnIndex("dm")));
          jObj.putOpt("dur", cursor.getString(cursor.getColumnIndex("dur")));
          jObj.putOpt("e_key", cursor.getString(cursor.getColumnIndex("e_key")));
          jObj.putOpt("e_type", cursor.getString(cursor.getColumnIndex("e_type")));
          // e_dur is read as a long, so it is sent as a number while the other columns are sent as
          // strings.
          jObj.putOpt("e_dur", cursor.getLong(cursor.getColumnIndex("e_dur")));
          jObj.putOpt("ip", cursor.getString(cursor.getColumnIndex("ip")));
          jObj.putOpt("jp", cursor.getString(cursor.getColumnIndex("jb")));
          jObj.putOpt("lat", cursor.getString(cursor.getColumnIndex("lat")));
          jObj.putOpt("lng", cursor.getString(cursor.getColumnIndex("lng")));
          jObj.putOpt("lang", cursor.getString(cursor.getColumnIndex("lang")));
          jObj.putOpt("mpId", cursor.getString(cursor.getColumnIndex("mpId")));
          jObj.putOpt("nt", cursor.getString(cursor.getColumnIndex("nt")));
          jObj.putOpt("os", cursor.getString(cursor.getColumnIndex("os")));
          jObj.putOpt("ov", cursor.getString(cursor.getColumnIndex("ov")));
          jObj.putOpt("pv", cursor.getString(cursor.getColumnIndex("pv")));
          jObj.putOpt("refer", cursor.getString(cursor.getColumnIndex("refer")));
          jObj.putOpt("sv", cursor.getString(cursor.getColumnIndex("sv")));
          jObj.putOpt("sh", cursor.getString(cursor.getColumnIndex("sh")));
          jObj.putOpt("sw", cursor.getString(cursor.getColumnIndex("sw")));
          jObj.putOpt("se_vt", cursor.getString(cursor.getColumnIndex("se_vt")));
          jObj.putOpt("se_no", cursor.getString(cursor.getColumnIndex("se_no")));
          jObj.putOpt("se_dur", cursor.getString(cursor.getColumnIndex("se_dur")));
          jObj.putOpt("se_name", cursor.getString(cursor.getColumnIndex("se_name")));
          jObj.putOpt("se_code", cursor.getString(cursor.getColumnIndex("se_code")));
          jObj.putOpt("se_ac", cursor.getString(cursor.getColumnIndex("se_ac")));
          jObj.putOpt("se_pt", cursor.getString(cursor.getColumnIndex("se_pt")));
          jObj.putOpt("se_ot", cursor.getString(cursor.getColumnIndex("se_ot")));
          jObj.putOpt("se_oid", cursor.getString(cursor.getColumnIndex("se_oid")));
          jObj.putOpt("se_osn", cursor.getString(cursor.getColumnIndex("se_osn")));
          jObj.putOpt("se_oids", cursor.getString(cursor.getColumnIndex("se_oids")));
          jObj.putOpt("se_cid", cursor.getString(cursor.getColumnIndex("se_cid")));
          jObj.putOpt("se_csn", cursor.getString(cursor.getColumnIndex("se_csn")));
          jObj.putOpt("se_sw", cursor.getString(cursor.getColumnIndex("se_sw")));
          jObj.putOpt("se_oam", cursor.getString(cursor.getColumnIndex("se_oam")));
          jObj.putOpt("se_ono", cursor.getString(cursor.getColumnIndex("se_ono")));
          jObj.putOpt("se_pp", cursor.getString(cursor.getColumnIndex("se_pp")));
          jObj.putOpt("se_su", cursor.getString(cursor.getColumnIndex("se_su")));
          jObj.putOpt("se_ex", cursor.getString(cursor.getColumnIndex("se_ex")));
          jObj.putOpt("se_soid", cursor.getString(cursor.getColumnIndex("se_soid")));
          jObj.putOpt("se_aoid", cursor.getString(cursor.getColumnIndex("se_aoid")));
          jObj.putOpt("se_ost", cursor.getString(cursor.getColumnIndex("se_ost")));
          jObj.putOpt("tz", cursor.getString(cursor.getColumnIndex("tz")));
          jObj.putOpt("uid", cursor.getString(cursor.getColumnIndex("uid")));
          jObj.putOpt("UUID", cursor.getString(cursor.getColumnIndex("UUID")));
          jObj.putOpt("vt", cursor.getString(cursor.getColumnIndex("vt")));

          // The id is stored at the same index as its JSON object, so the delete covers exactly
          // the rows in this batch.
          idsToDelete[index] = cursor.getLong(cursor.getColumnIndex("id"));
          jArr.put(jObj);
          index++;
        }
        // Closed before the network call so the cursor is not held open during the upload; the
        // finally block checks isClosed so it is not closed twice.
        cursor.close();

        HttpResponse response = Services.getApi().uploadEvents(jArr.toString());
        if (response.isSuccessful() && "ok".equals(response.getBody().getStatus())) {
          // A delete of zero rows ends the loop, since querying again would return the same rows
          // and upload them again.
          if (deleteUploaded(db, idsToDelete) <= 0) {
            break;
          }
        } else {
          // A rejected upload also ends the loop, and the rows stay in the table for a later run.
          break;
        }
      } while (true);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The last batch's cursor (still open if it was empty or its rows failed to read) and the
      // database are closed, and the run that set the flag clears it, so a later run uploads the
      // rows that are left.
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
      if (started) {
        uploading = false;
      }
    }
  }
}
