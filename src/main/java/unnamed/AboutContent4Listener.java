/*
 * Opens the clicked label's own text as a web address with an ACTION_VIEW intent, started from the
 * activity that ProductIntroduce returns. Nothing happens when that activity is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.common.component.ProductIntroduce;

/**
 * Click on the about_content4 text (the web address): opens it in the browser.
 */
public class AboutContent4Listener implements View.OnClickListener {
    final ProductIntroduce introduce;

    public AboutContent4Listener(ProductIntroduce introduce) {
        this.introduce = introduce;
    }

    @Override
    public void onClick(View v) {
        Activity activity = ProductIntroduce.getActivity(introduce);
        if (activity != null) {
            // The label text is parsed as a URI exactly as it stands.
            String url = ((TextView) v).getText().toString();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
