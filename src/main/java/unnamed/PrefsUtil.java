/*
 * Reads and writes single typed values in a named SharedPreferences file opened in private mode,
 * with each call opening the file itself. Every method accepts a null Context: setters then do
 * nothing and getters return their default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	public static void putString(Context context, String prefName, String key, String value) {
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit writes to storage before it returns, but its boolean result is not passed
			// back to the caller.
			editor.commit();
		}
	}

	public static String getString(Context context, String prefName, String key) {
		// Stays null when the context or key is null, or when the key is absent.
		String str = null;
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if(preferences!=null && key!=null) {
				str = preferences.getString(key, null);
			}
		}
		return str;
	}

	public static boolean getBoolean(Context context, String prefName, String key, boolean defaultVal) {
		boolean bool = defaultVal;
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if(preferences!=null) {
				// defaultVal is both the fallback for a null context and the value
				// SharedPreferences returns for a missing key.
				bool = preferences.getBoolean(key, defaultVal);
			}
		}
		return bool;
	}

	public static void putBoolean(Context context, String prefName, String key, boolean value) {
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static long getLong(Context context, String prefName, String key) {
		// 0 is also the default, so a stored 0 and a missing key read the same.
		long l = 0;
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if(preferences!=null && key!=null) {
				l = preferences.getLong(key, 0);
			}
		}
		return l;
	}

	public static void putLong(Context context, String prefName, String key, long value) {
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static int getInt(Context context, String prefName, String key, int defaultVal) {
		int i = defaultVal;
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			if(preferences!=null) {
				i = preferences.getInt(key, defaultVal);
			}
		}
		return i;
	}

	public static void putInt(Context context, String prefName, String key, int value) {
		if(context!=null){
			SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
}
