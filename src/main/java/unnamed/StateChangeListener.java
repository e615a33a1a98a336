/*
 * Single-method callback that receives only the index of the chosen item.
 */
package unnamed;

/**
 * Told which item of a ParamSettingToolBar was selected.
 */
public interface StateChangeListener {
    void onStateChanged(int index);
}
