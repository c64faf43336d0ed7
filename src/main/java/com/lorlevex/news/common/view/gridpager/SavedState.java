/*
 * Carries a page indicator's current page through saving and restoring view state, with CREATOR
 * rebuilding it from a parcel.
 */
package com.lorlevex.news.common.view.gridpager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Saved state of a page indicator: the current page. */
public class SavedState extends View.BaseSavedState {

    public int currentPage;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        // Read after the superclass state, the same order writeToParcel writes them; reading in
        // any other order would pick up the wrong value.
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPage);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
