/*
 * Keeps the page's loaded flag in step with the WebView. It is false from the start of each page
 * load and true once the load finishes, after the progress bar has been dismissed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.weituo.component.JhlcContractSign;

/**
 * Web client of the contract sign page: marks the page as loading when it starts and updates the
 * progress bar when it has finished.
 */
public class ContractWebViewClient extends WebViewClient {
	final JhlcContractSign sign;

	private ContractWebViewClient(JhlcContractSign sign) {
		this.sign = sign;
	}

	/**
	 * The extra argument is ignored; this constructor only forwards to the private one.
	 */
	public ContractWebViewClient(JhlcContractSign sign, Object access) {
		this(sign);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		JhlcContractSign.setLoaded(sign, false);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		sign.dismissProgressBar();
		JhlcContractSign.setLoaded(sign, true);
	}
}
