/*
 * Base activity that keeps a Menu reference for subclasses and, on Android 4.0 and later, applies
 * the device default theme and requests an action bar during creation.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

public class BaseMenuActivity extends Activity
{
	
	public Menu menu=null;
	
	public void setMenu(Menu menu)
	{
		this.menu=menu;
	}
	
	public Menu getMenu()
	{
		return menu;
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        	setTheme(android.R.style.Theme_DeviceDefault);

	            // requestFeature must run before any content is set, so subclasses call
	            // super.onCreate before setContentView.
	            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	        }
	       
	    }
	 
}
