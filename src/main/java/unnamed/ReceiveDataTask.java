/*
 * Passes a binary response to the login page. The bytes are decoded to text, URL-encoded and
 * handed to the page's JavaScript receive function through loadUrl.
 */
package unnamed;

import android.webkit.WebView;

import com.evtanix.android.weituo.component.NewLogin;

import java.net.URLEncoder;

class ReceiveDataTask implements Runnable {
	final LoginWebViewClient owner;
	final byte[] data;

	ReceiveDataTask(LoginWebViewClient client, byte[] bytes) {
		owner = client;
		data = bytes;
	}

	public void run() {
		try {
			InstanceIdPool.findClient(owner.clientId);
			String response = new String(data);
			// The bytes are first decoded with the platform default charset. If that text contains
			// GB, the same bytes are decoded again as GBK.
			if (response.contains("GB")) {
				response = new String(data, "GBK");
			}
			Logger.logDebug("KOP", "receive == param" + response);
			// URL-encoding keeps quotes and line breaks in the response from ending the
			// javascript: string early. Spaces arrive as +, so the page must decode them.
			String tips = URLEncoder.encode(response);
			if (tips != null) {
				WebView.enablePlatformNotifications();
				String temp = "javascript:receive('" + tips + "')";
				NewLogin.getWebView(owner.login).loadUrl(temp);
			}
		} catch (Exception ex) {
			// On any failure the page receives nothing, and the error is only printed.
			ex.printStackTrace();
		}
	}
}
