/*
 * Client side of a Binder interface. obtainRequest starts a Parcel with the descriptor's interface
 * token, the subclass writes the arguments, and transact or transactOneway sends the Parcel and
 * recycles it. Callers must not touch the request Parcel after sending it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceProxy implements IInterface {

    private final IBinder mBinder;
    private final String mDescriptor;

    protected InterfaceProxy(IBinder remote, String descriptor) {
        mBinder = remote;
        mDescriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return mBinder;
    }

    protected final Parcel obtainRequest() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(mDescriptor);
        return request;
    }

    protected final void transact(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            mBinder.transact(code, request, reply, 0);
            // This rethrows any exception the remote side wrote into the reply. The reply is then
            // recycled, so no return data reaches the caller.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    protected final void transactOneway(int code,
                                        Parcel request) {
        try {
            try {
                mBinder.transact(code, request, null,
                        IBinder.FLAG_ONEWAY);
            } finally {
                request.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the checked RemoteException
        // escapes without a throws clause. The return type only lets the caller write throw.
        throw (T) thrown;
    }
}
