/*
 * Runnable that RequestTask.request schedules on every call after the first; run sends the same
 * quote request as InitialRequestTask, with the captured code and account values and the task's
 * subscription id.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBTransaction;

class RescheduleRequestTask
  implements Runnable
{
  final RequestTask outer;
  final String code;
  final String account;

  RescheduleRequestTask(RequestTask paramRequestTask, String paramString1, String paramString2)
  {
    this.outer = paramRequestTask;
    this.code = paramString1;
    this.account = paramString2;
  }

  public void run()
  {
    XinSBTransaction.requestQuoteWithPrice(this.outer.transaction, this.code, this.account, this.outer.subscriptionId);
  }
}
