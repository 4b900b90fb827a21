/*
 * Binder interface for three synchronous calls into the push service: send chat bytes, register a
 * uid, and unregister a uid. Stub runs on the service side and unpacks each parcel in onTransact
 * before calling the implementation. Proxy runs on the client side and packs the same arguments in
 * the same order before transact. asInterface returns the local object inside one process and a
 * Proxy across processes. Default does nothing and can be installed through setDefaultImpl as the
 * fallback a Proxy uses when a transaction is not handled.
 */
package com.quadara.elnolin.android.push;

import android.os.RemoteException;

public interface PushServiceInterface extends android.os.IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class Stub extends android.os.Binder implements
			com.quadara.elnolin.android.push.PushServiceInterface {
		/**
		 * Written first into every request by Proxy and checked by enforceInterface in Stub; it is
		 * also the key asInterface uses to find a local implementation.
		 */
		private static final String DESCRIPTOR = "com.quadara.elnolin.android.push.PushServiceInterface";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registers this object so queryLocalInterface with DESCRIPTOR returns it, letting
			// same-process callers skip parcels.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.quadara.elnolin.android.push.PushServiceInterface interface,
		 * generating a proxy if needed.
		 */
		public static com.quadara.elnolin.android.push.PushServiceInterface asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.quadara.elnolin.android.push.PushServiceInterface))) {
				return ((com.quadara.elnolin.android.push.PushServiceInterface) iin);
			}
			return new com.quadara.elnolin.android.push.PushServiceInterface.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			// Each case checks the token, reads arguments in the order Proxy wrote them, and
			// writes the empty exception header that Proxy's readException expects; unknown codes
			// go to the Binder base class.
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_sendChat: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0;
					_arg0 = data.createByteArray();
					this.sendChat(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_register: {
					data.enforceInterface(DESCRIPTOR);
					java.lang.String _arg0;
					_arg0 = data.readString();
					this.register(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregister: {
					data.enforceInterface(DESCRIPTOR);
					java.lang.String _arg0;
					_arg0 = data.readString();
					this.unregister(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.quadara.elnolin.android.push.PushServiceInterface {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void sendChat(byte[] data) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendChat, _data, _reply, 0);
					// A false result means the remote side did not handle the code; the call is
					// then repeated on the default implementation if one was installed.
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().sendChat(data);
						return;
					}
					// Rethrows an exception the remote side wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void register(String uid) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(uid);
					boolean _status = mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().register(uid);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregister(String uid) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(uid);
					boolean _status = mRemote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().unregister(uid);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public static com.quadara.elnolin.android.push.PushServiceInterface sDefaultImpl;
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION and must match on both ends; a new method
		 * needs a new offset.
		 */
		static final int TRANSACTION_sendChat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_unregister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

		/**
		 * Only the first non-null implementation is kept; later calls return false.
		 */
		public static boolean setDefaultImpl(com.quadara.elnolin.android.push.PushServiceInterface impl) {
			if (Stub.Proxy.sDefaultImpl == null && impl != null) {
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static com.quadara.elnolin.android.push.PushServiceInterface getDefaultImpl() {
			return Stub.Proxy.sDefaultImpl;
		}
	}

	public void sendChat(byte[] data) throws android.os.RemoteException;

	public void register(String uid) throws android.os.RemoteException;

	public void unregister(String uid) throws android.os.RemoteException;
	/**
	 * Every method does nothing and asBinder returns null.
	 */
	class Default implements com.quadara.elnolin.android.push.PushServiceInterface {
		@Override
		public android.os.IBinder asBinder() {
			return null;
		}

		@Override
		public void sendChat(byte[] data) throws android.os.RemoteException {
		}

		@Override
		public void register(String uid) throws android.os.RemoteException {
		}

		@Override
		public void unregister(String uid) throws android.os.RemoteException {
		}
	}
}
