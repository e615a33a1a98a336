/*
 * Shows a page group's view inside an AlertDialog. The dialog is built lazily on the first
 * getDialog call. Its title comes from the view when that is a TitledView with a non-null title,
 * and otherwise from the page config. The component registers itself as the dialog's dismiss
 * listener, so each dismissal passes this page's id to the optional index listener. isShowing and
 * dismiss do nothing until getDialog has built the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewGroup;

public class DialogComponent extends PageGroup implements DialogInterface.OnDismissListener {

    private Dialog dialog;
    protected IndexListener dismissListener;

    //以PageGroup形式作为Dialog内容的Component
    public DialogComponent(EqPageNode pageConfig, ViewGroup contentView) {
		super(pageConfig, contentView);
    }

    private Dialog createDialog() {
        Dialog dialog = null;
        if (pageView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pageView.getContext());
            String title = null;
            if (pageView instanceof TitledView) {
                title = ((TitledView) pageView).getTitle();
            }
            builder.setTitle(title == null && page != null ? page.getTitle() : title);
            if (page != null && pageView != null && Build.VERSION.SDK_INT >= 14) {
            	float density = pageView.getContext().getResources().getDisplayMetrics().density;
            	// Converts 260 dp to pixels with rounding. At density 1.5 this is (int)(390 + 0.5)
            	// = 390 px, set as the content view's minimum width on API 14 and above.
            	int dialogWidth= (int)(260*density+0.5f);
            	pageView.setMinimumWidth(dialogWidth);
            }
            builder.setView(pageView);
            if (page != null) {
                // Cancelling by back or outside touch follows the page flag. Without a page, the
                // builder keeps its default of cancelable.
                builder.setCancelable(page.isNotFlag4());
            }
            dialog = builder.create();
        }
        return dialog;
    }

    //首次调用时创建对话框
	public Dialog getDialog() {
        if (dialog == null) {
            dialog = createDialog();
            if (dialog != null) {
                dialog.setOnDismissListener(this);
            }
        }
        return dialog;
    }

    public void setDismissListener(IndexListener dismissListener) {
        this.dismissListener = dismissListener;
    }

	public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Exceptions thrown by the listener are caught here, so they do not propagate out of the
        // dismiss callback.
        try {
            if (dismissListener != null) {
                dismissListener.onIndexChanged(getPageId());
            }
        } catch (Exception e) {
            ;
        }
    }
}
