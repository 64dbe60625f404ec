// Stand-in for the Google Play services app of the test device (Robolectric's device has none). A device is not
// rebuilt: this only lets the app's GoogleApiClient connect and its location calls be answered. It is a Robolectric
// shadow named in src/test/resources/robolectric.properties, so every test device has it: Play services report
// themselves present, and binding to the fused location service hands back a service that says the location
// settings are met and answers location requests with the device's own last known location (set by a test through
// Robolectric's LocationManager), or with none.
package stubdevice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.internal.location.zzad;
import com.google.android.gms.internal.location.zzbf;
import com.google.android.gms.location.LocationSettingsResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@Implements(GooglePlayServicesUtilLight.class)
public class PlayServices {
    static final String PACKAGE = "com.google.android.gms";
    static final String LOCATION_START = "com.google.android.location.internal.GoogleLocationManagerService.START";

    /** Present and up to date; the first ask also makes the device's services bindable. */
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        Application app = (Application) context.getApplicationContext();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(LOCATION_START).setPackage(PACKAGE),
                new ComponentName(PACKAGE, "FusedLocation"), new Broker(new FusedLocation()));
        return 0;
    }

    /** The service broker a client binds to: it hands out the service it was bound for. */
    static final class Broker extends IGmsServiceBroker.Stub {
        private final IBinder service;

        Broker(IBinder service) {
            this.service = service;
        }

        @Override
        public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
            callbacks.onPostInitComplete(0, service, null);
        }
    }

    /** The fused location service, spoken to by the served client through its transaction codes. */
    static final class FusedLocation extends Binder {
        private static final int REQUEST_OR_REMOVE_UPDATES = 59;
        private static final int LAST_LOCATION = 21;
        private static final int CHECK_SETTINGS = 63;
        FusedLocation() {
            attachInterface(null, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(getInterfaceDescriptor());
            if (code == CHECK_SETTINGS) {
                data.readTypedObject(com.google.android.gms.location.LocationSettingsRequest.CREATOR);
                call(data.readStrongBinder(), "com.google.android.gms.location.internal.ISettingsCallbacks",
                        new LocationSettingsResult(Status.RESULT_SUCCESS));
            } else if (code == REQUEST_OR_REMOVE_UPDATES) {
                zzbf update = data.readTypedObject(zzbf.CREATOR);
                IBinder listener = binder(update, "zzdm");
                if ((Integer) field(update, "zzcg") == 1 && listener != null && lastLocation() != null) {
                    call(listener, "com.google.android.gms.location.ILocationListener", lastLocation());
                }
                IBinder callback = binder(update, "zzcj");
                if (callback != null) {
                    call(callback, "com.google.android.gms.location.internal.IFusedLocationProviderCallback",
                            new zzad(Status.RESULT_SUCCESS));
                }
            } else if (code == LAST_LOCATION) {
                Location last = lastLocation();
                reply.writeNoException();
                reply.writeInt(last != null ? 1 : 0);
                if (last != null) {
                    last.writeToParcel(reply, 0);
                }
                return true;
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }

        /** Play services' binding outlives a test's application, so the device asked is always the current one. */
        private static Location lastLocation() {
            Context context = RuntimeEnvironment.getApplication();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        private static void call(IBinder callback, String descriptor, Parcelable argument) throws RemoteException {
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(descriptor);
            parcel.writeInt(1);
            argument.writeToParcel(parcel, 0);
            callback.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            parcel.recycle();
        }

        private static IBinder binder(zzbf update, String name) {
            Object listener = field(update, name);
            return listener != null ? ((android.os.IInterface) listener).asBinder() : null;
        }

        private static Object field(Object owner, String name) {
            try {
                Field f = owner.getClass().getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
