/*
 * Bridges CommunicationManager events to the UI by posting numbered messages to a
 * UiMessageHandler. That handler shows or closes waiting, timeout and message dialogs, and a
 * Timer-based timeout raises the retry dialog when a reply is late. parsePacket is the inbound
 * path: it parses a PacketHeader2, triggers resends, and decodes the body only when
 * shouldProcessPacket accepts it or the length is 8888. A decoded reply that matches a pending
 * request closes the dialogs. Events arrive only after registerStateListener and
 * registerRequestListener are called; release and reset undo them, and the most recently
 * constructed instance stays reachable through getInstance until destroy.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import java.util.Timer;

public class ConnectionController
  implements ConnectionListener, StateListener
{
  CommunicationManager communicationManager;
  Activity activity;
  Context context;
  /**
   * Bound to the looper of the thread that constructs the controller, so message codes 1-9 run
   * there.
   */
  Handler uiHandler = new UiMessageHandler(this);
  private TimeoutTask timeoutTask;
  /**
   * Delay in milliseconds for the next scheduled timeout; it is 0 until onRequestSent or
   * onRequestRetry sets 20000 or 8000.
   */
  private int timeoutDelay;
  private Timer timer;
  /**
   * Most recently constructed controller; destroy sets it to null.
   */
  private static ConnectionController instance;
  /**
   * -1 means no state yet, so the first state always counts as new; release restores -1.
   */
  int connectionState;
  ProgressDialog2 messageDialog;
  private AlertDialog alertDialog;
  ProgressDialog2 waitingDialog;
  AlertDialog timeoutDialog;
  /**
   * Id of the last sent or retried request, compared in handlePackageResult; reset sets it to -1.
   */
  private int currentPackageId;
  private StyledToast toast;
  /**
   * Only 1 selects the header parse path in parsePacket; any other value makes it return null.
   */
  protected int protocolType;
  protected int sessionState;

  public ConnectionController(Context context, CommunicationManager communicationManager)
  {
    instance = this;
    this.sessionState = 0;
    this.connectionState = -1;
    this.context = context;

    this.protocolType = 1;
    this.communicationManager = communicationManager;
    this.timer = new Timer();
  }

  /**
   * For a BinaryPacket of kind 1 whose data is null, clears the manager's encryptor; other kinds,
   * non-null data or a null packet leave it alone.
   */
  private void handleCommandResult(BaseDecoder packet) {
    if ((packet instanceof BinaryPacket)) {
      BinaryPacket respPack = (BinaryPacket)packet;
      switch (respPack.getKind()) {
      case 1:
        if (respPack.getData() != null) break;
        communicationManager.clearEncryptor();
      }
    }
  }

  private void showToast(String message, int duration, int greavity)
  {
    this.toast = StyledToast.makeText(this.context, message, duration, greavity);
    this.toast.show();
  }

  /**
   * Accepts when flags equal the manager's error count for this type, when flags is -1,
   * Integer.MAX_VALUE or -4, when the second argument is 2054, or else when the manager reports
   * flags as a sent package. Example: flags 5 with no count match and second argument 2054 returns
   * true without calling hasSentPackage.
   */
  private boolean shouldProcessPacket(int flags, int sequence, int type)
  {
    boolean result = (this.communicationManager.getErrorCount(type) == flags) || (flags == -1) || (flags == 2147483647) || (flags == -4);
    if ((!result) && (isSpecialCommand(sequence))) {
      result = true;
    }
    if (!result) {
      result = this.communicationManager.hasSentPackage(flags, type);
    }
    return result;
  }

  private boolean isSpecialCommand(int cmd) {
    return cmd == 2054;
  }

  /**
   * Decides whether a reply completes a pending request and, if so, cancels the timeout and closes
   * the dialogs. For communicating type 524288, an id matches if it is in the sent list or equals
   * the error count, and a matched id is removed from the list. An unmatched id still closes the
   * dialogs when it is the current request and the manager reports it as sent. Other types match
   * only on the error count.
   */
  private void handlePackageResult(int packageId, int flags)
  {
	  if (this.communicationManager.getCommunicatingType(flags) == 524288) {
	      boolean needHandled = false;
	      for (int requestId : this.communicationManager
	              .getSentPackageIds()) {
	          if (requestId == packageId) {
	              needHandled = true;
	              break;
	          }
	      }
	      if (!needHandled) {
	          needHandled = this.communicationManager.getErrorCount(flags) == packageId;
	      }
	      if (needHandled) {
	          dismissAllDialogs();

	          // The id is boxed so the list drops the matching value instead of treating it as a
	          // position.
	          this.communicationManager.getSentPackageIds().remove(
	                  new Integer(packageId));
	      } else if ((packageId == this.currentPackageId)
	              && (this.communicationManager.hasSentPackage(packageId, 0))) {
	          dismissAllDialogs();
	      }
	  } else {
	      int have_done = ((this.communicationManager
	              .getErrorCount(flags) == packageId) ? 1
	              : 0);
	      Logger.logInfo("pageckage_Msg",
	              "communicationManager.getPackageId() = "
	                      + this.communicationManager
	                              .getErrorCount(flags)
	                      + "packageId = " + packageId);

	      if (have_done != 0)
	          dismissAllDialogs();
	  }
  }

  public static ConnectionController getInstance() {
    return instance;
  }

  /**
   * Cancels the timeout, then posts 5 to close the waiting dialog and 8 to close the timeout
   * dialog on the handler's thread.
   */
  private void dismissAllDialogs() {
    cancelTimeout();
    this.uiHandler.obtainMessage(5).sendToTarget();
    this.uiHandler.obtainMessage(8).sendToTarget();
  }

  final void dismissMessageDialog() {
    if (this.messageDialog != null) {
      // Cancel can throw when the dialog's window is gone; the error is ignored and the field is
      // cleared either way.
      try {
        this.messageDialog.cancel();
      }
      catch (Exception ignored) {
      }
      this.messageDialog = null;
    }
  }

  final void dismissAlertDialog() {
    if (this.alertDialog != null) {
      try {
        this.alertDialog.cancel();
      }
      catch (Exception ignored) {
      }
      this.alertDialog = null;
    }
  }

  final void scheduleTimeout() {
    if (this.timer != null) {
      // A fresh TimeoutTask is needed each time because a TimerTask cannot be scheduled twice;
      // after destroy nulls the timer, nothing is scheduled.
      this.timeoutTask = new TimeoutTask(this);
      this.timer.schedule(this.timeoutTask, this.timeoutDelay);
    }
  }

  final void cancelTimeout() {
    if ((this.timer != null) && (this.timeoutTask != null)) {
      // The cancelled task will not run; clearing the field makes a second cancel a no-op.
      this.timeoutTask.cancel();
      this.timeoutTask = null;
    }
  }

  public BaseDecoder parsePacket(byte[] buffer, int start, int len, int type)
  {
    int remain = 0;
    if (buffer == null)
      return null;
    remain = buffer.length - start;
    // (start | len) is negative when either value is negative. Example: a 100-byte buffer with
    // start 90 and len 20 has remain 10, so the method returns null.
    if (((start | len) < 0) || (len > remain))
      return null;
    BaseDecoder header = null;
    if (this.protocolType == 1)
    {
      PacketHeader2 packageHeader = PacketHeader2.parse(buffer, start, len);

      if (packageHeader == null) {
        return null;
      }

      // On type 1, sequence 6 is handled here alone: a non-empty body makes the manager connect
      // the Cbas server, and an empty one marks it connected; nothing is decoded, so null is
      // returned.
      if ((type == 1) && 
        (packageHeader.getSequence() == 6)) {
        if (packageHeader.getBodyLength() != 0)
        {
          if (this.communicationManager != null)
            this.communicationManager.connectCbasServer();
        }
        else if (this.communicationManager != null)
          this.communicationManager.setCbasConnected(true);
      }
      else
      {
        if ((packageHeader.getSequence() == 150994944) && 
          (packageHeader.getChecksum() >= 0))
          packageHeader.getChecksum();

        // A sequence whose bits 4-7 equal 9 makes the record manager resend the request named by
        // flags, and posts message 9.
        if ((packageHeader.getSequence() & 0xF0) == 144)
        {
          RequestRecordManager.getInstance()
            .resend(packageHeader.getFlags());
          this.uiHandler.obtainMessage(9).sendToTarget();
        }
        Logger.logInfo("headType", String.valueOf(packageHeader.getSequence()));
        // Headers shorter than 24 bytes are not decoded, so the result is null.
        if (packageHeader.getHeaderSize() >= 24) {
          // Header size plus status plus extra must fit within len. Example: 24 + 100 + 0 needs
          // len of at least 124.
          if (packageHeader.getHeaderSize() + packageHeader.getStatus() + 
            packageHeader.getExtra() > len)
            return null;
          Logger.logSpeed(PeriodManager.getInstance().getFrameId(
            packageHeader.getFlags()), 
            packageHeader.getBodyLength(), packageHeader.getLength(), 8, 
            "FRAME_MINIHEAD_PARSE_FINISH");
          // The request named by flags is ticked and dropped from the record manager before
          // deciding whether to decode.
          PeriodManager.getInstance().tick(packageHeader.getFlags());
          RequestRecordManager.getInstance().remove(packageHeader.getFlags());
          boolean toProcess = shouldProcessPacket(packageHeader.getFlags(), 
            packageHeader.getChecksum(), type);
          // Length 8888 ORs 0xA into the sequence and forces decoding even when
          // shouldProcessPacket rejects the packet.
          if (packageHeader.getLength() == 8888)
            packageHeader.setSequence(packageHeader.getSequence() | 0xA);
          if ((toProcess) || (packageHeader.getLength() == 8888)) {
            // The body is read from 24 bytes past start.
            header = PacketDecoder.decode(buffer, start + 24, len - 24, 
              packageHeader);
            if (header != null) {
              header.setType(packageHeader.getFlags());
            }
            handlePacket(packageHeader, type);
            handleCommandResult(header);
          }
        }
      }
    }
    else if (this.protocolType == 2)
    {
    }
    return header;
  }

  public void registerStateListener() {
    this.communicationManager.registerStatusChangeListener(this);
  }

  /**
   * Acts only on a new state, except 1, 9 and 10, which are handled even when repeated. It removes
   * any pending message 4 and posts 1 to close the message dialog. States 1 and 9 show a
   * network-failure toast when PushManager has a context.
   */
  public void setConnectionState(int state)
  {
    if ((state != this.connectionState) || 
      (state == 9) || 
      (state == 1) || 
      (state == 10)) {
      this.connectionState = state;

      if (this.toast != null) {
        this.toast.addViewToWindow();
      }
      this.uiHandler.removeMessages(4);
      this.uiHandler.obtainMessage(1).sendToTarget();
      switch (state)
      {
      case 9:
        if (PushManager.getInstance().getContext() != null)
          showToast("连接失败,请检查您的网络", 2000, 3);
        break;
      case 10:
        if (PushManager.getInstance().getContext() == null);
        break;
      case 1:
        if (PushManager.getInstance().getContext() == null) break;
        showToast("连接失败,请检查您的网络", 2000, 3);
      }
    }
  }

  @Override
  public void onRequestSent(int packageId, int commType) {
    this.currentPackageId = packageId;

    if (commType > 0) {
      this.uiHandler.obtainMessage(6).sendToTarget();
      this.timeoutDelay = 20000;
    }
  }

  /**
   * Synchronized so replies from different threads update the sent list one at a time; flags -1
   * and Integer.MAX_VALUE never close the dialogs.
   */
  public synchronized void handlePacket(PacketHeader2 head, int type)
  {
          if ((head.getFlags() == 2147483647) || (head.getFlags() == -1))
            return;
          handlePackageResult(head.getFlags(), type);
  }

  public void setActivity(Activity activity2)
  {
    this.activity = activity2;
  }

  /**
   * Stops status events and drops the activity and both owned dialogs; connectionState returns to
   * -1, so the next state counts as new.
   */
  public void release()
  {
    this.communicationManager.unregisterStatusChangeListener(this);
    
    this.activity = null;

    dismissMessageDialog();
    dismissAlertDialog();
    this.connectionState = -1;
  }

  /**
   * Uses the same repeat rule as setConnectionState without state 10. Only state 1 shows the
   * failure toast, and it does so without checking for a PushManager context.
   */
  public void handleConnectionError(int errType)
  {
    if ((errType != this.connectionState) || 
      (errType == 9) || 
      (errType == 1)) {
      this.connectionState = errType;
      switch (errType)
      {
      case 1:
        showToast("连接失败,请检查您的网络", 2000, 3);
      }
    }
  }

  @Override
  public void onRequestRetry(int flags, int commType)
  {
    if (!this.communicationManager.getSentPackageIds().contains(new Integer(flags)))
    {
      this.communicationManager.getSentPackageIds().clear();
    }
    this.currentPackageId = flags;
    this.uiHandler.obtainMessage(6).sendToTarget();
    this.timeoutDelay = (commType == 1 ? 8000 : 20000);
  }

  public void registerRequestListener()
  {
    this.communicationManager.setConnectionListener(this);
  }

  @Override
  public void onStateChanged(int flags, int errCode)
  {
    if (flags == 0)
      setConnectionState(errCode);
    else if (flags == 1)
      handleConnectionError(errCode);
    else if (flags == 2)
      handleConnectionError(errCode);
  }

  /**
   * Stops request events, forgets the current id and closes the waiting and timeout dialogs.
   */
  public void reset()
  {
    this.communicationManager.removeConnectionListener();

    this.currentPackageId = -1;
    dismissAllDialogs();
  }

  /**
   * After this, scheduleTimeout and cancelTimeout do nothing, and getInstance returns null.
   */
  public void destroy()
  {
    this.communicationManager.release();
    instance = null;
    this.timer = null;
  }
}
