/*
 * Binder-side dispatcher that turns an incoming transaction code into a call on this listener's
 * methods and writes the reply parcel. Subclasses supply the three AppVisibilityListener methods,
 * and this final zza routes to them.
 */
package app.cast2;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.zzb;
import com.google.android.gms.internal.cast.zzc;

import wrappers.WrappedObject;

public abstract class AppVisibilityListenerStub extends zzb implements AppVisibilityListener {
    public AppVisibilityListenerStub() {
        super("com.google.android.gms.cast.framework.IAppVisibilityListener");
    }

    @Override // com.google.android.gms.internal.cast.zzb
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code 1 replies with the wrapped visibility, 2 reports foreground, 3 reports background,
        // and 4 replies with a constant int. Any other code returns false without writing a reply.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        return false;
                    }
                    // The no-exception marker is written before the payload, matching the order
                    // used in every other branch.
                    parcel2.writeNoException();
                    parcel2.writeInt(12451000);
                } else {
                    onAppEnteredBackground();
                    parcel2.writeNoException();
                }
            } else {
                onAppEnteredForeground();
                parcel2.writeNoException();
            }
        } else {
            WrappedObject visibility = getVisibility();
            parcel2.writeNoException();
            zzc.zze(parcel2, visibility);
        }
        return true;
    }
}
