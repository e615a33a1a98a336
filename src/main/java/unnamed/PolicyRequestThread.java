/*
 * Background thread that performs one HTTP GET for an InformationUtil, parses the body and reports
 * back through its owner. Status moves to 1 at start, 2 after a handled response and 4 on a
 * non-200 code or failure. The owner's timeout task can set 5 and interrupt this thread. Gzip
 * bodies are unwrapped before ResponseParser.parse, and the finally block clears both policy
 * fields so the owner accepts the next request.
 */
package unnamed;

import android.net.Proxy;
import android.util.Log;

import com.VelraVio.weituo.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;

class PolicyRequestThread extends Thread {

	final InformationUtil owner;

	final String url;

	final LoginProcessor callback;

	PolicyRequestThread(InformationUtil owner, String url,
			LoginProcessor handler) {
		this.owner = owner;
		this.url = url;
		this.callback = handler;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		try {
			owner.notifyStatus(1);
			Logger.logError(owner.tag, "requestUrl:" + url);
			Logger.logDebug("InformationUtils", "开始请求URL=="
					+ "requestByStufferNewsId");
			Logger.logError("InformationUtils", "start openConnection time"
					+ System.currentTimeMillis());
			long wt = System.currentTimeMillis();
			// The 20-second timer starts before the client is built and is cancelled only once
			// execute returns or an exception is caught.
			owner.startTimeout();
			HttpGet get = new HttpGet(url);
			int statusCode = 0;
			DefaultHttpClient httpClient = new DefaultHttpClient();

			// 代理处理
			if (AppServiceFacade.isProxySet()) {

				String proxyHost = Proxy.getDefaultHost();

				// Proxy.getDefaultHost can return null, in which case the connection is made
				// directly.
				if (proxyHost != null) {
					// The system proxy is used with the port it is configured with.
					HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);

				}
			}
			Logger.logError(owner.tag, "0001");
			httpClient.getParams()
					.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
							20000);
			// User-Agent 使用平台信息
			HttpProtocolParams.setUserAgent(httpClient.getParams(),
					owner.context.getResources().getString(R.string.platform));
			HttpResponse response = httpClient.execute(get);
			owner.cancelTimeout();
			statusCode = response.getStatusLine().getStatusCode();

			// A non-200 reply ends with status 4 and no parsing; the finally block still runs.
			if (statusCode != 200) {
				owner.notifyStatus(4);

				return;
			}
			if (statusCode == 200) {
				inputStream = response.getEntity().getContent();
			}
			
			String key;
			// getFirstHeader returns null when the header is absent, and the resulting exception
			// is turned into a null key.
			try{
				key = response.getFirstHeader("Content-Encoding")
					.getValue();
			}catch(Exception e){
				key = null;
			}
			
			if (key != null && "gzip".equals(key)) {
				inputStream = new GZIPInputStream(inputStream);
			}
			Logger.logDebug(owner.tag, "key:" + key);
			Logger.logDebug(owner.tag, "responseCode:" + statusCode);
			long wt2 = System.currentTimeMillis();
			Logger.logError("InformationUtils", "end openConnection time"
					+ wt2);
			Logger.logError("InformationUtils", "请求收发数据时间ms："
					+ (wt2 - wt));
			Logger.logDebug("InformationUtils", "结束请求URL=="
					+ "requestByStufferNewsId");
			// The parsed struct reaches listeners before status 2 is sent; a null stream skips
			// both parsing and notifyStruct.
			if (inputStream != null) {
				ParsedResponse struct = ResponseParser.parse(inputStream, callback);
				owner.notifyStruct(struct);
				inputStream.close();

			}
			owner.notifyStatus(2);
		}  catch (MalformedURLException e) {
			owner.cancelTimeout();
			Logger.logDebug(owner.tag, "MalformedURLException");
			// Status 4 is reported only if the timeout task has not already set 5 and the status
			// is not 3, so a timed-out request stays at 5.
			if (owner.status != 5) {
				if (owner.status != 3) {
					owner.notifyStatus(4);
					Logger.logError(owner.tag, Log.getStackTraceString(e));

				}
			}
		} catch (IOException e) {
			owner.cancelTimeout();
			Logger.logDebug(owner.tag, "IOException");
			if (owner.status != 5) {
				if (owner.status != 3) {
					owner.notifyStatus(4);
					Logger.logError(owner.tag, Log.getStackTraceString(e));
				}

			}

		} catch (Exception e) {
			owner.cancelTimeout();
			Logger.logDebug(owner.tag, "Exception");

			if (owner.status != 5) {
				if (owner.status != 3) {
					owner.notifyStatus(4);
					Logger.logError(owner.tag, Log.getStackTraceString(e));

				}
			}
		} finally {
				
			Logger.logDebug(owner.tag, "requestByPolicy finally()");
			// Clearing both fields resets the duplicate check in requestByPolicy, and
			// cancelRequest drops the owner's task reference.
			owner.pendingPolicy = null;
			owner.lastPolicy = null;

			owner.cancelRequest();
		}
	}
}
