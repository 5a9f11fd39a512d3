/*
 * Stand-in for the Market's billing interface, which no registry serves: a binder interface with
 * the one call that Purchase makes, local or across processes.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {
		static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		public static IMarketBillingService asInterface(final IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IMarketBillingService)
				return (IMarketBillingService) local;
			return new IMarketBillingService() {
				public IBinder asBinder() {
					return binder;
				}

				public Bundle sendBillingRequest(Bundle request) throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken(DESCRIPTOR);
						data.writeBundle(request);
						binder.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
						reply.readException();
						return reply.readBundle();
					} finally {
						data.recycle();
						reply.recycle();
					}
				}
			};
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != FIRST_CALL_TRANSACTION)
				return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			Bundle response = sendBillingRequest(data.readBundle());
			reply.writeNoException();
			reply.writeBundle(response);
			return true;
		}
	}
}
