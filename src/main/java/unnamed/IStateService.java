/*
 * Binder-style interface exposing one readiness check, isReady.
 */
package unnamed;

import android.os.IInterface;

public interface IStateService extends IInterface {
    public boolean isReady();
}
