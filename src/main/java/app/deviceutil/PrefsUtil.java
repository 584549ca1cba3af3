/*
 * Thin wrappers over the app's default SharedPreferences for string, boolean, int, long and float
 * values. Every getter falls back to null or the caller's default when no preferences object is
 * returned. Every setter writes with commit(), which blocks until the disk write ends and reports
 * whether it succeeded.
 */
package app.deviceutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class PrefsUtil {
  public static String getString(final Context context, String key) {
    SharedPreferences prefs = 
          PreferenceManager.getDefaultSharedPreferences(context);
    if (prefs != null) {
      // Returns null both for a missing key and for a key that was stored as null.
      return prefs.getString(key, null);
    }

    return null;
  }

  public static boolean putString(final Context context, String key, String value) {
    SharedPreferences prefs = 
          PreferenceManager.getDefaultSharedPreferences(context);
    // Only the string setter rejects an empty key; the other setters pass any key through.
    if (prefs != null && !TextUtils.isEmpty(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      // commit() writes synchronously, so a value written here is already persisted when another
      // thread, such as DeviceIdUploader, reads it.
      return editor.commit();
    }

    return false;
  }

  public static boolean getBoolean(final Context context, String key, boolean _default) {
    SharedPreferences prefs = 
        PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      // Like the other typed getters, this throws ClassCastException if the key holds a value of a
      // different type.
      return prefs.getBoolean(key, _default);
    }

    return _default;
  }

  public static boolean putBoolean(final Context context, String key, boolean value) {
    SharedPreferences prefs = 
        PreferenceManager.getDefaultSharedPreferences(context);
    
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, value);
      // Returns false when the write fails, so callers can detect that the value was not
      // persisted.
      return editor.commit();
    }

    return false;
  }

  public static int getInt(final Context context, String key, int _default) {
    SharedPreferences prefs = 
        PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      // The default is returned only when the key is absent or no preferences object exists.
      return prefs.getInt(key, _default);
    }

    return _default;
  }

  public static boolean putInt(final Context context, String key, int value) {
    SharedPreferences prefs = 
        PreferenceManager.getDefaultSharedPreferences(context);
    
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      return editor.commit();
    }

    return false;
  }

  /**
   * Reading a key stored through putInt with this method throws rather than widening the value.
   */
  public static long getLong(final Context context, String key, long _default) {
    SharedPreferences prefs = 
          PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      return prefs.getLong(key, _default);
    }

    return _default;
  }

  public static boolean putLong(final Context context, String key, long value) {
    SharedPreferences prefs = 
          PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(key, value);
      return editor.commit();
    }

    return false;
  }

  // Float
  public static float getFloat(final Context context, String key, float _default) {
    SharedPreferences prefs = 
        PreferenceManager.getDefaultSharedPreferences(context);
    if (prefs != null) {
      // Float is stored as float, so a value written with putFloat must be read here and not with
      // getLong or getInt.
      return prefs.getFloat(key, _default);
    }

    return _default;
  }

	public static boolean putFloat(final Context context, String key, float value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat(key, value);
			return editor.commit();
		}

		return false;
	}
}
