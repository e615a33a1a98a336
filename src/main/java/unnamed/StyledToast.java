/*
 * Window-based toast with at most one current instance: makeTextAt cancels the previous toast
 * before it builds the next. It inflates the toast layout, shows an icon for types 1 to 4 and
 * hides it otherwise, and sets text and duration. show does nothing while the communication
 * service is in state 3 or 4; otherwise it adds the view and schedules hideTask after the
 * duration. cancel drops the pending hide and hides at once.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelraVio.weituo.android.R;
import com.evtanix.plat.android.CommunicationService;

public class StyledToast
        extends BaseToast {
    public static StyledToast makeText(Context context, CharSequence text, int duration, int type) {
        // Gravity 80 is Gravity.BOTTOM, with a 50 dp offset.
        return makeTextAt(context, text, duration, type, 80, 50);
    }

    public static StyledToast makeTextAt(Context context, CharSequence text, int duration, int type, int gravity, int yoffset) {
        if (current != null) {
            current.cancel();
        }
        // The constructor also stores itself in current, so the assignment here repeats it.
        current = new StyledToast(context, gravity, yoffset);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_toast, null);
        currentIcon = (ImageView) view.findViewById(R.id.icon);
        switch (type) {
            case 1:
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setImageResource(R.drawable.dialog_default_icon);
                break;
            case 2:
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setImageResource(R.drawable.tips);
                break;
            case 3:
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setImageResource(R.drawable.dialog_alert_icon);
                break;
            case 4:
                currentIcon.setVisibility(View.VISIBLE);
                currentIcon.setImageResource(R.drawable.dialog_err_icon);
                break;
            default:
                currentIcon.setVisibility(View.GONE);
                break;
        }
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(text);
        current.setView(view);
        current.setDuration(duration);
        return current;
    }

    public static void cancelCurrent() {
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void show() {
        CommunicationService service = CommunicationService.getInstance();
        // A null service counts as state 1, so the toast is still shown.
        int state = service == null ? 1 : service.getState();
        switch (state) {
            case 3:
            case 4:
                return;
            default:
                super.show();
                // The delay comes from setDuration, and using the shared hideTask lets cancel
                // remove it.
                this.handler.postDelayed(this.hideTask, (long) this.duration);
                return;
        }
    }

    public void setDuration(int duration) {
        // Zero or negative durations become 2000 ms; for example, setDuration(0) gives 2000.
        if (duration <= 0) {
            duration = 2000;
        }
        this.duration = duration;
    }

    public StyledToast(Context context, int gravity, int yoffset) {
        super(context);
        current = this;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        params.gravity = gravity;
        // The offset is in dp; for example, 50 at density 3.0 gives 150 px.
        params.y = (int) (((float) yoffset) * metrics.density);
        // 24 is FLAG_NOT_FOCUSABLE plus FLAG_NOT_TOUCHABLE, so keys and touches reach the window
        // beneath; -2 is a translucent format and wrap-content size.
        params.flags = 24;
        params.format = -2;
        params.width = -2;
        params.height = -2;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.windowAnimations = R.style.hxToast;
        // setParams copies these into the base params, replacing the centered gravity set by
        // BaseToast.
        setParams(params);
    }

    private int duration;
    /**
     * Static, so it refers to the icon of the most recently built toast.
     */
    private static ImageView currentIcon;
    private static StyledToast current;

    public void cancel() {
        // The pending delayed hide is removed before hiding, so it cannot run later against a
        // reused window.
        this.handler.removeCallbacks(this.hideTask);
        hide();
    }
}
