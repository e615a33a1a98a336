/*
 * Handles the reply to an account-details request. The constructor registers this handler with
 * InstanceIdPool and keeps the id it gets. When a binary packet arrives, the raw bytes are cached,
 * parsed as key/value pairs, and the mobile, branch, token and online fields are copied into the
 * shared UserInfo, which is then told to refresh. When a UI host exists, the userid-to-mobile pair
 * is also written to preferences.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class AccountInfoReceiver implements RequestHandler {
    private int requestId;
    private boolean verified = false;

    public AccountInfoReceiver() {
        int client_id = -1;
        try {
            // If allocation throws, the trace is printed and the id stays -1, which is then stored
            // as the request id.
            client_id = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        setRequestId(client_id);
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public void receive(BaseDecoder data) {
        InstanceIdPool.findClient(requestId);
        if (data instanceof BinaryPacket) {
            BinaryPacket packet = (BinaryPacket) data;
            // The raw bytes are cached before parsing, so they are saved even when the reply is
            // not key/value or lacks the required keys.
            AppServiceFacade.getDataCache().saveUserInfo(packet.getData());
            ByteArrayInputStream in = new ByteArrayInputStream(packet.getData());
            ParsedResponse response = ResponseParser.parse(null, in);
            if (response instanceof KeyValueResponse) {
                KeyValueResponse kv_response = (KeyValueResponse) response;
                // Both "ckemail" and "ckmobile" are required; if either is missing, UserInfo is
                // left untouched and no refresh is sent. Only the first value of each key is used.
                if (kv_response.getValues("ckemail") == null)
                    return;
                if (kv_response.getValues("ckmobile") == null)
                    return;
                String mobile = kv_response.getValues("ckmobile")[0];
                String branch = kv_response.getValues("ckemail")[0];
                String token = null, mobileArea = null;
                UserInfo info = AppServiceFacade.getServiceState();
                // "ckmobile_sp" and "ckmobile_area" are optional; when absent, null is written to
                // the token and trade token.
                if (kv_response.getValues("ckmobile_sp") != null)
                    token = kv_response.getValues("ckmobile_sp")[0];

                if (kv_response.getValues("ckmobile_area") != null) {
                    mobileArea = kv_response.getValues("ckmobile_area")[0];
                }

                // "online" is optional as well; when absent, null is written into the online time.
                String onlineTime = kv_response.getValues("online") != null ? kv_response.getValues("online")[0] : null;
                info.setMobileOverride(mobile);
                info.setBranchCode(branch);
                info.setOnlineTime(onlineTime);
                info.setToken(token);
                info.setTradeToken(mobileArea);

                // 设置用户-手机号 映射关系
                AbstractUiManager mgr = AppServiceFacade.getHost();
                if (mgr != null) {
                    // A missing "userid" becomes "", so the write below is skipped, as it is for
                    // an empty mobile; e.g. userid "u1" with mobile "m1" stores "m1" under key
                    // "u1" in "sp_userinfo_mobile_record".
                    String userid = kv_response.getValues("userid") != null ? kv_response.getValues("userid")[0] : "";

                    if ("".equals(userid) == false && "".equals(mobile) == false) {
                        PrefsUtil.putString(mgr.getActivity().getApplicationContext(),
                                "sp_userinfo_mobile_record", userid, mobile);
                    }
                }
                // The refresh fires after every field is set, whether or not a host was present.
                info.notifyRefresh();
            }
        }
    }

    @Override
    public void request() {
        // Nothing is sent from here; this handler only consumes replies.
        ;
    }

}
