// Stand-in for the map renderer that Google Play services runs for play-services-maps (the remote side behind the
// served MapView): the test device has none, so the served map never became ready. This one draws nothing and keeps
// the map's state in memory. It is the delegate behind the served GoogleMap, Marker, Polyline and UiSettings, and
// behind CameraUpdateFactory and BitmapDescriptorFactory: markers and polylines keep what they were given (position,
// title, snippet, icon, info window) until removed or cleared, the camera goes to the target (or the
// centre of the bounds) of each update, and a tap on a marker or its info window goes to the listeners the screen set.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzab;
import com.google.android.gms.maps.internal.zzal;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlainMapRenderer implements InvocationHandler {
    static {
        // A camera update or an icon is what it was made from: the factory's method and its arguments.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
                (p, m, a) -> ObjectWrapper.wrap(new Object[]{m.getName(), a})));
        BitmapDescriptorFactory.zza(proxy(zze.class,
                (p, m, a) -> ObjectWrapper.wrap(a == null ? "defaultMarker" : a[0])));
    }

    private final List<Object> markers = new ArrayList<>();
    private final List<Object> polylines = new ArrayList<>();
    private final Item settings = new Item(null);
    private final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));
    private final IUiSettingsDelegate uiSettings = proxy(IUiSettingsDelegate.class, new Item(null));
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private int added;

    public static PlainMapRenderer of(SupportMapFragment fragment) {
        return fragment.renderer;
    }

    public GoogleMap map() {
        return map;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> markers() {
        List<Marker> list = new ArrayList<>();
        for (Object marker : markers) {
            list.add(new Marker((zzt) marker));
        }
        return list;
    }

    public List<Polyline> polylines() {
        List<Polyline> list = new ArrayList<>();
        for (Object polyline : polylines) {
            list.add(new Polyline((zzz) polyline));
        }
        return list;
    }

    /** What the marker's icon was made from: a drawable id, a Bitmap, or a hue. */
    public Object iconOf(Marker marker) {
        return ((Item) Proxy.getInvocationHandler(delegateOf(marker))).props.get("Icon");
    }

    /** A tap on the marker: the screen's listener, or else what the renderer does, centre on it and open its window. */
    public void tap(Marker marker) throws RemoteException {
        zzar listener = (zzar) settings.props.get("OnMarkerClickListener");
        if (listener == null || !listener.zza(delegateOf(marker))) {
            target = marker.getPosition();
            marker.showInfoWindow();
        }
    }

    public void tapInfoWindow(Marker marker) throws RemoteException {
        zzab listener = (zzab) settings.props.get("OnInfoWindowClickListener");
        if (listener != null && marker.isInfoWindowShown()) {
            listener.zze(delegateOf(marker));
        }
    }

    private zzt delegateOf(Marker marker) {
        return (zzt) markers.get(markers().indexOf(marker));
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
        switch (m.getName()) {
            case "addMarker":
                MarkerOptions o = (MarkerOptions) a[0];
                Item marker = new Item(markers);
                marker.props.put("Position", o.getPosition());
                marker.props.put("Title", o.getTitle());
                marker.props.put("Snippet", o.getSnippet());
                marker.props.put("Icon", o.getIcon() == null ? "defaultMarker" : ObjectWrapper.unwrap(o.getIcon().zzb()));
                return marker.add(zzt.class, "m" + added++);
            case "addPolyline":
                PolylineOptions l = (PolylineOptions) a[0];
                Item polyline = new Item(polylines);
                polyline.props.put("Points", new ArrayList<>(l.getPoints()));
                return polyline.add(zzz.class, "pl" + added++);
            case "clear":
                markers.clear();
                polylines.clear();
                return null;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                move((Object[]) ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                return null;
            case "getCameraPosition":
                return new CameraPosition(target, zoom, 0, 0);
            case "getUiSettings":
                return uiSettings;
            case "setOnMapLoadedCallback":
                // Nothing to draw: the map has loaded as soon as the main thread is free again.
                final zzal loaded = (zzal) a[0];
                if (loaded != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            loaded.onMapLoaded();
                        } catch (RemoteException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
                return null;
            default:
                return settings.invoke(proxy, m, a);
        }
    }

    private void move(Object[] update) {
        String kind = (String) update[0];
        Object[] a = (Object[]) update[1];
        if (kind.startsWith("newLatLngBounds")) {
            target = ((LatLngBounds) a[0]).getCenter();
        } else if (kind.equals("newLatLng") || kind.equals("newLatLngZoom")) {
            target = (LatLng) a[0];
        } else if (kind.equals("newCameraPosition")) {
            target = ((CameraPosition) a[0]).target;
            zoom = ((CameraPosition) a[0]).zoom;
        }
        if (kind.equals("newLatLngZoom")) {
            zoom = (Float) a[1];
        } else if (kind.equals("zoomTo")) {
            zoom = (Float) a[0];
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** One thing on the map (a marker, a polyline) or a set of settings: what it was given, read back by name. */
    private static final class Item implements InvocationHandler {
        final Map<String, Object> props = new HashMap<>();
        private final List<Object> owner;

        Item(List<Object> owner) {
            this.owner = owner;
        }

        Object add(Class<?> type, String id) {
            Object self = proxy(type, this);
            props.put("Id", id);
            owner.add(self);
            return self;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            String name = m.getName();
            switch (name) {
                case "equals":
                    return proxy == a[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return String.valueOf(props.get("Id"));
                case "remove":
                    owner.remove(proxy);
                    return null;
                case "showInfoWindow":
                case "hideInfoWindow":
                    props.put("InfoWindowShown", name.startsWith("show"));
                    return null;
                case "zzg":  // marker icon
                    props.put("Icon", ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                    return null;
                case "zzj":  // equals (with the other's delegate) and hashCode of Marker and Polyline
                case "zzb":
                    return a == null ? System.identityHashCode(proxy) : proxy == a[0];
                default:
                    break;
            }
            if (name.startsWith("set") && a != null) {
                props.put(name.substring(3), a.length == 1 ? a[0] : a);
            } else if (name.startsWith("get") || name.startsWith("is")) {
                Object value = props.get(name.substring(name.startsWith("is") ? 2 : 3));
                if (value != null) {
                    return value;
                }
            }
            Class<?> type = m.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return 0;
            }
            return type == float.class ? (Object) 0f : null;
        }
    }
}
