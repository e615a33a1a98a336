/*
 * Runnable for AccountSyncManager's executor: it fetches a version file over HTTP and writes it to
 * the local file "gphoneappversion.txt". It also stores the response's Last-Modified value in
 * preferences for the next request. It shares retryCount, executor, syncState, period and unit
 * with the holder. Whatever the outcome, finally checks syncState for a new version, hands the
 * state to UpdateChecker, and then either shuts the executor down or schedules a fresh UpdateTask
 * after period/unit.
 */
package unnamed;

import android.content.Context;

import com.VelraVio.weituo.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

class UpdateTask implements Runnable {
 final AccountSyncManager holder;


UpdateTask(final AccountSyncManager holder) {
  this.holder = holder;
}

 @Override
 public void run() {
  // Incremented before the request, so failed attempts also count toward the limit checked in
  // finally; counting from 0, the fourth run ends the cycle.
  holder.retryCount++;
  boolean isUPdateSuccess = false;
  // The activity supplies the user agent, the preferences and the output file; if it is null, the
  // resulting exception is caught below and finally still runs.
  Context activity = AppServiceFacade.getHost().getActivity();
  try {
   StringBuffer stringbuffer = new StringBuffer(
     "http://update.example/eqadmin/tmp/weituoupdate/gphoneappversion.txt");
   HttpGet httpget = new HttpGet(stringbuffer.toString());
   DefaultHttpClient httpclient = new DefaultHttpClient();
   HttpProtocolParams.setUserAgent(httpclient.getParams(), activity
     .getResources().getString(R.string.platform));
   if (AppServiceFacade.isProxySet()) {
    String proxyHost = System.getProperty("http.proxyHost");
    if (proxyHost != null) {
     // The proxy port comes from the http.proxyPort system property and defaults to 80.
     HttpHost p = new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80));
     httpclient.getParams().setParameter(
       "http.route.default-proxy", p);
    }
   }

   // A null value here means no earlier fetch stored a Last-Modified time.
   String lastModifySince = PrefsUtil
     .getString(activity,
       "_sp_syn_time_after_auth_success",
       "syn_auto_update");
   if (lastModifySince != null) {
    httpclient.getParams().setParameter("If-Modified-Since",
      lastModifySince);
    Logger.logInfo("TEST", "lastModifySince" + lastModifySince);
   }
   // Connection timeout of 10000 ms.
   httpclient.getParams().setParameter("http.connection.timeout", 10000);
   HttpResponse httpresponse = httpclient.execute(httpget);
   Logger.logInfo("TEST", "httpclient.execute(httpget)  times"
     + holder.retryCount);
   int responseCode = httpresponse.getStatusLine().getStatusCode();
   Logger.logInfo("TEST", "responseCode" + responseCode);
   // Only a 200 response saves anything; other codes, such as 304, leave the file and the stored
   // time untouched.
   if (responseCode == 200) {
    InputStream is = null;
    String modifySinceValue = null;
    if (responseCode == 200) {
     is = httpresponse.getEntity().getContent();
    }
    try {
     // getFirstHeader returns null when the header is absent, and the catch turns the resulting
     // exception into a null value.
     modifySinceValue = httpresponse.getFirstHeader(
       "Last-Modified").getValue();
    } catch (Exception e) {
     modifySinceValue = null;
    }
    if (modifySinceValue != null) {
     PrefsUtil.putString(activity,
       "_sp_syn_time_after_auth_success", "syn_auto_update",
       modifySinceValue);
    }
    if (is != null) {
     OutputStream fileOutput = FileStreamHelper.openOutput(
       activity, "gphoneappversion.txt");
     byte[] buffer = new byte[1024];
     try {
      // The body is copied in 1024-byte chunks; the output is closed in finally even if a read
      // fails, while the input is closed only after a successful copy.
      for (int c; -1 != (c = is.read(buffer));)
       fileOutput.write(buffer, 0, c);
     } finally {
      fileOutput.close();
     }
    }
    if (is != null)
     is.close();
   }
  } catch (MalformedURLException e) {
   e.printStackTrace();
  } catch (UnknownHostException e) {
  } catch (IOException e) {
   e.printStackTrace();
  } catch (Exception e) {
   e.printStackTrace();
  } finally {
   // Success is judged by syncState.hasNewVersion, not by the HTTP result, so even a failed
   // request can end the cycle.
   if (holder.syncState.hasNewVersion()) {
    holder.syncState.verifyVersion();
    Logger.logInfo("TEST",
      "isUPdateSuccess = " + (isUPdateSuccess = true));
   }

   UpdateChecker.getInstance().setTask(holder.syncState);
   // After a success or four attempts the executor is shut down and nulled, which also stops any
   // later reschedule.
   if ((isUPdateSuccess == true || holder.retryCount >= 4)) {
    try {
     holder.executor.shutdownNow();
    } catch (Exception e) {
     e.printStackTrace();
    }
    holder.executor = null;
   } else if (holder.executor != null)
    holder.executor.schedule(new UpdateTask(holder),
      holder.period, holder.unit);
  }
 }
}
