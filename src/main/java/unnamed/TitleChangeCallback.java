/*
 * Callback that receives a string resource id to use as a new title.
 */
package unnamed;

public interface TitleChangeCallback {
 void changeTitle(int stringId);
}
