/*
 * Timer task that re-runs verifyAccount. Exceptions are swallowed because an uncaught one would
 * cancel the shared Timer thread.
 */
package unnamed;

import java.util.TimerTask;

class AuthRetryTask extends TimerTask {
    final AuthResponseHandler owner;

    AuthRetryTask(AuthResponseHandler authResponseHandler) {
        this.owner = authResponseHandler;
    }

    @Override
    public void run() {
        try {
            this.owner.manager.verifyAccount();
        } catch (Exception e) {
        }
    }
}
