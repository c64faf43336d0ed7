/*
 * Saves and restores a side sheet's state value: the behavior constructor copies it from a field
 * of the given SideSheetBehavior, writeToParcel writes the superState and then the int, and the
 * Parcel constructor reads them back in that same order through super and readInt. The write and
 * read order must stay matched for restore to work.
 */
package app.ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import androidx.appcompat.widget.m3_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

import savedstate.BaseSavedState;

/**
 * Saved instance state of a side sheet; keeps the sheet's state value.
 */
public final class SideSheetSavedState extends BaseSavedState {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new m3_2(12);
    public final int state;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.state = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
        dest.writeInt(this.state);
    }

    public SideSheetSavedState(AbsSavedState superState, SideSheetBehavior<?> behavior) {
        super(superState);
        this.state = behavior.h;
    }
}
