/*
 * Acts as a single-choice selector made of buttons built from string labels. onInitItem creates
 * one Button per label, lastSelect tracks the selected one, and a click moves the selection and
 * reports the button's list position to each registered StateChangeListener. Padding, text colour
 * and background come from styled attributes in init and are copied onto each button at creation,
 * so they must be set before initToolBarModel runs.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ResourceIds;
import unnamed.StateChangeListener;
import unnamed.ToolBarItemInitializer;

public class ParamSettingToolBar extends LinearLayout implements View.OnClickListener{
	
	/**
	 * The currently selected button, or null before any selection; onClick, setShowClick and
	 * onInitItem keep only this one selected.
	 */
	public Button lastSelect;
    
    public int itemBackground;
    /**
     * Buttons in label order, so a button's position here is the index sent to listeners.
     */
    public List itemList;
    
    public int textSize;
    public int textLargeSize;
    public int textMediumSize;
    public int textSmallSize;
    
    public ColorStateList textColor;
    public String description;
    
    
    
    public int itemPaddingRight;
    
    public int itemPaddingLeft;
    
    public int itemPaddingTop;
    
    public int itemPaddingBottom;
    
    protected String[] items;

    private List stateChangeListeners;

    public ParamSettingToolBar(Context context) {
        super(context);
        init(context, null);
    }

    public ParamSettingToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    /**
     * Null and already-registered listeners (compared by equals) are ignored; the list is created
     * on the first add.
     */
    public void addStateChangeListener(StateChangeListener listener){
        if (listener != null) {
            if (stateChangeListeners == null) {
                stateChangeListeners = new ArrayList();
            } else if (stateChangeListeners.contains(listener)) {
                return;
            }
            stateChangeListeners.add(listener);
        }
    }
    
    public void dismissDropDown() {
        InputMethodManager imm = (InputMethodManager)this.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void init(Context context, AttributeSet attrs)
    {
        description = "AndroidToolBar";
        if (context != null)
        {
            if (attrs != null)
            {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.resourceIdsSs);
                // A single padding attribute, when present, applies to all four sides and the
                // per-side attributes are then not read; the default of -1 marks it as absent.
                int px = typedArray.getDimensionPixelSize(0, -1);
                if (px >= 0)
                {
                    setItemPadding(px, px, px, px);
                }
                else
                {
                    itemPaddingLeft = typedArray.getDimensionPixelSize(1, 0);
                    itemPaddingTop = typedArray.getDimensionPixelSize(3, 0);
                    itemPaddingRight = typedArray.getDimensionPixelSize(2, 0);
                    itemPaddingBottom = typedArray.getDimensionPixelSize(4, 0);
                }
                
                textColor = typedArray.getColorStateList(5);
                textSize = typedArray.getDimensionPixelSize(7, 0);
                
                textLargeSize = typedArray.getDimensionPixelSize(10, 0);
                textMediumSize = typedArray.getDimensionPixelSize(8, 0);
                textSmallSize = typedArray.getDimensionPixelSize(9, 0);
                itemBackground = typedArray.getResourceId(6, 0);
                
                typedArray.recycle();
            }
        }
    }
    
    public void initToolBarModel(String[] items) {
        if (items != null && items.length > 0) {
            this.items = items;
            // -1 matches no position, so the toolbar starts with nothing selected.
            onInitItem(-1);
        }
    }
    
    @Override
    public void onClick(View view) {
        dismissDropDown();
        
        // Clicking the button that is already selected does nothing, so listeners are not told
        // twice.
        if (view != lastSelect) {
            if (lastSelect != null) {
                lastSelect.setSelected(false);
            }
            
            // The cast assumes the clicked view is a Button; a view missing from itemList would
            // report index -1.
            Button btn = (Button) view;
            btn.setSelected(true);
            lastSelect = btn;
            
            int index = this.itemList.indexOf(btn);
            postEvent(index);
        }
    }

    public void onInitItem(int index) {
        if (items != null) {
            int size = items.length;
            Context context = getContext();
            // itemList is replaced, but earlier children are not removed from the layout, so a
            // second call adds another set of buttons beside the first.
            this.itemList = new ArrayList(size);
            
            for (int i = 0; i < size; i++) {
                Button button = new Button(context);

                if (itemBackground > 0) {
                    button.setBackgroundResource(itemBackground);
                }
                button.setText(items[i]);
                if (textColor != null) {
                    button.setTextColor(textColor);
                }
                
                
                if (textSize > 0) {
                }
                
                button.setOnClickListener(this);
                button.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);

                if ( i == index ) {
                    this.lastSelect = button;
                    lastSelect.setSelected(true);
                } else {
                    button.setSelected(false);
                }
                button.setVisibility(View.VISIBLE);
                this.itemList.add(button);
                this.addView(button);
            }
            
            this.invalidate();
        }
    }

    public void postEvent(int index) {
        if (stateChangeListeners == null) {
            return;
        }
        
        List liststudent = this.stateChangeListeners;

        // Listeners are told in the order they were added; adding or removing a listener from
        // inside onStateChanged would make the ArrayList iterator throw
        // ConcurrentModificationException.
        for (Iterator iter = liststudent.iterator(); iter.hasNext();) {
            StateChangeListener item = (StateChangeListener) iter.next();
            item.onStateChanged(index);
        }
    }
    
    public void removeStateChangeListener(StateChangeListener listener){
        if (listener != null) {
            // Removing before any add leaves an empty list behind; unknown listeners are ignored.
            if (stateChangeListeners == null) {
                stateChangeListeners = new ArrayList();
            } else if (stateChangeListeners.contains(listener)) {
                stateChangeListeners.remove(listener);
            }
        }
    }
    
    public void setItemPadding(int l, int t, int r, int b) {
        this.itemPaddingLeft = l;
        this.itemPaddingTop = t;
        this.itemPaddingRight = r;
        this.itemPaddingBottom = b;
    }

    
    public void setSelectIndex(int index)
    {
        ToolBarItemInitializer toolBarItemInitializer = new ToolBarItemInitializer(this, index);
        // The runnable runs later on the view's message queue, not during this call.
        this.post(toolBarItemInitializer);
    }
    
    /**
     * Makes the same selection change as onClick but notifies no listener; postInvalidate allows
     * the call from a non-UI thread.
     */
    public void setShowClick(View view) {
        dismissDropDown();
        
        if (view != lastSelect) {
            if (lastSelect != null) {
                lastSelect.setSelected(false);
            }
            
            Button btn = (Button) view;
            btn.setSelected(true);
            lastSelect = btn;
            
            this.postInvalidate();
        }
    }
}
