/*
 * Lazily created singleton that holds the UpgradeManager used for version checks, together with UI
 * strings, a handler and the activity taken from the host UI manager. getInstance builds it on
 * first use. release frees the manager and drops the singleton, so the next getInstance builds a
 * fresh one; onRefresh does the same. Cancelling a dialog that uses it as its cancel listener
 * clears the running flag and cancels its Timer. The receive and request methods have empty
 * bodies.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.VelraVio.weituo.android.R;

import java.util.Timer;

public class UpdateChecker implements DialogInterface.OnCancelListener, RequestHandler, Refreshable {
   private String confirmText;
   private String noMessage;
   private boolean running;
   private String checkUpdateTitle;
   /**
    * Set to 20000 ms (20 s) by the constructor.
    */
   private int timeoutMillis;
   private UpgradeManager task;
   private Handler handler;
   private String checkingMessage;
   private Timer timer;
   private Activity activity;
   private static UpdateChecker instance;
   private String reviseNotice;

   private UpdateChecker() {
      this.running = false;
      this.timeoutMillis = 20000;
      this.task = new UpgradeManager();
      this.timer = new Timer();
      // If no host UI manager exists yet, the handler, activity and all strings stay null; only a
      // new instance built after release loads them again.
      AbstractUiManager uiManager = AppServiceFacade.getHost();
      if (uiManager != null) {
         this.handler = uiManager.getHandler();
         this.activity = uiManager.getActivity();
         this.checkUpdateTitle = this.activity.getString(R.string.str_check_update);
         this.checkingMessage = this.activity.getString(R.string.str_checking_wait);
         this.reviseNotice = this.activity.getString(R.string.revise_notice);
         this.noMessage = this.activity.getString(R.string.btn_request_no_message);
         this.confirmText = this.activity.getString(R.string.button_ok);
      }
      return;
   }
   
   /**
    * Returns the cached instance; a new one is built only while instance is null, that is, on
    * first use or after release.
    */
   public static UpdateChecker getInstance() {
      if (UpdateChecker.instance == null) {
         UpdateChecker.instance = new UpdateChecker();
      }
      return UpdateChecker.instance;
   }
   
   public void setTask(UpgradeManager task) {
      this.task = task;
      return;
   }
   
   public UpgradeManager getTask() {
      return this.task;
   }
   
   /**
    * The released manager stays in this instance's task field; only the static reference is
    * cleared.
    */
   public void release() {
      if (this.task != null) {
         this.task.release();
      }
      UpdateChecker.instance = null;
      return;
   }
   
   @Override
   public void onRefresh() {
      this.release();
      return;
   }
   
   /**
    * Timer.cancel is final: the timer accepts no new tasks afterwards, so a later check needs a
    * new UpdateChecker.
    */
   @Override
   public void onCancel(DialogInterface dialog) {
      this.running = false;
      this.timer.cancel();
      return;
   }
   
   @Override
   public void receive(BaseDecoder decoder) {
   }
   
   @Override
   public void request() {
   }
}
