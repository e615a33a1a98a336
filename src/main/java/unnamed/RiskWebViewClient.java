/*
 * WebViewClient for the risk test page that turns URLs containing "action=NAME^VALUE" commands
 * into requests through AppServiceFacade and gets replies through receive.
 * shouldOverrideUrlLoading handles risk_ask_alert and req_risk_ask. onLoadResource handles
 * req_risk_info. receive decodes each BinaryPacket reply as GBK, updates the owner, and calls the
 * page's afterTest JavaScript function. After a return code of 1 on the ask page, it switches to
 * the level page instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.weituo.component.KFSJJRiskTest;

import java.net.URLDecoder;
import java.util.Locale;

public class RiskWebViewClient extends WebViewClient implements RequestHandler
{
    /**
     * Id from InstanceIdPool.allocateId(this), replaced with a fresh id on each request that is
     * sent.
     */
    private int requestId;
    final KFSJJRiskTest owner;
    
    private RiskWebViewClient(final KFSJJRiskTest ref) {
        this.owner = ref;
    }
    
    public RiskWebViewClient(final KFSJJRiskTest ref, final RiskTestAccess access) {
        this(ref);
    }
    
    public void sendRiskRequest(final String wt_url) {
        try {
            this.requestId = InstanceIdPool.allocateId(this);
            final String ctrlParam = "wt_url=" + wt_url;
            AppServiceFacade.sendRequestRaw(2642, 2050, this.requestId, 1245184, ctrlParam);
        }
        catch (FrameParseException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onLoadResource(final WebView view, final String url) {
        final String context = this.owner.getContext().getPackageName();
        // Drops the first packageName.length() + 44 characters of the URL, then checks whether
        // what remains starts with action=req_risk_info.
        final String paramStr = url.substring(context.length() + 44);
        final String action = "action=req_risk_info";
        if (paramStr.startsWith(action)) {
            // The second piece after splitting on '^' becomes the wt_url value. A command without
            // that piece sends nothing.
            final String[] param = AppUtils.splitString(paramStr, "^");
            if (param.length >= 2) {
                this.sendRiskRequest(param[1]);
            }
        }
    }
    
    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public void receive(final BaseDecoder frame) {
        if (frame instanceof BinaryPacket) {
            final byte[] data = ((BinaryPacket)frame).getData();
            try {
                final String str = new String(data, "GBK");
                // On the ask page the reply carries a return code. Any other reply is read as a
                // risk level.
                if (KFSJJRiskTest.getAskPage(this.owner)) {
                    KFSJJRiskTest.applyRetCode(this.owner, str);
                    // A non-numeric code makes parseInt throw, which the catch below prints, so
                    // the page gets no callback.
                    if (Integer.parseInt(KFSJJRiskTest.getRetCode(this.owner)) == 1) {
                        KFSJJRiskTest.setAskPage(this.owner, false);
                        KFSJJRiskTest.setPageName(this.owner, "ht_risk_level_new.html");
                        KFSJJRiskTest.setHtmlLoaded(this.owner, false);
                        // Code 1 moves the owner to the level page. Clearing the loaded flag and
                        // calling request() before posting the title change lets the owner fetch
                        // that page again.
                        this.owner.request();
                        this.owner.post(new TitleUpdateTask(this));
                    }
                    else {
                        // Any other code is handed back to the page as the single argument of
                        // afterTest.
                        KFSJJRiskTest.getWebView(this.owner).loadUrl("javascript:afterTest(\"" + jsString(KFSJJRiskTest.getRetCode(this.owner)) + "\");");
                    }
                }
                else {
                    KFSJJRiskTest.applyRiskLevel(this.owner, str);
                    KFSJJRiskTest.getWebView(this.owner).loadUrl("javascript:afterTest(\"" + jsString(KFSJJRiskTest.getRetCode(this.owner)) + "\", \"" + jsString(KFSJJRiskTest.getRiskLevel(this.owner)) + "\");");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private static String jsString(final Object value) {
        final String text = String.valueOf(value);
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '%' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    @Override
    public void request() {
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // When the widget manager has retry turned off, the owner gets the login-first notice and
        // the URL is not parsed.
        if (!AppHolder.getFrame().getWidgetManager().isRetryEnabled()) {
            KFSJJRiskTest.triggerLoginFirst(this.owner);
        }
        else {
            try {
                String decoderUrl = null;
                // Decoding first turns percent-encoded characters such as %5E back into the
                // literal '^' used for splitting.
                decoderUrl = URLDecoder.decode(url);
                // A URL with no "action" makes indexOf return -1, so substring throws. The catch
                // absorbs it and nothing is sent.
                String paramStr = decoderUrl.substring(decoderUrl.indexOf("action"));
                final String[] param = AppUtils.splitString(paramStr, "^");
                final String action = "action=risk_ask_alert";
                // risk_ask_alert passes its value to the owner's applyAlert. req_risk_ask sends it
                // as wt_url through sendRequest, not sendRequestRaw.
                if (paramStr.startsWith(action) && param.length >= 2) {
                    paramStr = AppUtils.splitString(paramStr, "^")[1];
                    KFSJJRiskTest.applyAlert(this.owner, paramStr);
                }
                else {
                    final String action2 = "action=req_risk_ask";
                    if (paramStr.startsWith(action2) && param.length >= 2) {
                        this.requestId = InstanceIdPool.allocateId(this);
                        final String ctrlParam = "wt_url=" + param[1];
                        AppServiceFacade.sendRequest(2642, 2050, this.requestId, 1245184, ctrlParam);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true stops the WebView from navigating to any intercepted URL, whether or not
        // it was handled.
        return true;
    }
}
