/*
 * Reads function.properties from the app assets into a static Properties object shared by all
 * instances. init must run before getInt can return anything but its default; isGpadEnabled reads
 * one flag through getInt.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FunctionProperties {

    private static Properties properties;
    private String fileName = "function.properties";
    private Context context;

    /**
     * The context is captured at construction; if the host has no activity, load reads nothing.
     */
    public FunctionProperties() {
        context = AppServiceFacade.getHost().getActivity();
    }

    /**
     * Returns true even when the context is null and nothing was loaded. An IOException sets
     * properties to null, so getInt falls back to its defaults, and the stream is closed in
     * finally either way.
     */
    private boolean load() {
        boolean result = false;
        InputStream in = null;
        try {
            if (context != null) {
                in = context.getAssets().open(fileName);
                properties = new Properties();
                properties.load(in);
            }
            result = true;
        } catch (IOException e) {
            properties = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * A missing key or an unparsable value such as "abc" leaves defaultValue as the result.
     */
    public int getInt(String key, int defaultValue) {
        if (properties != null) {
            String value = properties.getProperty(key);
            if (value != null) {
                try {
                	defaultValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {}
            }
        }
        return defaultValue;
    }

    public void init() {
        load();
    }

    /** Whether back at the root may hand over to the companion tablet app (key gpad_enabled, 0 = no). */
    public boolean isGpadEnabled() {
        return getInt("gpad_enabled", 0) != 0;
    }
}
