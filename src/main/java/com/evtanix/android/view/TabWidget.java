/*
 * Lays out a horizontal row of tab indicators with one selected tab. addSubtab inflates each
 * indicator, tags it with its position and attaches a click listener carrying that position. Focus
 * changes on the widget or on any tab call requestTabFocus, which moves the selected state and
 * updates selectedIndex.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.TabClickListener;
import unnamed.ValueChangeCallback;

public class TabWidget extends LinearLayout implements View.OnFocusChangeListener{
    /** 默认选择*/
    private int selectedIndex = 0;
    private ValueChangeCallback tabClickListener;

    public TabWidget(Context context) {
        this(context, null);
    }
    
    public TabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.tabWidgetStyle);
    }
    
    public TabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initView();
    }

    public static ValueChangeCallback getTabClickListener(TabWidget widget) {
        return widget.tabClickListener;
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    public static int getSelectedIndex(TabWidget widget) {
        return widget.selectedIndex;
    }
    
    public void addSubtab(String name, Drawable icon) {
        
        //加载标签指示器视图
        LayoutInflater inflater =  LayoutInflater.from(getContext());
        View tabIndicator = inflater.inflate(R.layout.tab_indicator, this, false);
        
        //定制LayoutParms参数
        if (tabIndicator.getLayoutParams() == null) {
            // Used only when the inflated view brings no layout params: equal-weight width, 50 px
            // height and -4 px side margins, so neighbouring tabs overlap slightly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 50, 1.0f);
            params.setMargins(-4, 0, -4, 0);
            tabIndicator.setLayoutParams(params);
        }
        
        //导航文本控件
        TextView tv = (TextView)tabIndicator.findViewById(R.id.title);
        tv.setText(name);
        
        //导航图形控件对像
        ImageView iconView = (ImageView)tabIndicator.findViewById(R.id.icon);
        iconView.setBackgroundDrawable(icon);
        // Read before addView, so the tag equals the index the tab is about to get; e.g. with two
        // tabs present, the new one is tagged "2", the same index the click listener receives
        // below.
        tabIndicator.setTag("" + getChildCount());
        tabIndicator.setFocusable(true);
        tabIndicator.setClickable(true);
        
        //LinearLayout添加导航视图
        addView(tabIndicator);
        
        //导航监听
        tabIndicator.setOnClickListener(new TabClickListener(this,getChildCount()-1, null));
        tabIndicator.setOnFocusChangeListener(this);
    }
    
    @Override
    public void childDrawableStateChanged(View child) {
        if (child == getChildAt(selectedIndex)) {
            invalidate();
        }
        super.childDrawableStateChanged(child);
    }
    
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the selected tab last so it sits above its overlapping neighbours; e.g. 4 children
        // with selectedIndex 1 map draw steps 0, 1, 2, 3 to children 0, 2, 3, 1.
        if (i == childCount - 1) {
            return selectedIndex;
        } else if (i >= selectedIndex) {
            return i + 1;
        }
        return i;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the widget itself is passed to the selected tab, while focus on a tab makes
        // that tab the selected one.
        if (v == this && hasFocus) {
            if (getChildCount() > 0) {
                requestTabFocus(selectedIndex);
            }
        } else if (hasFocus) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) == v) {
                    requestTabFocus(i);
                    break;
                }
            }
        }
    }
    /**
     * 选择Tab标签控件
     * @param index
     */
    public void requestTabFocus(int index) {
        
        // Needs a child at both the old and the new index; with no tabs, getChildAt returns null
        // and this throws.
        getChildAt(selectedIndex).setSelected(false);
        selectedIndex = index;
        getChildAt(selectedIndex).setSelected(true);
    }

    public void setHXTabClickListener(ValueChangeCallback hXTabClickListener) {
        this.tabClickListener = hXTabClickListener;
    }
    
}
