/*
 * Shows a menu item's name and icon in a row, filled either from styled XML attributes once
 * inflation finishes or later through setValue.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.MenuItem2;
import unnamed.ResourceIds;

public class ListMenuItem extends LinearLayout{

    private MenuItem2 menuItem = null;
    
    public ListMenuItem(Context context) {
        this(context, null);
    }
    
    public ListMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // A MenuItem2 is built only when the name, type and image attributes are all present and
        // non-zero; otherwise the row stays empty until setValue is called.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.resourceIdsFf);
        String val = typedArray.getString(1);
        int type = typedArray.getInt(2, 0);
        int imgId = typedArray.getInteger(0, 0);
        if(val!=null && type!=0 && imgId!=0){
            menuItem = new MenuItem2(val, imgId, type,true);
        }
        typedArray.recycle();
    }
    @Override
    public void onFinishInflate(){
        if(menuItem != null){
            setValue(menuItem);
        }
    }
    /**
     * Needs the menu_name TextView and image ImageView children to exist already; a null item is
     * ignored and the previous one is kept.
     */
    public void setValue(MenuItem2 item){
        if(item != null){
           menuItem = item;
           ((TextView)findViewById(R.id.menu_name)).setText(menuItem.name);
           ((ImageView)findViewById(R.id.image)).setImageResource(menuItem.imageResId);
        }
    }
}
