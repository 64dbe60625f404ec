// Stand-in for play-services-maps' SupportMapFragment for support-library screens: the served one (17.0.0, the lowest
// served) is an androidx Fragment, which the support FragmentManagers and casts of FullScreenMapActivity,
// HouseNeighbourhoodActivity and ExploreHouseMapFragment cannot hold. This one is a support Fragment whose map is
// the served GoogleMap over PlainMapRenderer (the renderer Google Play services would run): getMapAsync hands it over
// on the main thread once the current work is done, as the real fragment does (build/AarRes.java leaves the served
// class of this name out of target/classes).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    final PlainMapRenderer renderer = new PlainMapRenderer();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(renderer.map());
            }
        });
    }
}
