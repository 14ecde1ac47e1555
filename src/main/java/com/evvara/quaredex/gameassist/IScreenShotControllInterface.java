/*
 * Lets a client drive screen capture in the service that owns it. The client can ask whether
 * capture consent is held, hand over the consent result, and start, pause and resume capture. The
 * service extends Stub, whose onTransact unpacks each call and runs the matching method. Clients
 * get a Proxy from asInterface, which packs the same calls into parcels. Every call is
 * synchronous, and each reply starts with an exception header, so a failure reported by the
 * service is rethrown in the caller.
 */
package com.evvara.quaredex.gameassist;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of ScreenShotService, which may run in another process. Both sides must use the
 * same descriptor, transaction codes and argument order.
 */
public interface IScreenShotControllInterface extends IInterface {

    boolean isMediaProjectionPermissionAllowed() throws RemoteException;

    void mediaProjectionPermissionResult(int resultCode, Intent resultIntent) throws RemoteException;

    void startScreenShot() throws RemoteException;

    void pauseScreenShot() throws RemoteException;

    void resumeScreenShot() throws RemoteException;

    abstract class Stub extends Binder implements IScreenShotControllInterface {
        private static final String DESCRIPTOR = "com.evvara.quaredex.gameassist.IScreenShotControllInterface";
        /**
         * Codes run from 1 to 5 with no gaps, and onTransact relies on this range to route unknown
         * codes to Binder.
         */
        static final int TRANSACTION_isMediaProjectionPermissionAllowed = 1;
        static final int TRANSACTION_mediaProjectionPermissionResult = 2;
        static final int TRANSACTION_startScreenShot = 3;
        static final int TRANSACTION_pauseScreenShot = 4;
        static final int TRANSACTION_resumeScreenShot = 5;

        public Stub() {
            // Registers this object under the descriptor, which is what lets asInterface find it
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A caller in the same process gets the local object itself; any other binder is wrapped in
         * a proxy.
         */
        public static IScreenShotControllInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IScreenShotControllInterface) {
                return (IScreenShotControllInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the standard descriptor query without checking an interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 5 go to Binder's own handling.
            if (code < TRANSACTION_isMediaProjectionPermissionAllowed || code > TRANSACTION_resumeScreenShot) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token written by the caller's writeInterfaceToken
            // names another descriptor.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_isMediaProjectionPermissionAllowed:
                    boolean allowed = isMediaProjectionPermissionAllowed();
                    reply.writeNoException();
                    // true is sent as 1 and false as 0; the proxy reads any nonzero value as true.
                    reply.writeInt(allowed ? 1 : 0);
                    return true;
                case TRANSACTION_mediaProjectionPermissionResult:
                    int resultCode = data.readInt();
                    // Reads the arguments in the order Proxy.call writes them: the int, then a 1
                    // or 0 marker saying whether an Intent follows.
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    mediaProjectionPermissionResult(resultCode, intent);
                    break;
                case TRANSACTION_startScreenShot:
                    startScreenShot();
                    break;
                case TRANSACTION_pauseScreenShot:
                    pauseScreenShot();
                    break;
                default:
                    // Only code 5 can reach here, since the range check already sent the other
                    // codes away.
                    resumeScreenShot();
                    break;
            }
            // This is the empty exception header that Proxy.call reads before it returns the
            // reply.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IScreenShotControllInterface {
            /**
             * The service's binder, used for every call.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isMediaProjectionPermissionAllowed() throws RemoteException {
                Parcel reply = call(TRANSACTION_isMediaProjectionPermissionAllowed, 0, null, false);
                try {
                    // Reads the boolean after readException has consumed the header.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void mediaProjectionPermissionResult(int resultCode, Intent resultIntent) throws RemoteException {
                // Only this call sends arguments; the others send just the token.
                call(TRANSACTION_mediaProjectionPermissionResult, resultCode, resultIntent, true).recycle();
            }

            @Override
            public void startScreenShot() throws RemoteException {
                call(TRANSACTION_startScreenShot, 0, null, false).recycle();
            }

            @Override
            public void pauseScreenShot() throws RemoteException {
                call(TRANSACTION_pauseScreenShot, 0, null, false).recycle();
            }

            @Override
            public void resumeScreenShot() throws RemoteException {
                call(TRANSACTION_resumeScreenShot, 0, null, false).recycle();
            }

            /**
             * A two-way call; with withArgs, the int and the nullable Intent go first. The caller
             * recycles the reply, which is positioned after the exception header.
             */
            private Parcel call(int code, int arg, Intent intent, boolean withArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withArgs) {
                        data.writeInt(arg);
                        if (intent != null) {
                            data.writeInt(1);
                            intent.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // Flags of 0 make this a two-way call that blocks until the service replies.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception reported by the service, which sends control to the
                    // catch below.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // The reply is recycled here only on failure; on success the caller owns it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The outgoing parcel is always recycled, since nothing reads it after
                    // transact.
                    data.recycle();
                }
            }
        }
    }
}
