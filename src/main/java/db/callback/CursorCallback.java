/*
 * Callback that receives a non-null cursor to read from.
 */
package db.callback;

import android.database.Cursor;

import androidx.annotation.NonNull;

public interface CursorCallback {
  void onCursorRead(@NonNull Cursor cursor);
}
