/*
 * Base for tab screens: onCreate inflates a frame layout, sets it as content and then finds the
 * tab widget and page container inside it. The activity registers itself as the widget's tab
 * listener, so a tab change first records the new state through AppServiceFacade and then calls
 * the subclass's onTabSelected.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;

import com.VelraVio.weituo.android.R;
import com.evtanix.android.view.HexinBaseLayout;
import com.evtanix.android.view.TabWidget;

public abstract class BaseTabActivity extends BaseMenuActivity
        implements ValueChangeCallback
{
	private TabWidget tabWidget;
	protected ViewGroup pageContent;
	protected HexinBaseLayout baseLayout;
	
	
    /**
     * Must run after setContentView, because findViewById searches the current content and would
     * return null before it.
     */
    private void initViews()
    {
    	tabWidget = (TabWidget)findViewById(R.id.tab_widget);
        tabWidget.setFocusable( true );
        tabWidget.setClickable(true);
        tabWidget.setHXTabClickListener( this );
        pageContent = (ViewGroup)findViewById(R.id.page_content);
    }
    

	@Override
	public void onValueChanged(int tabIndex, int stateId) {
		// The pending state is set before onTabSelected, so the subclass callback runs with it
		// already recorded.
		AppServiceFacade.setPendingState( stateId );
        onTabSelected( tabIndex, stateId);
	}

	public void addSubtab(String tabName, Drawable icon) {
		tabWidget.addSubtab(tabName, icon);
	}

	public void focusTab(int index) {
		tabWidget.requestTabFocus( index ) ;
	}

	public abstract void onTabSelected(int index, int state);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        baseLayout = (HexinBaseLayout)getLayoutInflater().inflate( R.layout.hexin_layout_frame, null );
        setContentView( baseLayout );
        initViews();
       
    }
}
