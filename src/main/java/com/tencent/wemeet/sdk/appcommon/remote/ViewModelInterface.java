/*
 * Carries the view-model calls across a process boundary as Binder transactions. A caller gets an
 * implementation through Stub.asInterface, which returns the local object in the same process or a
 * Proxy otherwise. The Proxy packs each call's arguments into a Parcel under its transaction code,
 * and Stub.onTransact unpacks them in the same order and calls the matching method of the
 * implementing subclass. All six calls wait for the reply and return nothing but a possible remote
 * exception.
 */
package com.tencent.wemeet.sdk.appcommon.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Remote access to view models of the app-common process: create one for a callback, then
 * attach, handle actions, bind properties and destroy it by id.
 */
public interface ViewModelInterface extends android.os.IInterface {
    static abstract class Stub extends Binder implements ViewModelInterface {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.appcommon.remote.ViewModelInterface";
        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION and onTransact tests them as one range
         * ending at printLog, so a new call needs the next code and a raised upper bound.
         */
        static final int TRANSACTION_createViewModel = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_attach = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_handle = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_bindProp = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_printLog = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ViewModelInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            // queryLocalInterface finds the Stub itself when the binder lives in this process, so
            // calls stay direct method calls with no parceling.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && (iface instanceof ViewModelInterface))
                return (ViewModelInterface) iface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the Binder framework's descriptor query without checking an interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the range go to Binder's own handling; past this check the default
            // branch can only be printLog.
            if (code < TRANSACTION_createViewModel || code > TRANSACTION_printLog) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a Parcel whose token, written by Proxy.start, does not name this interface.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // Reads must mirror the Proxy's writes exactly; Java evaluates arguments left to
                // right, so in createViewModel and bindProp the first read yields the first value
                // written (viewType or id).
                case TRANSACTION_createViewModel -> createViewModel(data.readInt(),
                        ViewModelCallbackInterface.Stub.asInterface(data.readStrongBinder()));
                case TRANSACTION_destroy -> destroy(data.readInt());
                case TRANSACTION_attach -> attach(data.readInt());
                case TRANSACTION_handle -> {
                    int id = data.readInt();
                    int action = data.readInt();
                    // The map is read with this class's loader so values of app classes inside it
                    // can be rebuilt.
                    handle(id, action, data.readHashMap(getClass().getClassLoader()));
                }
                case TRANSACTION_bindProp -> bindProp(data.readInt(), data.readInt());
                default -> printLog(data.readString());
            }
            // Signals success; the Proxy's readException then returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ViewModelInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Blocks until the remote side replies (flags 0), rethrows a remote exception through
             * readException and recycles both Parcels, so callers must not touch data after
             * sending.
             */
            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void createViewModel(int viewType, ViewModelCallbackInterface callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(viewType);
                // A null callback travels as a null binder, which the Stub turns back into null
                // via asInterface.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                send(TRANSACTION_createViewModel, data);
            }

            @Override
            public void destroy(int id) throws RemoteException {
                Parcel data = start();
                data.writeInt(id);
                send(TRANSACTION_destroy, data);
            }

            @Override
            public void attach(int id) throws RemoteException {
                Parcel data = start();
                data.writeInt(id);
                send(TRANSACTION_attach, data);
            }

            @Override
            public void handle(int viewModelId, int action, Map params) throws RemoteException {
                Parcel data = start();
                data.writeInt(viewModelId);
                data.writeInt(action);
                data.writeMap(params);
                send(TRANSACTION_handle, data);
            }

            @Override
            public void bindProp(int id, int prop) throws RemoteException {
                Parcel data = start();
                data.writeInt(id);
                data.writeInt(prop);
                send(TRANSACTION_bindProp, data);
            }

            @Override
            public void printLog(String content) throws RemoteException {
                Parcel data = start();
                data.writeString(content);
                send(TRANSACTION_printLog, data);
            }
        }
    }

    void createViewModel(int viewType, ViewModelCallbackInterface callback) throws RemoteException;

    void destroy(int id) throws RemoteException;

    void attach(int id) throws RemoteException;

    void handle(int viewModelId, int action, Map params) throws RemoteException;

    void bindProp(int id, int prop) throws RemoteException;

    void printLog(String content) throws RemoteException;
}
