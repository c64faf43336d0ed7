/*
 * Parcelable state for a TextInputLayout that carries the error text and whether the error was
 * shown, on top of the superclass's saved parcelable.
 */
package app.textinput;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.widget.m3_2;

public final class TextInputSavedState extends v0.b_2 {
    public static final Parcelable.Creator<TextInputSavedState> CREATOR = new m3_2(13);
    public CharSequence error;
    public boolean errorShown;

    public TextInputSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TextInputLayout.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" error=");
        sb.append(this.error);
        sb.append("}");
        return sb.toString();
    }

    @Override // v0.b_2, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes this.a, then error, then the flag as 1 or 0. The Parcel constructor reads error
        // and the flag in that same order after its super call, so both places must change
        // together.
        parcel.writeParcelable(this.a, i);
        TextUtils.writeToParcel(this.error, parcel, i);
        parcel.writeInt(this.errorShown ? 1 : 0);
    }

    public TextInputSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.error = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.errorShown = parcel.readInt() == 1;
    }
}
