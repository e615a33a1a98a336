/*
 * LayoutInflater factory that intercepts only the platform's IconMenuItemView. It loads that class
 * and its constructor by reflection, keeps both in static fields on Hexin, builds the view, and
 * posts a HighlightViewRunnable to recolour it. For any other name, or when reflection fails, it
 * returns null so the inflater creates the view in its usual way.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.plat.android.Hexin;

import java.lang.reflect.InvocationTargetException;

public class ViewInflaterFactory implements LayoutInflater.Factory {
    final Hexin activity;

    public ViewInflaterFactory(Hexin activity) {
        this.activity = activity;
    }

    // Inflates the system options-menu item view by reflection so its colors can be restyled.
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;

        if (!name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
            return view;
        }

        // The class and constructor are looked up once and reused on later calls. A failed lookup
        // returns null and is tried again on the next call.
        if (Hexin.activityClass == null) {
            ClassLoader classLoader = this.activity.getClassLoader();

            try {
                Hexin.activityClass = classLoader.loadClass(name);
            }
            catch (ClassNotFoundException e) {
                return view;
            }
        }

        if (Hexin.activityClass == null) {
            return view;
        }

        if (Hexin.viewConstructor == null) {
            try {
                Hexin.viewConstructor = Hexin.activityClass.getConstructor(Hexin.getViewConstructorParams());
            }
            catch (SecurityException | NoSuchMethodException e) {
                return view;
            }
        }

        if (Hexin.viewConstructor == null) {
            return view;
        }

        Object[] constructorArgs = {context, attrs};

        try {
            view = (View) Hexin.viewConstructor.newInstance(constructorArgs);

            if (view != null) {
                // new Handler() binds to the current thread's looper, so the restyle runs after
                // the current inflation call has returned.
                Handler handler = new Handler();
                handler.post(new HighlightViewRunnable(this, view));

                return view;
            }
        }
        catch (IllegalArgumentException iae) {
        }
        catch (InstantiationException inste) {
        }
        catch (IllegalAccessException iace) {
        }
        catch (InvocationTargetException itex) {
        }

        // Reached when construction threw or produced null; the exceptions are swallowed and null
        // hands the view back to default inflation.
        return view;
    }

}
