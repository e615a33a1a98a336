/*
 * Sets the owner's title view to a fixed risk-information title. RiskWebViewClient.receive posts
 * this task through owner.post after the owner switches to the level page.
 */
package unnamed;

import com.evtanix.android.weituo.component.KFSJJRiskTest;

class TitleUpdateTask implements Runnable
{
    final RiskWebViewClient client;
    
    TitleUpdateTask(final RiskWebViewClient ref) {
        this.client = ref;
    }
    
    @Override
    public void run() {
        KFSJJRiskTest.getTitleView(this.client.owner).setText("风险信息查询");
    }
}
