/*
 * Parcelable saved state that appends one int, the current screen index, after the parent view's
 * state; CREATOR rebuilds it from a parcel in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of ViewScroller: the index of the current screen, -1 when none was saved.
 */
public class SavedState2 extends View.BaseSavedState {
    /**
     * Stays -1 unless the owner sets it before saving.
     */
    public int currentScreen = -1;

    public SavedState2(Parcelable superState) {
        super(superState);
    }

    private SavedState2(Parcel in) {
        super(in);
        // Read after the superclass's part, matching the write order in writeToParcel; swapping
        // either side would misread the parcel.
        currentScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }

    /**
     * Required by Parcelable for unmarshalling; it is the only path to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SavedState2> CREATOR = new Parcelable.Creator<SavedState2>() {
        public SavedState2 createFromParcel(Parcel in) {
            return new SavedState2(in);
        }

        public SavedState2[] newArray(int size) {
            return new SavedState2[size];
        }
    };
}
