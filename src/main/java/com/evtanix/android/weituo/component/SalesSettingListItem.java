/*
 * A checkable list row that copies its own checked flag onto a CheckedTextView found at inflate
 * time, and shows a UserAccountInfo's yybName in sales_item_text. setChecked and toggle both
 * change the flag and then refresh that view, so they depend on onFinishInflate having run first.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

import unnamed.UserAccountInfo;

public class SalesSettingListItem extends LinearLayout implements Checkable {
    private boolean checked = false;
    
    private Drawable checkMark;
    private CheckedTextView checkedText;

    private Object model;
	
	public SalesSettingListItem(Context context) {
		super(context);
	}

	public SalesSettingListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * checkedText is assigned only in onFinishInflate, and this method reads it without a check.
     */
    private void refreshChecked() {
        CheckedTextView view = checkedText;
        view.setChecked(isChecked());
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The inflated layout must contain view_sales_check, which gets the btn_check drawable as its
     * check mark.
     */
    protected void onFinishInflate() {
        Context ctx = getContext();
        checkMark = ctx.getResources().getDrawable(R.drawable.btn_check);
        checkedText = (CheckedTextView) findViewById(R.id.view_sales_check);
        checkedText.setCheckMarkDrawable(checkMark);
        super.onFinishInflate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshChecked();
    }
    
    public void setWeituoUserInfoModel(UserAccountInfo model) {
		// A null model is ignored, so the previous model and text stay.
		if (null != model) {
			this.model = model;
			
			TextView textView = (TextView) findViewById(R.id.sales_item_text);
			textView.setText(((UserAccountInfo) this.model).yybName);
		}
	}

    public void toggle() {
        checked = !checked;
        refreshChecked();
    }
}
