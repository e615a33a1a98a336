/*
 * Mutable state for the activity: an active flag and a numeric status, starting at false and 0.
 */
package unnamed;

import com.evtanix.plat.android.Hexin;

public class StateHolder {

    final Hexin activity;
    public boolean active;
    public int status;

    public StateHolder(Hexin activity) {
        this.activity = activity;
        this.active = false;
        this.status = 0;
    }

    /**
     * Statuses 4, 5 and 7 count as terminal; every other status, including the initial 0, does
     * not.
     */
    public boolean isTerminalState() {
        return this.status == 4 || this.status == 5 || this.status == 7;
    }
}
