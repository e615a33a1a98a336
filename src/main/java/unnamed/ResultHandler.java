/*
 * Runs the UI work that SearchCursorAdapter requests from other threads, on the looper of the
 * thread that created the adapter. Message 1 shows the function menu. Messages 2 and 4 show the
 * String in obj as a toast, but only while showMessages is set. Message 5 refreshes the list, and
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final SearchCursorAdapter owner;

    ResultHandler(SearchCursorAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String message = null;
        switch (msg.what) {
            case 1: {// show function menu
                owner.showFunctionMenu();
                break;
            }
            case 2: {
                if (owner.showMessages) {
                    message = (msg.obj instanceof String) ? (String) msg.obj : null;
                    owner.showToast(message);
                }
                break;
            }
            case 4: {// duplicated stock message
                if (owner.showMessages) {
                    message = (msg.obj instanceof String) ? (String) msg.obj : null;
                    owner.showToast(message);
                }
                break;
            }
            case 5: {
                owner.notifyDataSetChanged();
                break;
            }
            default: {
                break;
            }

        }
    }
}
