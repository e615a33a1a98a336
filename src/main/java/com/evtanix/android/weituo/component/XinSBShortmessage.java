package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

/**
 * Holds a WebView that shows a page bundled in the app's assets.
 */
public class XinSBShortmessage extends LinearLayout {

    private WebView contentView = null;

    public XinSBShortmessage(Context context) {
        super(context);
    }

    public XinSBShortmessage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The asset loads as soon as inflation ends, so the view never shows a blank page first.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (WebView) findViewById(R.id.content);
        contentView.loadUrl("file:///android_asset/gfbjzr_js.html");
    }
}
