/*
 * Lazy process-wide holder for a ComponentFactory and the page controller. Both are created on
 * first request, and release drops them together with the holder so the next call builds new ones.
 */
package unnamed;

public class AppHolder {
    private static AppHolder instance;
    private ComponentFactory dataCache;
    private BasePageController frame;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    /**
     * Clears the fields before dropping the instance, so code still holding the old holder sees
     * nulls too.
     */
    public static void release() {
        if (instance != null) {
            instance.clear();
        }
        instance = null;
    }

    public static ComponentFactory getDataCache() {
        AppHolder instance = getInstance();
        if (instance.dataCache == null) {
            instance.dataCache = new ComponentFactory();
        }
        return instance.dataCache;
    }

    public static BasePageController getFrame() {
        AppHolder instance = getInstance();
        if (instance.frame == null) {
            instance.frame = new AndroidAppFrame();
        }
        return instance.frame;
    }

    private void clear() {
        this.dataCache = null;
        this.frame = null;
    }
}
