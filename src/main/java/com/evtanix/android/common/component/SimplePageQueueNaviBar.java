/*
 * Navigation bar that keeps an array of titles and shows one of them through SimpleNaviBar's
 * updateTitle. It does so first when the titles are set, and again whenever the page queue reports
 * a focus change. Lifecycle callbacks do nothing.
 */
package com.evtanix.android.common.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.SimpleNaviBar;

import unnamed.ActionParam;
import unnamed.ComponentLifecycle;
import unnamed.PageQueueListener;

public class SimplePageQueueNaviBar extends SimpleNaviBar implements
        ComponentLifecycle, PageQueueListener
{
    private String[] titles;

    public int OnNotifyProcess(String sMessage)
    {
        return 0;
    }

    public void onForeground()
    {
    }

    public void onRemove()
    {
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

    public void onPageFinishInflate()
    {
    }

    public void parseRuntimeParam(ActionParam param)
    {
    }

    public void unlock()
    {
    }

    public SimplePageQueueNaviBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SimplePageQueueNaviBar(Context context)
    {
        super(context);
    }

    public void setTitles(String[] titles, int currentIndex)
    {
        this.titles = titles;
        // An out-of-range index stores the array but leaves the shown title as it was; with three
        // titles, an index of 3 or -1 changes nothing on screen.
        if (currentIndex < titles.length && currentIndex >= 0)
        {
            updateTitle(titles[currentIndex]);
        }
    }

    public void pageQueueFocusPageChange(int fromIndex, int toIndex,
            int newPageTipIndex)
    {
        // Only newPageTipIndex picks the title, and fromIndex and toIndex are ignored. setTitles
        // must have run first, since a null titles array throws here.
        if (newPageTipIndex < titles.length && newPageTipIndex >= 0)
        {
            updateTitle(titles[newPageTipIndex]);
        }
    }

}
