/*
 * Callback interface with four hooks (create, upgrade, downgrade and open), each given the
 * non-null database wrapper.
 */
package db.callback;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface DatabaseCallback {
  void onCreate(@NonNull DatabaseWrapper db);
  void onUpgrade(@NonNull DatabaseWrapper db);
  void onDowngrade(@NonNull DatabaseWrapper db);
  void onOpen(@NonNull DatabaseWrapper db);
}
