/*
 * Finishes AndroidAppFrame's wiring once CommunicationService is bound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AppServiceConnection implements ServiceConnection {
    final AndroidAppFrame frame;

    AppServiceConnection(AndroidAppFrame app) {
        this.frame = app;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (iBinder != null) {
            this.frame.communicationService = ((ServiceBinder) iBinder).getService();
            if (ConnectionController.getInstance() != null) {
                ConnectionController.getInstance().registerStateListener();
                ConnectionController.getInstance().registerRequestListener();
            }
            AppServiceFacade.onServiceBound(this.frame.communicationService);
            this.frame.communicationService.registerListener(this.frame.updateScheduler);
            this.frame.updateScheduler.registerListener();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
