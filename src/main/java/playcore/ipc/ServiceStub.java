/*
 * Base for service-side binders. It attaches itself under a descriptor, checks each incoming
 * transaction and forwards it to dispatchRequest, which subclasses implement per code.
 */
package playcore.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder  implements IInterface {

    public ServiceStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above 0xffffff are reserved system transactions and go to Binder first. Ordinary
        // codes must begin with this descriptor's token, or enforceInterface throws
        // SecurityException. The reply parcel is never passed on.
        if (code > 0xffffff) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchRequest(code, data);
    }

    /**
     * Handles a transaction code; returns false for codes it does not know.
     */
    public abstract boolean dispatchRequest(int code, Parcel request) throws RemoteException;
}
