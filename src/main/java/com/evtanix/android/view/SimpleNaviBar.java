/*
 * A bar whose content is a layout inflated from a styled attribute, with an optional title text.
 * updateTitle passes title changes as messages to a NaviBarMessageHandler rather than setting the
 * text directly.
 */
package com.evtanix.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.ResourceIds;
import unnamed.NaviBarMessageHandler;

public class SimpleNaviBar extends LinearLayout {
    private int layoutResId;
    private NaviBarMessageHandler messageHandler;
    private View layoutView;
    private String currentTitle;

    public SimpleNaviBar(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        layoutResId = 0;
        currentTitle = "";
        initFromAttributes(context, paramAttributeSet);
    }

    public SimpleNaviBar(Context context) {
        super(context);
        layoutResId = 0;
        currentTitle = "";
    }

    /**
     * Static access to the private inflated view; null when nothing was inflated.
     */
    public static View getLayoutView(SimpleNaviBar paramSimpleNaviBar) {
        return paramSimpleNaviBar.layoutView;
    }

    private final void initFromAttributes(Context context, AttributeSet attrs) {
        // Without a context or attributes, only the handler is created and layoutView stays null.
        if (context == null || attrs == null) {
            messageHandler = new NaviBarMessageHandler(this);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.resourceIdsMm);
        layoutResId = typedArray.getResourceId(0, 0);
        int navi_titleId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // Inflation happens only for an Activity context, because the inflater is taken from the
        // Activity. The layout attribute must then name a real layout, which fills the bar with
        // MATCH_PARENT in both directions.
        if (context instanceof Activity) {
            layoutView = ((Activity)context).getLayoutInflater().inflate(layoutResId, null);
            if (layoutView != null) {
                if (navi_titleId != 0) {
                    ((TextView)layoutView.findViewById(R.id.navi_title)).setText(navi_titleId);
                }
                addView(layoutView, new android.widget.LinearLayout.LayoutParams(-1, -1));
            }
        }
        messageHandler = new NaviBarMessageHandler(this);
    }

    protected void updateTitle(String title) {
        // Returns early when the title is unchanged, or when nothing was inflated, which also
        // covers the one-argument constructor where messageHandler is never created. Because the
        // title starts empty, updateTitle("") sends nothing.
        if (layoutView == null || currentTitle.equals(title)) {
            return;
        }
        currentTitle = title;
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        msg.setData(bundle);
        msg.what = 1;
        messageHandler.sendMessage(msg);
    }
}
