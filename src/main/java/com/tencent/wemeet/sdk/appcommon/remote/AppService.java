/*
 * Declares a Binder interface that hands out two further remote interfaces: a ViewModelInterface,
 * and a ServiceInterface chosen by an integer identifier. A caller turns an IBinder into an
 * AppService with Stub.asInterface. Across processes it gets a Proxy, which writes the interface
 * token and arguments into a Parcel, calls transact and reads back the returned binder. The
 * serving side extends Stub; its onTransact checks the token, calls the real method and writes the
 * result into the reply. Both sides must agree on the descriptor and the transaction codes.
 */
package com.tencent.wemeet.sdk.appcommon.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppService extends android.os.IInterface {
    static abstract class Stub extends Binder implements AppService {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.appcommon.remote.AppService";

        /**
         * Registers this object under the descriptor, so a same-process asInterface call finds it
         * without a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process, and otherwise a Proxy that marshals each call.
         */
        public static AppService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof AppService)) return (AppService) iface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Any code not matched here, including unknown ones, falls through to Binder's default
         * handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getViewModelInterface -> {
                    // Throws a SecurityException if the caller's interface token does not match
                    // this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    ViewModelInterface _result = getViewModelInterface();
                    reply.writeNoException();
                    // A null result is written as a null binder.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getServiceInterface -> {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    ServiceInterface _result = getServiceInterface(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AppService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public ViewModelInterface getViewModelInterface() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ViewModelInterface _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a blocking two-way call. readException then rethrows
                    // any exception the serving side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_getViewModelInterface, _data, _reply, 0);
                    _reply.readException();
                    _result = ViewModelInterface.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Both parcels are returned to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ServiceInterface getServiceInterface(int identifier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ServiceInterface _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(identifier);
                    mRemote.transact(Stub.TRANSACTION_getServiceInterface, _data, _reply, 0);
                    _reply.readException();
                    _result = ServiceInterface.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by Stub and Proxy. A peer
         * built with other values would dispatch to the wrong method.
         */
        static final int TRANSACTION_getViewModelInterface = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getServiceInterface = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    ViewModelInterface getViewModelInterface() throws RemoteException;

    ServiceInterface getServiceInterface(final int identifier) throws RemoteException;
}
