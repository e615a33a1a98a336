/*
 * Click handler that asks its WithDrawals component for detail through the static requestDetail.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WithDrawals;

public class ButtonClickListener implements View.OnClickListener {
    final WithDrawals withDrawals;

    public ButtonClickListener(WithDrawals classfour) {
        this.withDrawals = classfour;
    }

    @Override
    public void onClick(View view) {
        WithDrawals.requestDetail(withDrawals);
    }
}
