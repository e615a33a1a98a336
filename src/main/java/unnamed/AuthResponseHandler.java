/*
 * Handles the XML reply to the query_account request and decides when to check again. A reply for
 * the current user copies the returned fields into UserInfo and schedules another verifyAccount
 * one minute later on the manager's timer. Any other reply, including one for a different account
 * or one without ckemail or ckmobile, calls verifyAccount again at once.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

class AuthResponseHandler implements Runnable {
    byte[] response;
    AccountSyncManager manager;

    @Override
    public void run() {
        boolean loginNameMatched = false;
        InfoItem infoItem = new InfoItem();
        AppUtils.parseXmlResponse(new ByteArrayInputStream(this.response), infoItem);

        if (infoItem.link != null && infoItem.link.equals("query_account")) {
            Vector items = infoItem.items;
            if (items != null && items.size() > 0 && items.get(0) != null) {
                UserInfo userInfo;
                HashMap map = (HashMap) items.get(0);
                // Only the first item is read, and only if it carries ckemail or ckmobile.
                if ((userInfo = AppServiceFacade.getServiceState()) != null && (map.get("ckemail") != null || map.get("ckmobile") != null)) {
                    String account = (String) map.get("account");
                    // Both names are trimmed before comparing, so " bob " matches "bob".
                    if (account != null && account.trim().equals(userInfo.getUserName().trim())) {
                        loginNameMatched = true;
                    }
                    if (loginNameMatched) {
                        // Each key that is present is copied to its setter, and absent keys leave
                        // the old value. notifyRefresh then informs UserInfo's listeners.
                        if (map.get("ckmobile") != null) {
                            userInfo.setMobileOverride((String) map.get("ckmobile"));
                        }
                        if (map.get("ckemail") != null) {
                            userInfo.setBranchCode((String) map.get("ckemail"));
                        }
                        if (map.get("ckmobile_sp") != null) {
                            userInfo.setToken((String) map.get("ckmobile_sp"));
                        }
                        if (map.get("ckmobile_area") != null) {
                            userInfo.setTradeToken((String) map.get("ckmobile_area"));
                        }
                        if (map.get("online") != null) {
                            userInfo.setOnlineTime((String) map.get("online"));
                        }
                        userInfo.notifyRefresh();
                    }
                }
            }
        }

        if (!loginNameMatched) {
            this.manager.verifyAccount();
        }
        else if (this.manager.timer != null) {
            // 60000 ms is one minute. After cancelTimer the timer is null, so no retry is queued.
            this.manager.timer.schedule(new AuthRetryTask(this), 60000);
        }
    }
}
