/*
 * Obtains a per-device listener id, preferring the advertising id from the Google Play services
 * identifier service and falling back to a random UUID, and reports whether ad tracking is
 * limited. Both public entry points lock on the class and refuse to run on the main thread. Each
 * binds to the service with a BinderWaiter that blocks until the connection hands over a binder.
 * The binder is wrapped in AdvertisingIdProxy, which sends raw Parcel transactions, and once a
 * bind succeeds it is undone in a finally block. The first id obtained is cached in a static field
 * and returned by later calls.
 */
package com.obleno.sdk.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.obleno.sdk.logging.LogLevel;
import com.obleno.sdk.logging.SonarLog;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the advertising id from Google Play services through its binder interface.
 */
class AdvertisingIdHelper {
    /**
     * Assigned only inside getListenerId and never cleared, so once set the id stays fixed for the
     * life of the process.
     */
    private static volatile String cachedAdvertisingId = null;

    /**
     * Holding the class lock across the blocking binder wait serialises callers, so concurrent
     * first calls do one lookup and all see the same id.
     */
    public static String getListenerId(Context context) {
        synchronized (AdvertisingIdHelper.class) {
            // ServiceConnection callbacks arrive on the main thread, so blocking for the binder
            // there would wait forever; throwing avoids that.
            if (Looper.myLooper() == Looper.getMainLooper())
                throw new IllegalStateException("Cannot be called from the main thread");

            if (cachedAdvertisingId != null)
                return cachedAdvertisingId;

            // A null context returns null without caching anything, so a later call with a real
            // context can still do the lookup.
            if (context == null) {
                Log.w("ListenerId", "OpenHLS context not set, can't generate listenerId");
                return cachedAdvertisingId;
            }

            // Null when the Play Store is missing, the bind is refused, the service call throws,
            // or tracking is limited; each of these falls through to a random UUID, which is then
            // cached like a real id.
            cachedAdvertisingId = fetchAdvertisingId(context);
            if (cachedAdvertisingId != null) {
                SonarLog.log(LogLevel.INFORMATIONAL, "ListenerId",
                        String.format("got advertising id: %s", cachedAdvertisingId));
            } else {
                cachedAdvertisingId = UUID.randomUUID().toString();
                SonarLog.log(LogLevel.INFORMATIONAL, "ListenerId",
                        String.format("got UUID from randomUUID: %s", cachedAdvertisingId));
            }
            return cachedAdvertisingId;
        }
    }

    /**
     * Every failure path (no Play Store, bind refused, remote exception) returns false, so a
     * caller cannot tell "not limited" apart from "unknown".
     */
    public static boolean isAdTrackingLimited(Context context) {
        synchronized (AdvertisingIdHelper.class) {
            if (Looper.myLooper() == Looper.getMainLooper())
                throw new IllegalStateException("Cannot be called from the main thread");

            // Requires the Google Play Store
            try {
                // getPackageInfo throws when the Play Store package is absent, and that is taken
                // as the sign that the identifier service cannot be reached.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                return false;
            }


            BinderWaiter waiter = new BinderWaiter();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            // A true result only means the bind was accepted; the binder itself arrives later
            // through the waiter's callback.
            boolean hasBoundService = context.bindService(intent, waiter, Context.BIND_AUTO_CREATE);
            if (hasBoundService) {
                try {
                    // takeBinder parks this thread until onServiceConnected delivers the binder.
                    AdvertisingIdProxy proxy = new AdvertisingIdProxy(waiter.takeBinder());
                    return proxy.queryLimitAdTracking(true);
                } catch (Exception exception) {
                    return false;
                } finally {
                    // Unbinding in finally releases the connection on both the success path and
                    // the exception path.
                    context.unbindService(waiter);
                }
            }
        }

        return false;
    }

    /**
     * Uses the same bind-and-query sequence as isAdTrackingLimited, but asks for the id only after
     * the service reports that tracking is not limited. A limited answer returns null, so
     * getListenerId substitutes a UUID. It runs under getListenerId's class lock.
     */
    private static String fetchAdvertisingId(Context context) {
        // Requires the Google Play Store
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            return null;
        }

        BinderWaiter waiter = new BinderWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        boolean hasBoundService = context.bindService(intent, waiter, Context.BIND_AUTO_CREATE);
        if (hasBoundService) {
            try {
                AdvertisingIdProxy proxy = new AdvertisingIdProxy(waiter.takeBinder());
                if (!proxy.queryLimitAdTracking(true)) {
                    return proxy.getAdvertisingId();
                }
            } catch (Exception exception) {
                return null;
            } finally {
                context.unbindService(waiter);
            }
        }

        return null;
    }

    /**
     * Turns the asynchronous connect callback into a blocking handoff through a one-slot queue;
     * each waiter serves one bind, and a second takeBinder call throws.
     */
    private static final class BinderWaiter implements ServiceConnection {
        /**
         * With capacity 1, the first delivered binder fills the slot, and put blocks on a further
         * delivery until the slot is taken.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
        private boolean binderTaken = false;

        public IBinder takeBinder() throws InterruptedException {
            if (this.binderTaken) {
                throw new IllegalStateException();
            } else {
                this.binderTaken = true;
                return this.binderQueue.take();
            }
        }

        /**
         * Wakes the thread parked in takeBinder by placing the binder in the queue.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }

        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Client for the identifier service's binder interface: each call writes the interface
     * descriptor, transacts by code, checks for a remote exception and then reads the result.
     */
    private static final class AdvertisingIdProxy implements IInterface {
        private IBinder remote;

        public AdvertisingIdProxy(IBinder binder) {
            remote = binder;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
                // The service checks this descriptor before it handles the transaction.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote into the reply before the payload is
                // read.
                reply.readException();
                id = reply.readString();
            } finally {
                // Recycling in finally returns both pooled parcels even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        public boolean queryLimitAdTracking(boolean featureParam) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean crosses the binder as an int, 1 for true and 0 for false; the reply
                // uses the same encoding, so any non-zero int reads as limited.
                data.writeInt(featureParam ? 1 : 0);
                // Code 2 selects the limit-ad-tracking query, while getAdvertisingId uses code 1.
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }

            return limitAdTracking;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
