/*
 * Declares a Binder callback that a view model uses to notify a view of three things: a view model
 * with a given id was created, a property changed (with its value as a Map), and a toast message
 * should be shown. The receiver extends Stub, and the sender obtains it with asInterface. Across
 * processes, each Proxy call is a blocking transact whose reply carries any exception the receiver
 * raised. Only onPropChanged returns data: its value map goes out and comes back.
 */
package com.tencent.wemeet.sdk.appcommon.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ViewModelCallbackInterface extends android.os.IInterface {
    static abstract class Stub extends Binder implements ViewModelCallbackInterface {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.appcommon.remote.ViewModelCallbackInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the receiver itself when it is local, and a Proxy
         * otherwise.
         */
        public static ViewModelCallbackInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ViewModelCallbackInterface))
                return (ViewModelCallbackInterface) iface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onViewModelCreated -> {
                    data.enforceInterface(DESCRIPTOR);
                    int viewModelId = data.readInt();
                    onViewModelCreated(viewModelId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPropChanged -> {
                    data.enforceInterface(DESCRIPTOR);
                    int prop = data.readInt();
                    // The value is rebuilt as a HashMap with this class's loader, so any
                    // Parcelable entries need classes that loader can find.
                    Map value = data.readHashMap(getClass().getClassLoader());
                    onPropChanged(prop, value);
                    reply.writeNoException();
                    // The value map is written back after the call, so changes the receiver makes
                    // to it reach the sender.
                    reply.writeMap(value);
                    return true;
                }
                case TRANSACTION_showToast -> {
                    data.enforceInterface(DESCRIPTOR);
                    // The message is read as a map, not a string; its keys are whatever the sender
                    // put in.
                    Map message = data.readHashMap(getClass().getClassLoader());
                    showToast(message);
                    reply.writeNoException();
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ViewModelCallbackInterface {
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
            public void onViewModelCreated(int viewModelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(viewModelId);
                    // Sent as a blocking call, so the sender waits until the receiver's
                    // onViewModelCreated returns.
                    mRemote.transact(Stub.TRANSACTION_onViewModelCreated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPropChanged(int prop, Map value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(prop);
                    _data.writeMap(value);
                    mRemote.transact(Stub.TRANSACTION_onPropChanged, _data, _reply, 0);
                    _reply.readException();
                    // Returned entries are put into the sender's own value map. Earlier keys stay
                    // unless the receiver wrote them again.
                    _reply.readMap(value, getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showToast(Map message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(message);
                    mRemote.transact(Stub.TRANSACTION_showToast, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The codes are 0, 1 and 2 above FIRST_CALL_TRANSACTION. Changing one breaks any peer
         * still using the old value.
         */
        static final int TRANSACTION_onViewModelCreated = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPropChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_showToast = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void onViewModelCreated(int viewModelId) throws RemoteException;

    public void onPropChanged(int prop, Map value) throws RemoteException;

    public void showToast(Map message) throws RemoteException;
}
