/*
 * Bottom-anchored progress dialog in its own style that dims what is behind it by half and wraps
 * its content. It shows an inflated layout with an icon and a message. Between onStart and onStop
 * the icon is spun by IconRotateTask through the shared handler and rotateTask. The back key first
 * notifies the CancelListener and then falls through to the default handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;

public class ProgressDialog2 extends Dialog{
	public ProgressDialog2(Context context) {
		super(context, R.style.HXProgressDialogStyle);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		DisplayMetrics metric = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		params.gravity = Gravity.BOTTOM;
		// 50 dp lifted from the bottom edge; for example, density 2.0 gives 100 px.
		params.y=(int)(1*metric.density*50);
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.type = 1003;
		getWindow().setAttributes(params);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_progress_dialog, null);
		iconView=(ImageView)contentView.findViewById(R.id.icon);
		
		setContentView(contentView);
	}
	
	 private CancelListener cancelListener;

	 
	 public void setCancelListener(CancelListener l){
		 cancelListener = l;
	 }

	 public void setMessage(String message){
		// The message view is looked up on each call, so the layout must contain it.
		TextView messageView=(TextView)contentView.findViewById(R.id.message);
		
		messageView.setText(message);
	}
	 
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelListener != null) {
			cancelListener.onCancel();
		}
		// super still runs after the listener, so the dialog's normal back behavior also applies.
		return super.onKeyDown(keyCode, event);
	}
	 
	View contentView;
	 /**
	  * new Handler() binds to the looper of the thread that constructs the dialog.
	  */
	 Handler handler = new Handler();
	 Runnable rotateTask = new IconRotateTask(this);
	 
	ImageView iconView;

	@Override
	protected void onStart() {
		super.onStart();
		if(iconView!=null){
			handler.postDelayed(rotateTask, 80);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing rotateTask stops the self-posting chain, and onStart starts it again.
		if(iconView!=null)
			handler.removeCallbacks(rotateTask);
	}
	 
}
