/*
 * Wraps a single back button: once inflated, the layout looks up btn_back and sets itself as its
 * click listener. Every click registers an ExitAction(1) through AppServiceFacade.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.VelraVio.weituo.android.R;

import unnamed.ExitAction;
import unnamed.AppServiceFacade;

public class XinSBBackLayout extends LinearLayout implements View.OnClickListener {
    private Button backButton = null;

    public XinSBBackLayout(Context context) {
        super(context);
    }

    public XinSBBackLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void navigateBack() {
        AppServiceFacade.registerCallback(new ExitAction(1));
    }

    public void onClick(View view) {
        navigateBack();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById can only find children after inflation, so this lookup has to wait for
        // onFinishInflate. A layout without btn_back would throw a NullPointerException on the
        // next line.
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }
}
