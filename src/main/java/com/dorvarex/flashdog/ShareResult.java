/*
 * Defines a Binder callback that reports a result string, or a result with an error code and
 * detail, across processes in the AIDL stub and proxy layout. A receiver subclasses
 * ShareResultStub and implements both methods, and onTransact unpacks transactions 1 and 2 into
 * those calls. A sender passes an IBinder to asInterface and gets back either the same-process
 * object or a ShareResultProxy that packs the arguments into a Parcel. Both sides must use the
 * same descriptor string, the same transaction codes and the same field order (string, int,
 * string), or the data read back is misaligned.
 */
package com.dorvarex.flashdog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ShareResult extends IInterface {

    public void onResult(String result) throws RemoteException;

    public void onResultDetail(String result, int errCode, String errDetail) throws RemoteException;

    /**
     * Registers itself under the descriptor at construction, which is what lets asInterface later
     * find it through queryLocalInterface.
     */
    abstract class ShareResultStub extends Binder implements ShareResult {
        public ShareResultStub() {
            this.attachInterface(this, "com.dorvarex.flashdog.IShareResult");
        }

        public static ShareResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.dorvarex.flashdog.IShareResult");
                // queryLocalInterface returns non-null only when the binder lives in this process
                // under this descriptor, so in-process callers skip Parcel marshalling and call
                // the object directly.
                return iin != null && iin instanceof ShareResult ? (ShareResult)iin : new ShareResultStub.ShareResultProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // enforceInterface checks the token the proxy wrote with writeInterfaceToken
                    // and throws if the descriptor differs, before any argument is read.
                    data.enforceInterface("com.dorvarex.flashdog.IShareResult");
                    String _arg0 = data.readString();
                    onResult(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.dorvarex.flashdog.IShareResult");
                    String _arg00 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    // Arguments are read in exactly the order the proxy wrote them: string, int,
                    // string.
                    onResultDetail(_arg00, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query with the same string used everywhere
                // else in this interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dorvarex.flashdog.IShareResult");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);

            }
        }

        private static class ShareResultProxy implements ShareResult {
            private IBinder remote;

            ShareResultProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onResult(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.dorvarex.flashdog.IShareResult");
                    _data.writeString(result);
                    // Flags 0 make this a synchronous call, and readException rethrows any
                    // exception the receiving side wrote into the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
            public void onResultDetail(String result, int errCode, String errDetail) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.dorvarex.flashdog.IShareResult");
                    _data.writeString(result);
                    _data.writeInt(errCode);
                    _data.writeString(errDetail);
                    // Code 2 must match the case 2 branch in onTransact, which reads result,
                    // errCode, errDetail in this order.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
