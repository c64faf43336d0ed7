/*
 * Rebuilds objects of many unrelated classes from an android.os.Parcel, choosing the class by the
 * integer given to the constructor. One instance serves one code: createFromParcel and newArray
 * switch on the same field, so each code yields both the object and arrays of that class. Codes 0
 * to 19 hand the parcel to a class's own constructor or creator. Codes from 20 up and the default
 * branch read a run of id-tagged fields up to an end position obtained from x_2.T, storing each
 * value in a local as its id arrives and sending unrecognised ids to x_2.N. The collected locals
 * are then passed to the target class's constructor.
 */
package android.support.v4.media;

import android.content.Intent;
import android.media.MediaDescription;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.result.j_2;
import androidx.appcompat.widget.m_2;
import androidx.appcompat.widget.r0_2;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.q0_2;
import androidx.fragment.app.x0_2;
import androidx.recyclerview.widget.i2_2;
import androidx.recyclerview.widget.j2_2;
import androidx.recyclerview.widget.o0_2;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzcjf;

import java.util.ArrayList;
import java.util.HashSet;

import l5.t_2;

import s0.l_2;

import yb.x_2;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Set once at construction and never changed, so an instance always builds the same class.
     * Codes outside 0 to 28, including negative ones, fall to the default branch of both methods.
     */
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // For codes 0 to 19 the target class does all the reading, so how many bytes are consumed
        // depends entirely on that class. From 20 on, the fields are parsed here, one header at a
        // time.
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 1:
                // Reads a platform MediaDescription with its own CREATOR and passes it to
                // MediaDescriptionCompat.a; that call's result is what is returned.
                return MediaDescriptionCompat.a(MediaDescription.CREATOR.createFromParcel(parcel));
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // Reads an int and then a float and passes them to RatingCompat in that order.
                // Parcel primitives carry no type tags, so the reads must follow the order in
                // which the values were written.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 4:
                return new ParcelableVolumeInfo(parcel);
            case 5:
                return new PlaybackStateCompat(parcel);
            case 6:
                return new c.e_2(parcel);
            case 7:
                return new androidx.activity.result.a_2(parcel);
            case 8:
                return new j_2(parcel);
            case 9:
                return new m_2(parcel);
            case 10:
                return new r0_2(parcel);
            case 11:
                return new l_2(parcel);
            case 12:
                return new androidx.fragment.app.b_2(parcel);
            case 13:
                return new q0_2(parcel);
            case 14:
                return new x0_2(parcel);
            case 15:
                return new b1_2(parcel);
            case 16:
                return new o0_2(parcel);
            case 17:
                return new i2_2(parcel);
            case 18:
                return new j2_2(parcel);
            case 19:
                return new ParcelImpl(parcel);
            case 20: {
                // x_2.T is called before any header is read, and its result is kept as end. The
                // loop compares dataPosition with end, and x_2.u receives it afterwards.
                int end = x_2.T(parcel);
                // Fields that the parcel does not contain keep these defaults: false for the flag
                // and null for the binder.
                boolean flagField1 = false;
                IBinder binderField2 = null;
                // Ids may arrive in any order and may repeat; a repeated id overwrites the local
                // with its later value.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting the int header to char keeps only its low 16 bits as the field id.
                    // For example, a header of 0x00080002 gives id 2, while the whole header is
                    // still passed to the x_2 call for that field.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        flagField1 = x_2.D(header, parcel);
                    } else if (fieldId != 2) {
                        // Unrecognised ids are passed with their header to x_2.N and the loop
                        // continues, so an unknown id does not end parsing.
                        x_2.N(header, parcel);
                    } else {
                        binderField2 = x_2.I(header, parcel);
                    }
                }
                // After the loop, x_2.u receives end and the parcel; case 28 makes its own
                // position check inline instead.
                x_2.u(end, parcel);
                return new f5.a_2(flagField1, binderField2);
            }
            case 21: {
                // Same layout as case 20 plus a third field: ids 1 and 2 are read as there, and id
                // 3 is a second binder read the same way as id 2.
                int end = x_2.T(parcel);
                boolean flagField1 = false;
                IBinder binderField2 = null;
                IBinder binderField3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        flagField1 = x_2.D(header, parcel);
                    } else if (fieldId == 2) {
                        binderField2 = x_2.I(header, parcel);
                    } else if (fieldId != 3) {
                        x_2.N(header, parcel);
                    } else {
                        binderField3 = x_2.I(header, parcel);
                    }
                }
                x_2.u(end, parcel);
                // Arguments go to the constructor in id order, whatever order the fields arrived
                // in.
                return new f5.l_2(flagField1, binderField2, binderField3);
            }
            case 22: {
                // No branch reads id 1, so a field tagged 1 goes to the default case and never
                // reaches the constructor. Ids 2 to 8 are strings, 9 an Intent, 10 a binder and 11
                // a boolean.
                int end = x_2.T(parcel);
                String stringField2 = null;
                String stringField3 = null;
                String stringField4 = null;
                String stringField5 = null;
                String stringField6 = null;
                String stringField7 = null;
                String stringField8 = null;
                Intent intent = null;
                IBinder binderField10 = null;
                boolean flagField11 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            stringField2 = x_2.n(header, parcel);
                            break;
                        case 3:
                            stringField3 = x_2.n(header, parcel);
                            break;
                        case 4:
                            stringField4 = x_2.n(header, parcel);
                            break;
                        case 5:
                            stringField5 = x_2.n(header, parcel);
                            break;
                        case 6:
                            stringField6 = x_2.n(header, parcel);
                            break;
                        case 7:
                            stringField7 = x_2.n(header, parcel);
                            break;
                        case 8:
                            stringField8 = x_2.n(header, parcel);
                            break;
                        case 9:
                            // A nested parcelable is read by passing the parcel, the header and
                            // the nested type's CREATOR to x_2.l, and the result is cast to that
                            // type.
                            intent = (Intent) x_2.l(parcel, header, Intent.CREATOR);
                            break;
                        case 10:
                            binderField10 = x_2.I(header, parcel);
                            break;
                        case 11:
                            flagField11 = x_2.D(header, parcel);
                            break;
                        default:
                            x_2.N(header, parcel);
                            break;
                    }
                }
                x_2.u(end, parcel);
                // The ten values reach the constructor in ascending id order, ending with the
                // Intent, the binder and the flag.
                return new k5.c_2(stringField2, stringField3, stringField4, stringField5, stringField6, stringField7, stringField8, intent, binderField10, flagField11);
            }
            case 23: {
                // Reads up to 25 fields with ids 2 to 27. Id 15 has no branch, so, like id 1, it
                // goes to the default case. Id 2 is a nested k5.c_2, the class case 22 builds, and
                // id 17 a nested j5.g_2, the class case 25 builds; each is read with that class's
                // CREATOR.
                int end = x_2.T(parcel);
                k5.c_2 intentInfo = null;
                IBinder binderField3 = null;
                IBinder binderField4 = null;
                IBinder binderField5 = null;
                IBinder binderField6 = null;
                String stringField7 = null;
                String stringField9 = null;
                IBinder binderField10 = null;
                String stringField13 = null;
                zzcjf infoField14 = null;
                String stringField16 = null;
                j5.g_2 optionsField17 = null;
                IBinder binderField18 = null;
                String stringField19 = null;
                IBinder binderField20 = null;
                IBinder binderField21 = null;
                IBinder binderField22 = null;
                IBinder binderField23 = null;
                String stringField24 = null;
                String stringField25 = null;
                IBinder binderField26 = null;
                IBinder binderField27 = null;
                // The flag starts as false and the two ints as 0, so a missing id 8, 11 or 12
                // cannot be told apart from one sent with that value.
                boolean flagField8 = false;
                int intField11 = 0;
                int intField12 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            intentInfo = (k5.c_2) x_2.l(parcel, header, k5.c_2.CREATOR);
                            break;
                        case 3:
                            binderField3 = x_2.I(header, parcel);
                            break;
                        case 4:
                            binderField4 = x_2.I(header, parcel);
                            break;
                        case 5:
                            binderField5 = x_2.I(header, parcel);
                            break;
                        case 6:
                            binderField6 = x_2.I(header, parcel);
                            break;
                        case 7:
                            stringField7 = x_2.n(header, parcel);
                            break;
                        case 8:
                            flagField8 = x_2.D(header, parcel);
                            break;
                        case 9:
                            stringField9 = x_2.n(header, parcel);
                            break;
                        case 10:
                            binderField10 = x_2.I(header, parcel);
                            break;
                        case 11:
                            // Ids 11 and 12 are the only int fields in this case and both are read
                            // through x_2.J.
                            intField11 = x_2.J(header, parcel);
                            break;
                        case 12:
                            intField12 = x_2.J(header, parcel);
                            break;
                        case 13:
                            stringField13 = x_2.n(header, parcel);
                            break;
                        case 14:
                            infoField14 = (zzcjf) x_2.l(parcel, header, zzcjf.CREATOR);
                            break;
                        case 16:
                            stringField16 = x_2.n(header, parcel);
                            break;
                        case 17:
                            optionsField17 = (j5.g_2) x_2.l(parcel, header, j5.g_2.CREATOR);
                            break;
                        case 18:
                            binderField18 = x_2.I(header, parcel);
                            break;
                        case 19:
                            stringField19 = x_2.n(header, parcel);
                            break;
                        case 20:
                            binderField20 = x_2.I(header, parcel);
                            break;
                        case 21:
                            binderField21 = x_2.I(header, parcel);
                            break;
                        case 22:
                            binderField22 = x_2.I(header, parcel);
                            break;
                        case 23:
                            binderField23 = x_2.I(header, parcel);
                            break;
                        case 24:
                            stringField24 = x_2.n(header, parcel);
                            break;
                        case 25:
                            stringField25 = x_2.n(header, parcel);
                            break;
                        case 26:
                            binderField26 = x_2.I(header, parcel);
                            break;
                        case 27:
                            binderField27 = x_2.I(header, parcel);
                            break;
                        default:
                            x_2.N(header, parcel);
                            break;
                    }
                }
                x_2.u(end, parcel);
                // The constructor takes the values in ascending id order, with id 8 placed between
                // ids 7 and 9 even though its local is declared after the others.
                return new AdOverlayInfoParcel(intentInfo, binderField3, binderField4, binderField5, binderField6, stringField7, flagField8, stringField9, binderField10, intField11, intField12, stringField13, infoField14, stringField16, optionsField17, binderField18, stringField19, binderField20, binderField21, binderField22, binderField23, stringField24, stringField25, binderField26, binderField27);
            }
            case 24: {
                // Id 1 is a string and id 2 an int. Case 27 has the same layout and differs only
                // in the class it builds.
                int end = x_2.T(parcel);
                String stringField1 = null;
                int intField2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        stringField1 = x_2.n(header, parcel);
                    } else if (fieldId != 2) {
                        x_2.N(header, parcel);
                    } else {
                        intField2 = x_2.J(header, parcel);
                    }
                }
                x_2.u(end, parcel);
                return new t_2(stringField1, intField2);
            }
            case 25: {
                // Handles ids 2 to 10: six booleans, a string at id 4, a float at id 6 read
                // through x_2.H, and an int at id 7. Id 1 has no branch and is skipped.
                int end = x_2.T(parcel);
                boolean flagField2 = false;
                boolean flagField3 = false;
                String stringField4 = null;
                boolean flagField5 = false;
                float floatField6 = 0.0f;
                int intField7 = 0;
                boolean flagField8 = false;
                boolean flagField9 = false;
                boolean flagField10 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            flagField2 = x_2.D(header, parcel);
                            break;
                        case 3:
                            flagField3 = x_2.D(header, parcel);
                            break;
                        case 4:
                            stringField4 = x_2.n(header, parcel);
                            break;
                        case 5:
                            flagField5 = x_2.D(header, parcel);
                            break;
                        case 6:
                            floatField6 = x_2.H(header, parcel);
                            break;
                        case 7:
                            intField7 = x_2.J(header, parcel);
                            break;
                        case 8:
                            flagField8 = x_2.D(header, parcel);
                            break;
                        case 9:
                            flagField9 = x_2.D(header, parcel);
                            break;
                        case 10:
                            flagField10 = x_2.D(header, parcel);
                            break;
                        default:
                            x_2.N(header, parcel);
                            break;
                    }
                }
                x_2.u(end, parcel);
                // The nine values go to the constructor in id order, from id 2 to id 10.
                return new j5.g_2(flagField2, flagField3, stringField4, flagField5, floatField6, intField7, flagField8, flagField9, flagField10);
            }
            case 26: {
                // Two string fields, ids 1 and 2. As everywhere here, a string that is not sent
                // stays null.
                int end = x_2.T(parcel);
                String stringField1 = null;
                String stringField2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        stringField1 = x_2.n(header, parcel);
                    } else if (fieldId != 2) {
                        x_2.N(header, parcel);
                    } else {
                        stringField2 = x_2.n(header, parcel);
                    }
                }
                x_2.u(end, parcel);
                return new w5.c_2(stringField1, stringField2);
            }
            case 27: {
                // Same reading as case 24, with a string at id 1 and an int at id 2, but it builds
                // w5.d_2.
                int end = x_2.T(parcel);
                String stringField1 = null;
                int intField2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        stringField1 = x_2.n(header, parcel);
                    } else if (fieldId != 2) {
                        x_2.N(header, parcel);
                    } else {
                        intField2 = x_2.J(header, parcel);
                    }
                }
                x_2.u(end, parcel);
                return new w5.d_2(stringField1, intField2);
            }
            case 28: {
                // Unlike the other field cases, this one passes the constructor the set of ids it
                // actually read, so a field sent as 0 or null can be told apart from one that was
                // absent. It also checks the end position itself instead of calling x_2.u.
                int end = x_2.T(parcel);
                // Records which field ids were read from the parcel.
                HashSet presentFields = new HashSet();
                int intField1 = 0;
                ArrayList listField2 = null;
                a6.d_2 parcelField4 = null;
                int intField3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField1 = x_2.J(header, parcel);
                        // Ids are added as boxed Integers. A repeated id leaves the set unchanged
                        // while its value is overwritten.
                        presentFields.add(1);
                    } else if (fieldId == 2) {
                        // Id 2 is a list read by x_2.r with a6.e_2's CREATOR. Id 4 is a single
                        // a6.d_2, the same class the default branch builds.
                        listField2 = x_2.r(parcel, header, a6.e_2.CREATOR);
                        presentFields.add(2);
                    } else if (fieldId == 3) {
                        intField3 = x_2.J(header, parcel);
                        presentFields.add(3);
                    } else if (fieldId != 4) {
                        x_2.N(header, parcel);
                    } else {
                        parcelField4 = (a6.d_2) x_2.l(parcel, header, a6.d_2.CREATOR);
                        presentFields.add(4);
                    }
                }
                // Returns only when reading stopped exactly at end. If a field read carried
                // dataPosition past end, for example to 204 with end at 200, it throws t6.b_2 with
                // a message that includes end.
                if (parcel.dataPosition() == end) {
                    // Constructor order is the id set, then ids 1, 2, 3 and 4, even though the id
                    // 4 local is declared before the id 3 one.
                    return new a6.b_2(presentFields, intField1, listField2, intField3, parcelField4);
                }
                throw new t6.b_2(a_2.n("Overread allowed size end=", end), parcel);
            }
            default: {
                // Handles every code other than 0 to 28, so a code such as 29 or -1 builds an
                // a6.d_2 rather than failing.
                int end = x_2.T(parcel);
                ArrayList listField2 = null;
                // Id 1 is an int and ids 2 to 6 are five lists, each read by x_2.p. Lists that are
                // not sent stay null, not empty.
                int intField1 = 0;
                ArrayList listField3 = null;
                ArrayList listField4 = null;
                ArrayList listField5 = null;
                ArrayList listField6 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            intField1 = x_2.J(header, parcel);
                            break;
                        case 2:
                            listField2 = x_2.p(header, parcel);
                            break;
                        case 3:
                            listField3 = x_2.p(header, parcel);
                            break;
                        case 4:
                            listField4 = x_2.p(header, parcel);
                            break;
                        case 5:
                            listField5 = x_2.p(header, parcel);
                            break;
                        case 6:
                            listField6 = x_2.p(header, parcel);
                            break;
                        default:
                            x_2.N(header, parcel);
                            break;
                    }
                }
                x_2.u(end, parcel);
                return new a6.d_2(intField1, listField2, listField3, listField4, listField5, listField6);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must list the same code-to-class pairs as createFromParcel, including a6.d_2 for the
        // default, so an array made for a code holds the objects built for it. A negative size
        // makes the array creation throw NegativeArraySizeException.
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat$MediaItem[size];
            case 1:
                return new MediaDescriptionCompat[size];
            case 2:
                return new MediaMetadataCompat[size];
            case 3:
                return new RatingCompat[size];
            case 4:
                return new ParcelableVolumeInfo[size];
            case 5:
                return new PlaybackStateCompat[size];
            case 6:
                return new c.e_2[size];
            case 7:
                return new androidx.activity.result.a_2[size];
            case 8:
                return new j_2[size];
            case 9:
                return new m_2[size];
            case 10:
                return new r0_2[size];
            case 11:
                return new l_2[size];
            case 12:
                return new androidx.fragment.app.b_2[size];
            case 13:
                return new q0_2[size];
            case 14:
                return new x0_2[size];
            case 15:
                return new b1_2[size];
            case 16:
                return new o0_2[size];
            case 17:
                return new i2_2[size];
            case 18:
                return new j2_2[size];
            case 19:
                return new ParcelImpl[size];
            case 20:
                return new f5.a_2[size];
            case 21:
                return new f5.l_2[size];
            case 22:
                return new k5.c_2[size];
            case 23:
                return new AdOverlayInfoParcel[size];
            case 24:
                return new t_2[size];
            case 25:
                return new j5.g_2[size];
            case 26:
                return new w5.c_2[size];
            case 27:
                return new w5.d_2[size];
            case 28:
                return new a6.b_2[size];
            default:
                return new a6.d_2[size];
        }
    }
}
