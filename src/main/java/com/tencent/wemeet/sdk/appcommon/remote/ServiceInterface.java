/*
 * Declares a Binder interface for invoking a service. call runs a numbered function with a params
 * map and fills a result map; subscribe and unsubscribe register or drop a ServiceEventCallback
 * for an event number. Proxy and Stub must write and read in the same order: the interface token
 * first, then each argument as listed. In the same process, asInterface returns the service object
 * itself, so the caller's maps reach it directly.
 */
package com.tencent.wemeet.sdk.appcommon.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ServiceInterface extends android.os.IInterface {
    static abstract class Stub extends Binder implements ServiceInterface {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.appcommon.remote.ServiceInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ServiceInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ServiceInterface))
                return (ServiceInterface) iface;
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
                // The result map travels both ways. The caller's map arrives as a new HashMap, the
                // implementation fills it, and the whole map is written back.
                case TRANSACTION_call -> {
                    data.enforceInterface(DESCRIPTOR);
                    int callFunc = data.readInt();
                    Map params = data.readHashMap(getClass().getClassLoader());
                    // Read after params because the Proxy writes callFunc, then params, then
                    // result. Swapping these two reads would swap the maps.
                    Map result = data.readHashMap(getClass().getClassLoader());
                    call(callFunc, params, result);
                    reply.writeNoException();
                    // The map is written after writeNoException, matching the Proxy, which reads
                    // the exception header before the map.
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_subscribe -> {
                    data.enforceInterface(DESCRIPTOR);
                    int event = data.readInt();
                    // A null callback from the caller arrives as a null binder, and asInterface
                    // turns it back into null before subscribe sees it.
                    ServiceEventCallback callback = ServiceEventCallback.Stub.asInterface(data.readStrongBinder());
                    subscribe(event, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribe -> {
                    data.enforceInterface(DESCRIPTOR);
                    int event = data.readInt();
                    // Only the event number is sent, so the service side receives no callback to
                    // tell which subscriber is leaving.
                    unsubscribe(event);
                    reply.writeNoException();
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ServiceInterface {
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
            public void call(int callFunc, Map params, Map result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callFunc);
                    _data.writeMap(params);
                    // The caller's current result entries are sent as well, so the service can see
                    // what the map already held.
                    _data.writeMap(result);
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                    // readMap puts the returned entries into the caller's own map. Keys it held
                    // before stay unless the service wrote them again.
                    _reply.readMap(result, getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribe(int event, ServiceEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(event);
                    // A null callback is allowed and is sent as a null binder.
                    _data.writeStrongBinder((((callback != null) ? (callback.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_subscribe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribe(int event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(event);
                    mRemote.transact(Stub.TRANSACTION_unsubscribe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The three codes sit at 0, 1 and 2 above FIRST_CALL_TRANSACTION, and both sides rely on
         * these values.
         */
        static final int TRANSACTION_call = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_subscribe = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unsubscribe = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void call(int callFunc, Map params, Map result) throws RemoteException;

    public void subscribe(int event, ServiceEventCallback callback) throws RemoteException;

    public void unsubscribe(int event) throws RemoteException;
}
