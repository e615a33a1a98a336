/*
 * Lazily created singleton holding two concurrent maps keyed by package id, one of sent byte
 * buffers and one of their PacketInfo requests. record fills both maps, remove and clearAll empty
 * them, and resend looks up both and hands them to the service's CommunicationManager. A resend
 * happens only while the service instance and its manager exist and the manager reports
 * isHangqingConnected.
 */
package unnamed;

import com.evtanix.plat.android.CommunicationService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps sent buffers and their requests by package id so they can be resent.
 */
public class RequestRecordManager {

    public static RequestRecordManager instance = null;
    private ConcurrentHashMap sendBuffers = new ConcurrentHashMap();
    private ConcurrentHashMap requests = new ConcurrentHashMap();

    private RequestRecordManager() {

    }

    public static RequestRecordManager getInstance() {
        if (instance == null) {
            instance = new RequestRecordManager();
        }
        return instance;
    }

    private void resendBuffer(byte[] sendBuffer, int packageId,
            PacketInfo request) {
        CommunicationService service = CommunicationService.getInstance();

        if (service == null) {
            return;
        }

        CommunicationManager connectionManager = service.getConnectionManager();

        if (connectionManager == null) {
            return;
        }
        boolean connectedToHangqing = connectionManager.isHangqingConnected();
        if (connectedToHangqing) {
            // The request supplies the droppable flag and the frame id, and the buffer goes out
            // again under its original package id.
            connectionManager.sendBuffer(sendBuffer, request.isDroppable(),
                    request.getFrameId(), packageId);
            Logger.logInfo("REQUESTCONTENTRECORDMANAGER", "resend_Buffer");
        }

    }

    public void resend(int packageId) {

        if (packageId == 0) {
            return;
        }
        try {
            Logger.logInfo("REQUESTCONTENTRECORDMANAGER", "resetResendInfo = " + packageId);

            byte[] sendBuffer = (byte[]) sendBuffers.get(packageId);
            PacketInfo request = (PacketInfo) requests.get(packageId);
            Logger.logInfo("REQUESTCONTENTRECORDMANAGER", "resend_packageIdMapRecord and requestIdMapRecord");
            // If nothing is recorded for the id while the link is up, request is null and this
            // call throws NullPointerException, which the catch below prints.
            resendBuffer(sendBuffer, packageId, request);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void record(int requestId, int packageId, byte[] sendBuffer,
            PacketInfo request) {
        
        // Only requestId is tested for zero; entries are keyed by packageId. ConcurrentHashMap
        // rejects null values, so a null buffer or request makes put throw.
        if (requestId == 0) {
            return;
        }
        Logger.logInfo("REQUESTCONTENTRECORDMANAGER", "recordSendInfopackageId = " + packageId);

        sendBuffers.put(packageId, sendBuffer);
        requests.put(packageId, request);
        Logger.logInfo("REQUESTCONTENTRECORDMANAGER", "save_packageIdMapRecord and requestIdMapRecord");
    }

    public void clearAll() {
        if (sendBuffers != null) {
            sendBuffers.clear();
        }
        if (requests != null) {
            requests.clear();
        }
    }

    public void remove(int packageId) {

        if (packageId == 0) {
            return;
        }
        
        // The boxed keys match the Integer keys that autoboxing created in record.
        sendBuffers.remove(Integer.valueOf(packageId));
        requests.remove(Integer.valueOf(packageId));
        Logger.logInfo("REQUESTCONTENTRECORDMANAGER", "delete_packageIdMapRecord and requestIdMapRecord");

    }
}
