/*
 * Builds the text of an account query and handles its reply. register must run first, so that
 * receive has the id this handler was given. When a binary reply of kind 4 parses to key/value
 * data with code "0", the "passwd" value is stored through setEmail on the shared UserInfo and the
 * listener is notified. Any other code is logged with its message.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class Md5PasswordQuery implements RequestHandler {
    private int requestId;
    private RefreshListener listener;

    public int register() {
        int client_id = -1;
        try {
            // On failure the id stays -1, and that value is both stored and returned.
            client_id = InstanceIdPool.allocateId(this);
        } catch (FrameParseException e) {
            e.printStackTrace();
        }
        requestId = client_id;
        return client_id;
    }

    public String buildQueryRequest(String account) {
        StringBuilder sb = new StringBuilder();
        // A header line and a url line separated by CRLF; e.g. account "a1" gives
        // "host=thsauth\r\nurl=verify?reqtype=query_account&account=a1&notcheck=1&fieldid=2".
        sb.append("host=").append("thsauth").append("\r\n");
        sb.append("url=").append("verify").append("?");
        sb.append("reqtype=").append("query_account").append("&");
        sb.append("account=").append(account).append("&");
        sb.append("notcheck=").append("1").append("&");
        sb.append("fieldid=").append("2");
        return sb.toString();
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void receive(BaseDecoder data) {
        InstanceIdPool.findClient(requestId);
        if (data instanceof BinaryPacket) {
            BinaryPacket packet = (BinaryPacket) data;
            int status = packet.getKind();
            // Replies of any other kind are ignored, with no callback.
            if (status == 4) {
                byte[] packdata = packet.getData();
                ByteArrayInputStream in = new ByteArrayInputStream(packdata);
                ParsedResponse response = ResponseParser.parse(null, in);
                if (response instanceof KeyValueResponse) {
                    KeyValueResponse kv_response = (KeyValueResponse) response;
                    // "code" and "msg" are read before branching, so both keys are expected in
                    // every key/value reply.
                    String code = kv_response.getValues("code")[0];
                    String msg = kv_response.getValues("msg")[0];
                    if (code.equals("0")) {
                        // 成功
                        String encoded_passwd = kv_response.getValues("passwd")[0];
                        // The listener is optional and is called only on this success path.
                        AppServiceFacade.getServiceState().setEmail(encoded_passwd);
                        // callback
                        if (listener != null)
                            listener.onRefresh();
                    } else {
                        // error
                        Logger.logError("ThsMD5Query", "msg=" + msg);
                    }
                }
            }
        }
    }

    @Override
    public void request() {
        ;
    }
}
