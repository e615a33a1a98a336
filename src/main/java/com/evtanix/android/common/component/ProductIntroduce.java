/*
 * Layout that, once inflated, caches the host activity from AppServiceFacade and attaches
 * AboutContent3Listener and AboutContent4Listener to its two about text views. It passes itself to
 * both listeners so they can read that activity through the static getActivity accessor. Its
 * ComponentLifecycle methods do nothing.
 */
package com.evtanix.android.common.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.AboutContent3Listener;
import unnamed.AboutContent4Listener;
import unnamed.ActionParam;
import unnamed.AppServiceFacade;
import unnamed.ComponentLifecycle;

public class ProductIntroduce extends LinearLayout implements ComponentLifecycle
{

    private TextView aboutContent3 = null;
    private TextView aboutContent4 = null;
    private Activity activity = null;

    public int OnNotifyProcess(String sMessage)
    {
        return 0;
    }

    public void lock()
    {
    }

    public void onActivity()
    {

    }

    public void onBackground()
    {

    }

    public void onForeground()
    {

    }

    public void onPageFinishInflate()
    {

    }

    public void onRemove()
    {

    }

    public void parseRuntimeParam(ActionParam param)
    {

    }

    public void unlock()
    {

    }

    public ProductIntroduce(Context context)
    {
        super(context);
    }

    public ProductIntroduce(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // getHost may return null, in which case activity stays null and getActivity returns null
        // to the listeners.
        if (AppServiceFacade.getHost() != null)
        {
            activity = AppServiceFacade.getHost().getActivity();
        }
        // Both views must exist in the inflated layout, because a missing id gives null and
        // setOnClickListener then throws.
        aboutContent3 = (TextView) findViewById(R.id.about_content3);
        aboutContent3.setOnClickListener(new AboutContent3Listener(
                ProductIntroduce.this));
        aboutContent4 = (TextView) findViewById(R.id.about_content4);
        aboutContent4.setOnClickListener(new AboutContent4Listener(
                ProductIntroduce.this));

    }

    /**
     * Static accessor that takes the instance, so the listener classes can read the private
     * activity field.
     */
    public static Activity getActivity(ProductIntroduce introduce)
    {
        return introduce.activity;
    }

}
