/*
 * A ComponentLifecycle whose eight overridden callbacks all do nothing, from parsing a runtime
 * parameter through lock and unlock. It can stand wherever a lifecycle object is needed but no
 * reaction is.
 */
package unnamed;

public class NoOpComponentListener implements ComponentLifecycle {

    @Override
    public void parseRuntimeParam(ActionParam param) {
        // no-op
    }

    @Override
    public void onForeground() {
        // no-op
    }

    @Override
    public void onBackground() {
        // no-op
    }

    @Override
    public void onRemove() {
        // no-op
    }

    @Override
    public void lock() {
        // no-op
    }

    @Override
    public void unlock() {
        // no-op
    }

    @Override
    public void onPageFinishInflate() {
        // no-op
    }

    @Override
    public void onActivity() {
        // no-op
    }
}
