/*
 * Concrete deliverer that parses queued packets through the ConnectionController and routes each
 * decoded result. Error responses with certain codes are sent back, or they update the app's push
 * info, clear listeners and show a toast. Other results go to each RequestHandler that
 * InstanceIdPool returns for the result's getDataLength value. A result with no handlers that is a
 * kind-1 BinaryPacket with getDataLength 0 is posted as an update action.
 */
package unnamed;

import java.util.Vector;

public class SimplePackageDeliverer extends PackageDeliverer {

    private ConnectionController controller;

    public SimplePackageDeliverer(ConnectionController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Wraps the packet in a hidden UpdateAction with code 2602 and registers it through
     * AppServiceFacade; sendAnswer does the same for an error response.
     */
    private void sendReply(BinaryPacket answer) {
        UpdateAction action = new UpdateAction(0, 2602);
        action.setVisible(false);
        action.setParam(new ValueSetter(0, answer));
        AppServiceFacade.registerCallback(action);
    }

    private void sendAnswer(ErrorResponse response) {

        UpdateAction action = new UpdateAction(0, 2602);
        action.setVisible(false);
        action.setParam(new ValueSetter(0, response));
        AppServiceFacade.registerCallback(action);
    }

    private void showMessage(String message) {
        AbstractUiManager host = AppServiceFacade.getHost();
        if (host != null) {
            host.showToast(message, true, false);
        }
    }

    @Override
    public BaseDecoder parse(byte[] buffer, int type) {
        // Types 0, 1 and 2 are passed through to parsePacket over the whole buffer; any other type
        // yields null, which dispatch ignores.
        BaseDecoder answer = null;
        if (type == 0) {
            answer = controller.parsePacket(buffer, 0, buffer.length, 0);

        } else if (type == 1) {
            answer = controller.parsePacket(buffer, 0, buffer.length, 1);

        } else if (type == 2) {
            answer = controller.parsePacket(buffer, 0, buffer.length, 2);

        }
        return answer;

    }

    @Override
    public void dispatch(BaseDecoder result) {
        if (result == null) {
            return;
        }

        // Packet-timing debug logger
        Logger.logSpeed(PeriodManager.getInstance().getFrameId(
                result.getType()), result.getHeight(), result.getDataLength(),
                9,
                "FRAME_DATA_PARSE_FINISH");

        Logger.logError("SimplePackageDeliverer", "dispatch"
                + result.getDataLength() + ",packageId=" + result.getType());

        // errors processing pipe
        if (result instanceof ErrorResponse) {
            int errorCode = ((ErrorResponse) result).getCode();
            // Code 3000 is sent back as an update action, and processing stops before the handler
            // lookup.
            if (errorCode == 3000) {
                sendAnswer((ErrorResponse) result);
                return;
            }
            if (errorCode == 1000
                    || errorCode == 1012
                    || errorCode == 1001
                    || errorCode == 1013) {

                // For 1000 the message is stored with its extra info, for 1001 the message is
                // removed, and for 1012 and 1013 neither happens; in all four cases the pair is
                // then blanked, listeners are cleared, a toast shows, and no handler is notified.
                PushPacket pushAppInfo = AppServiceFacade.getAppInfo();
                if (pushAppInfo != null) {
                    if (errorCode == 1000) {
                        AppServiceFacade.storeValue(pushAppInfo.getMessage(),
                                pushAppInfo.getExtraInfo());
                    } else if (errorCode == 1001) {
                        AppServiceFacade.removeItem(pushAppInfo.getMessage());
                    }

                    pushAppInfo.setExtraInfo("");
                    pushAppInfo.setMessage("");
                }

                // 清空必须要谈到监听器
                AppServiceFacade.clearListeners();

                showMessage(((ErrorResponse) result).getMessage());

                return;
            }

        }

        // Error responses with any other code fall through to this normal handler lookup.
        Vector v = InstanceIdPool
                .findClients(result.getDataLength());
        if (v != null) {
            for (Object iterator : v) {
                RequestHandler handler = (RequestHandler) iterator;
                if (handler != null) {
                    handler.receive(result);
                }
            }
        } else if (result.getDataLength() == 0
                && result instanceof BinaryPacket
                && ((BinaryPacket) result).getKind() == 1) {
            sendReply((BinaryPacket) result);
        }
    }
}
