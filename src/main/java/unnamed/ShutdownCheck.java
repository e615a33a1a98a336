/*
 * ShutdownServiceStub implementation whose shutdown calls finish on the object returned by
 * ShutdownService.getHexin for its service. When that is null, it finishes the host activity from
 * AppServiceFacade, provided both host and activity exist. It always returns false and prints
 * diagnostic lines to standard output.
 */
package unnamed;

import com.VelraVio.android.remoteconnect.aidl.ShutdownService;

public class ShutdownCheck extends ShutdownServiceStub {

    /**
     * 所操作的对象
     */
    final ShutdownService service;

    /**
     * 构造函数
     * @param service 目标服务
     */
    public ShutdownCheck(ShutdownService service) {
        this.service = service;
    }

    @Override
    public boolean shutdown() {
        System.out.println("ShutdownService_closeDLWT1" + ShutdownService.getHexin(service) + this);
        if (ShutdownService.getHexin(service) != null) {
            System.out.println("ShutdownService_closeDLWT2");
            ShutdownService.getHexin(service).finish();
        } else if (AppServiceFacade.getHost() != null
                && AppServiceFacade.getHost().getActivity() != null) {
            AppServiceFacade.getHost().getActivity().finish();
        }
        return false;
    }

}
