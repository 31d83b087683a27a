/*
 * Delivers the outcome of a WeChat login across processes as Binder transactions: the login side
 * holds a Proxy from Stub.asInterface and calls one of the five result methods, and the Stub
 * subclass in the waiting process receives it in onTransact. Three results carry no data,
 * onAuthError carries a code and a message, and onAuthSuccess a single string.
 */
package com.tencent.wemeet.sdk.auth.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Results of a remote WeChat login ({@link WxLoginInterface#login}).
 */
public interface WxLoginCallbackInterface extends IInterface {
    abstract class Stub extends Binder implements WxLoginCallbackInterface {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.auth.remote.WxLoginCallbackInterface";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION up to onAuthSuccess, the upper bound
         * of the range check in onTransact.
         */
        static final int TRANSACTION_onAuth = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onUnauthorized = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAuthCancel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAuthError = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onAuthSuccess = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static WxLoginCallbackInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so this one test covers both a local Stub and a remote
            // binder that needs a Proxy.
            if (iface instanceof WxLoginCallbackInterface) return (WxLoginCallbackInterface) iface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Because of this range check, the default branch below only ever handles
            // onAuthSuccess.
            if (code < TRANSACTION_onAuth || code > TRANSACTION_onAuthSuccess) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onAuth -> onAuth();
                case TRANSACTION_onUnauthorized -> onUnauthorized();
                case TRANSACTION_onAuthCancel -> onAuthCancel();
                case TRANSACTION_onAuthError -> {
                    // The int is read before the string because Proxy.call writes errCode before
                    // text; swapping either side would misread the Parcel.
                    int errCode = data.readInt();
                    onAuthError(errCode, data.readString());
                }
                default -> onAuthSuccess(data.readString());
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements WxLoginCallbackInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * errCode is written only when non-null and the text only when withText is set, so
             * each method sends exactly the fields onTransact reads for its code: nothing for the
             * first three, an int then a string for onAuthError, the string alone for
             * onAuthSuccess.
             */
            private void call(int code, Integer errCode, String text, boolean withText) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (errCode != null) data.writeInt(errCode);
                    if (withText) data.writeString(text);
                    // flags 0 makes the call wait for the reply; readException rethrows an
                    // exception reported by the receiving side.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAuth() throws RemoteException {
                call(TRANSACTION_onAuth, null, null, false);
            }

            @Override
            public void onUnauthorized() throws RemoteException {
                call(TRANSACTION_onUnauthorized, null, null, false);
            }

            @Override
            public void onAuthCancel() throws RemoteException {
                call(TRANSACTION_onAuthCancel, null, null, false);
            }

            @Override
            public void onAuthError(int errCode, String errMsg) throws RemoteException {
                // Autoboxing errCode makes it non-null, which is how call knows to write the int.
                call(TRANSACTION_onAuthError, errCode, errMsg, true);
            }

            @Override
            public void onAuthSuccess(String code) throws RemoteException {
                call(TRANSACTION_onAuthSuccess, null, code, true);
            }
        }
    }

    void onAuth() throws RemoteException;

    void onUnauthorized() throws RemoteException;

    void onAuthCancel() throws RemoteException;

    void onAuthError(int errCode, String errMsg) throws RemoteException;

    void onAuthSuccess(String code) throws RemoteException;
}
