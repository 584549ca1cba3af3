/*
 * Deprecated callback with two hooks, each receiving a ContentValues.
 */
package db.callback;

import android.content.ContentValues;

@Deprecated
public interface ValuesCallback {
  void onValuesPrepared(ContentValues contentValues);
  void onValuesSaved(ContentValues contentValues);
}
