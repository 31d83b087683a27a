/*
 * Declares a one-method Binder callback through which a service delivers an event as a Map. A
 * subscriber extends Stub and implements onEvent. The service side wraps the IBinder it receives
 * with asInterface and calls onEvent. The Proxy writes the map into a Parcel and sends it, and the
 * Stub reads it back as a HashMap before calling the implementation.
 */
package com.tencent.wemeet.sdk.appcommon.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ServiceEventCallback extends android.os.IInterface {
    static abstract class Stub extends Binder implements ServiceEventCallback {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.appcommon.remote.ServiceEventCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process yields the local callback directly, so onEvent runs with no
         * parceling. Otherwise a Proxy is made.
         */
        public static ServiceEventCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ServiceEventCallback))
                return (ServiceEventCallback) iface;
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
                case TRANSACTION_onEvent -> {
                    data.enforceInterface(DESCRIPTOR);
                    // The map is rebuilt as a HashMap, using this class's loader to resolve any
                    // Parcelable values.
                    Map event = data.readHashMap(getClass().getClassLoader());
                    onEvent(event);
                    reply.writeNoException();
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ServiceEventCallback {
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
            public void onEvent(Map event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(event);
                    // With flags 0 the sender blocks until the subscriber's onEvent returns. An
                    // exception thrown there comes back through readException.
                    mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This is the only call code the interface handles, and both sides must use the same
         * value.
         */
        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void onEvent(Map event) throws RemoteException;
}
