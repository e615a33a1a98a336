/*
 * Answers network queries by asking the system services afresh on every call, so nothing is cached
 * apart from the context and the bound controller. getNetworkState is the base check that
 * getConnectionStatus and setCallback both build on, and getNetType maps the active network to 1
 * or 2.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state as the connection manager sees it: net type (0 none, 1 wifi, 2 mobile),
 * operator (1 cmcc, 2 unicom, 3 telecom, 0 unknown) and APN type (0 unknown). A callback set
 * with setCallback is told at once whether a network is there to connect on.
 */
public class NetworkStatus {
    private final Context context;
    private ConnectionController controller;
    private boolean available = true;

    public NetworkStatus(Context context) {
        this.context = context;
    }

    public void bindController(ConnectionController controller) {
        this.controller = controller;
    }

    /**
     * A missing ConnectivityManager is treated the same as having no active network.
     */
    private NetworkInfo getActiveInfo() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /**
     * Returns 0 when there is no network and forces 1 whenever the network is Wi-Fi; otherwise the
     * suggested type passes through, so a mobile network passed with 2 stays 2.
     */
    public int resolveType(int type, NetworkInfo info) {
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return type;
    }

    public int getNetType() {
        NetworkInfo info = getActiveInfo();
        if (info == null) {
            return 0;
        }
        // Mobile becomes 2, and every other type, Wi-Fi or not, ends up as 1.
        return resolveType(info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1, info);
    }

    /** 1 while a network is connected, -1 otherwise. */
    public int getNetworkState() {
        NetworkInfo info = getActiveInfo();
        // An active network that is still connecting counts as -1.
        return info != null && info.isConnected() ? 1 : -1;
    }

    /** 0 with no connected network, 1 with one. */
    public int getConnectionStatus() {
        return getNetworkState() == 1 ? 1 : 0;
    }

    public int getApnType() {
        return 0;
    }

    public int getOperatorType() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service or no SIM operator string, the operator is unknown (0);
        // otherwise the string is compared against fixed operator codes.
        String op = tm != null ? tm.getSimOperator() : null;
        if (op == null) {
            return 0;
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return 1;
        }
        if (op.equals("46001")) {
            return 2;
        }
        if (op.equals("46003")) {
            return 3;
        }
        return 0;
    }

    public int getPrimaryType() {
        return getNetType();
    }

    public int getSecondaryType() {
        return getOperatorType();
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Reports the current net type to the callback, or onFail when no network is connected.
     */
    public void setCallback(ConnectCallback callback) {
        if (callback == null) {
            return;
        }
        // The callback runs synchronously on the caller's thread before setCallback returns, and
        // it is not stored.
        if (getNetworkState() == 1) {
            callback.onSuccess(getNetType());
        } else {
            callback.onFail();
        }
    }
}
