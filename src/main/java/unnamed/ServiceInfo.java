/*
 * Holder of an address and port, tied to the CommunicationService it was created for.
 */
package unnamed;

import com.evtanix.plat.android.CommunicationService;

public class ServiceInfo {

    public String address;
    public int port;

    final CommunicationService service;

    public ServiceInfo(CommunicationService s) {

        service = s;
    }
}
