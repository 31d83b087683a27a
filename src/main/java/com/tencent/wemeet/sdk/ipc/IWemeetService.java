/*
 * Binder interface for the host-to-service channel: the Stub turns transaction codes into calls on
 * the service's implementation and the Proxy turns method calls into Parcels. Each proxy method
 * writes the interface token and then its arguments in a fixed order; the stub reads them back in
 * that order, calls the method and writes the return value after writeNoException. invoke also
 * carries an IRemoteCallback binder so the service can deliver results afterwards.
 */
package com.tencent.wemeet.sdk.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The SDK service's binder: the host's WemeetServiceHost sends numbered commands through it.
 */
public interface IWemeetService extends IInterface {
    boolean ping() throws RemoteException;

    int setClientInfo(Bundle clientInfo) throws RemoteException;

    int invoke(int cmd, Bundle args, IRemoteCallback callback) throws RemoteException;

    Map getServiceInfos(String key) throws RemoteException;

    void setExtraParams(String key, String value) throws RemoteException;

    void setExtraInfos(String key, Bundle extraInfo) throws RemoteException;

    abstract class Stub extends Binder implements IWemeetService {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.ipc.IWemeetService";
        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION and must match on both sides; the
         * range test in onTransact relies on setExtraInfos being the highest.
         */
        static final int TRANSACTION_ping = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setClientInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getServiceInfos = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setExtraParams = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setExtraInfos = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWemeetService asInterface(IBinder obj) {
            if (obj == null) return null;
            // Returns the local object when the service lives in the caller's process, otherwise a
            // Proxy over the remote binder.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IWemeetService) return (IWemeetService) iface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered before, and without, the token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the six known ones go to Binder's default handling, which is why the
            // switch can treat every remaining code as setExtraInfos.
            if (code < TRANSACTION_ping || code > TRANSACTION_setExtraInfos) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            ClassLoader cl = getClass().getClassLoader();
            switch (code) {
                case TRANSACTION_ping -> {
                    boolean r = ping();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0; the proxy reads any non-zero int as true.
                    reply.writeInt(r ? 1 : 0);
                }
                case TRANSACTION_setClientInfo -> {
                    int r = setClientInfo(data.readBundle(cl));
                    reply.writeNoException();
                    reply.writeInt(r);
                }
                case TRANSACTION_invoke -> {
                    int cmd = data.readInt();
                    Bundle args = data.readBundle(cl);
                    // A null binder gives a null callback, since asInterface returns null for it.
                    int r = invoke(cmd, args, IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(r);
                }
                case TRANSACTION_getServiceInfos -> {
                    Map r = getServiceInfos(data.readString());
                    reply.writeNoException();
                    // Written with writeMap so the proxy can read it back with readHashMap.
                    reply.writeMap(r);
                }
                case TRANSACTION_setExtraParams -> {
                    setExtraParams(data.readString(), data.readString());
                    reply.writeNoException();
                }
                default -> {
                    setExtraInfos(data.readString(), data.readBundle(cl));
                    reply.writeNoException();
                }
            }
            return true;
        }

        private static class Proxy implements IWemeetService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the prepared Parcel synchronously and always recycles it; the returned reply
             * has already been checked for a remote exception, and the caller recycles it after
             * reading its values.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                // The token goes first because the stub's enforceInterface reads it before any
                // argument.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public boolean ping() throws RemoteException {
                Parcel reply = call(TRANSACTION_ping, start());
                boolean r = reply.readInt() != 0;
                reply.recycle();
                return r;
            }

            @Override
            public int setClientInfo(Bundle clientInfo) throws RemoteException {
                Parcel data = start();
                data.writeBundle(clientInfo);
                Parcel reply = call(TRANSACTION_setClientInfo, data);
                int r = reply.readInt();
                reply.recycle();
                return r;
            }

            @Override
            public int invoke(int cmd, Bundle args, IRemoteCallback callback) throws RemoteException {
                Parcel data = start();
                // Written as cmd, args, callback binder, the same order onTransact reads them.
                data.writeInt(cmd);
                data.writeBundle(args);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                Parcel reply = call(TRANSACTION_invoke, data);
                int r = reply.readInt();
                reply.recycle();
                return r;
            }

            @Override
            public Map getServiceInfos(String key) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                Parcel reply = call(TRANSACTION_getServiceInfos, data);
                Map r = reply.readHashMap(getClass().getClassLoader());
                reply.recycle();
                return r;
            }

            @Override
            public void setExtraParams(String key, String value) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                data.writeString(value);
                call(TRANSACTION_setExtraParams, data).recycle();
            }

            @Override
            public void setExtraInfos(String key, Bundle extraInfo) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                data.writeBundle(extraInfo);
                call(TRANSACTION_setExtraInfos, data).recycle();
            }
        }
    }
}
