package db.callback;

import androidx.annotation.NonNull;

import db.core.SqlDatabase;

/**
 * Lifecycle hooks, each given the non-null database being created, upgraded, downgraded or opened.
 */
public interface DatabaseCallback {
  void onCreate(@NonNull SqlDatabase db);
  void onUpgrade(@NonNull SqlDatabase db);
  void onDowngrade(@NonNull SqlDatabase db);
  void onOpen(@NonNull SqlDatabase db);
}
