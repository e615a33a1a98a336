/*
 * Carries a status code and message for a transaction; TransactionHandler3 takes it as the payload
 * of message 4 and passes it to showSystemMessage. Static accessors read and write the private
 * fields, and the setters return the value assigned.
 */
package unnamed;

import com.evtanix.android.weituo.component.XinSBTransaction;

public class StatusHolder {
  final XinSBTransaction transaction;

  private int statusCode;

  private String statusMessage;

  public StatusHolder(XinSBTransaction transaction) {
    this.transaction = transaction;
  }

  public static int getStatusCode(StatusHolder holder) {
    return holder.statusCode;
  }

  public static int setStatusCode(StatusHolder holder, int code) {
    return holder.statusCode = code;
  }

  public static String setStatusMessage(StatusHolder holder, String message) {
    return holder.statusMessage = message;
  }

  public static String getStatusMessage(StatusHolder holder) {
    return holder.statusMessage;
  }
}
