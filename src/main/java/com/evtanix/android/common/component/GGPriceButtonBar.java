/*
 * Button bar for a price table that uses ButtonBar's buttons and dataIds lists and tells
 * registered TitleChangeCallback listeners which position became current. A click finds the
 * button's position, passes it to getDataId, notifies the listeners, then lets ButtonBar handle
 * the click. parseRuntimeParam drives the same path from outside: a StockSelection whose selected
 * id matches a dataIds entry simulates a click on that button, and an Integer page id is mapped to
 * a position, broadcast and focused. Lifecycle callbacks record a state number in PageIndex.
 */
package com.evtanix.android.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.view.ButtonBar;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActionParam;
import unnamed.TitleChangeCallback;
import unnamed.ComponentLifecycle;
import unnamed.PageIndex;
import unnamed.PriceBarHandler;
import unnamed.StockSelection;

/**
 * 行情价格Table对应的按钮bar
 * 
 */
public class GGPriceButtonBar extends ButtonBar implements ComponentLifecycle
{
    private PriceBarHandler helper = null;

    /**
     * Created on the first registration, so it stays null until a listener is added, and every
     * reader checks for null first.
     */
    private ArrayList changeTitleListeners;

    private int currentIndex = 0;
    private PageIndex pageState;

    public GGPriceButtonBar(Context context)
    {
        super(context);
        loadMenu();
    }

    private void loadMenu()
    {
        helper = new PriceBarHandler(this);
        pageState = new PageIndex();
    }

    public void addChengeTitleListrner(TitleChangeCallback l)
    {

        if (changeTitleListeners == null)
        {
            changeTitleListeners = new ArrayList();
        }
        changeTitleListeners.add(l);
    }

    public GGPriceButtonBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadMenu();

    }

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
        // PageIndex receives 2 here, 3 in onForeground and 4 in onRemove.
        pageState.index = 2;
    }

    public void onClick(View v)
    {
        Button button = (Button) v;
        // indexOf gives -1 for a view that is not in buttons, and that -1 still reaches getDataId
        // and the listeners.
        int index = buttons.indexOf(button);
        getDataId(index);
        if (changeTitleListeners != null && changeTitleListeners.size() > 0)
        {
            for (Iterator it = changeTitleListeners.iterator(); it.hasNext();)
            {
                ((TitleChangeCallback) it.next()).changeTitle(index);
            }
        }
        super.onClick(v);
    }

    public void onForeground()
    {
        pageState.index = 3;
    }

    public void onPageFinishInflate()
    {
    }

    public void onRemove()
    {
        pageState.index = 4;
    }

    public void parseRuntimeParam(ActionParam param)
    {
        if (param != null && param.getType() == 21)
        {
            StockSelection rowOffset = (StockSelection) param.getValue();
            if (rowOffset != null)
            {
                selectMatchingButton(rowOffset);
            }
        }
        if (param != null && param.getType() == 5)
        {

            // A type 5 value must be an Integer: any other type fails the cast, and a null value
            // throws when it is unboxed.
            currentIndex = (Integer) param.getValue();

            // 将页面id映射为按钮位置
            switch (currentIndex)
            {
            // For example, 2660 becomes 1 and 2667 becomes 3. An id not listed, such as 100,
            // passes unchanged to the listeners and to setButtonFocus.
            case 2648:
            case 2659:
                currentIndex = 0;
                break;
            case 2665:
            case 2660:
                currentIndex = 1;
                break;
            case 2666:
            case 2661:
                currentIndex = 2;
                break;
            case 2667:
                currentIndex = 3;
            }

            if (changeTitleListeners != null && changeTitleListeners.size() > 0)
            {
                for (Iterator it = changeTitleListeners.iterator(); it.hasNext();)
                {
                    ((TitleChangeCallback) it.next()).changeTitle(currentIndex);
                }
            }
            GGPriceButtonBar.this.setButtonFocus(currentIndex);
        }

    }

    private void selectMatchingButton(StockSelection selectRow)
    {
        // Linear search for the first dataIds entry equal to the selected id. With dataIds [10,
        // 20, 30] and a selection of 20, button 1 is clicked and runs the full onClick path. With
        // no match, matchDataId stays -1 and nothing happens.
        int offsetId = selectRow.getSelected();
        int dataId = -1;
        int matchDataId = -1;
        int size = dataIds.size();
        for (int i = 0; i < size; i++)
        {
            dataId = dataIds.get(i);
            if (offsetId == dataId)
            {
                matchDataId = i;
                break;
            }
        }
        if (matchDataId != -1)
        {

            this.onClick((Button) buttons.get(matchDataId));
        }
    }

    public void removeChengeTitleListrner(TitleChangeCallback l)
    {
        if (changeTitleListeners != null)
        {
            changeTitleListeners.remove(l);
        }
    }

    public void unlock()
    {
    }

}
