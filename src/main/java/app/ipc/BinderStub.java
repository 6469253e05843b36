/*
 * Base for a local Binder service. It registers itself under a descriptor, checks the interface
 * token of incoming calls, and hands each call to dispatchRequest in the subclass.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel request, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xffffff lie outside the user call range and first go to Binder's own
        // handling. If that returns false, they still reach dispatchRequest.
        if(code > 0xffffff) {
            if(super.onTransact(code, request, reply, flags))
                return true;
        } else {
            request.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchRequest(code, request, reply, flags);
    }

    protected abstract boolean dispatchRequest(int what, Parcel request, Parcel reply, int flags);

}
