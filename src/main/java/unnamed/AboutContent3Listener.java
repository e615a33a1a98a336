/*
 * Reads the phone number from the clicked view's own text, so it dials whatever the label shows.
 * It hands that number to the system dialer through the activity that ProductIntroduce returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.common.component.ProductIntroduce;

/**
 * Click on the about_content3 text (the service phone number): opens the dialer with that number.
 */
public class AboutContent3Listener implements View.OnClickListener {
    final ProductIntroduce introduce;

    public AboutContent3Listener(ProductIntroduce introduce) {
        this.introduce = introduce;
    }

    @Override
    public void onClick(View v) {
        Activity activity = ProductIntroduce.getActivity(introduce);
        // When there is no activity, the click does nothing.
        if (activity != null) {
            // The clicked view must be a TextView. Its text is used unchanged after the tel:
            // scheme.
            String tel = ((TextView) v).getText().toString();
            activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel)));
        }
    }
}
