/*
 * Static helpers that read and write values in private SharedPreferences files named by the
 * caller, doing nothing or returning the default when the context is null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	public static int getIntPref(Context context, String name, String key, int def)
	{
		int pref = def;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			if(settings != null)
			{
				pref = settings.getInt(key, def);
			}
		}
		return pref;
	}
	
	public static String getStringPref(Context context, String name, String key) {
		String pref = null;
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			if (settings != null && key != null) {
				// A null key or an absent value returns null.
				pref = settings.getString(key, null);
			}
		}
		return pref;
	}
	
	public static void putStringPref(Context context, String name, String key, String val)
	{
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, val);
			// commit writes to disk synchronously on the calling thread.
			editor.commit();
		}
	}
	
	public static void removePref(Context context, String name, String key)
	{
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(key);
			// Removing a key that is not present leaves the file unchanged.
			editor.commit();
		}
	}
}
