/*
 * Hosts a map child fragment inside an inflated layout and passes the map-ready callback on to a
 * listener. onCreateView inflates the layout, finds the map fragment and registers this fragment
 * as its callback, either directly with the tracker or in a pending list, and onMapReady later
 * forwards the map to the listener. The content view and the listener are both held weakly, so
 * either target may be gone by the time it is read.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import maps.StationSelection;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import mapping.ConnectivityChecker;
import mapping.LocationTracker;

import checks.ThreadChecks;

import java.lang.ref.WeakReference;

import app.ui.Marker;
import app.ui.MapSetupListener;

public class LocationMapActivityFragment extends Fragment implements OnMapReadyCallback
{
    public WeakReference contentViewRef;
    /**
     * listenerRef is never assigned in this class, so it has to be set from outside before the map
     * is ready or the callback is dropped.
     */
    public WeakReference listenerRef;

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // Detaches the inflated view from any parent still holding it when the fragment's view is
        // torn down; a view already collected is skipped.
        if (this.contentViewRef != null && this.contentViewRef.get() != null)
        {
            ViewGroup parent = (ViewGroup)((View)this.contentViewRef.get()).getParent();
            if (parent != null)
                parent.removeView((View)this.contentViewRef.get());
        }
    }

    @Override
    public final void onMapReady(StationSelection googleMap)
    {
        // A missing reference or a collected target ends the call without forwarding the map.
        if (this.listenerRef == null)
            return;

        if (this.listenerRef.get() == null)
            return;

        ((MapSetupListener)(Marker)this.listenerRef.get()).onMapReady(googleMap);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View contentView = null;
        try
        {
            // An inflation failure is swallowed, which leaves the local view null and the weak
            // reference as any earlier call left it.
            contentView = layoutInflater.inflate(R.layout.activity_map_supportfragment, viewGroup, false);
            this.contentViewRef = new WeakReference(contentView);
        }
        catch (InflateException e)
        {
        }

        SupportMapFragment mapFragment = (SupportMapFragment)this.getChildFragmentManager().findFragmentById(R.id.map);
        ThreadChecks.checkMainThread("getMapAsync must be called on the main thread.");
        ConnectivityChecker mapHolder = mapFragment.l0;
        LocationTracker tracker = mapHolder.tracker;
        // Registers at once when the holder already has a tracker; otherwise this callback waits
        // in pendingCallbacks.
        if (tracker != null)
            tracker.requestMap(this);
        else
            // queue the callback until the tracker is available
            mapHolder.pendingCallbacks.add(this);

        // Null only when no inflation has ever succeeded for this fragment.
        if (this.contentViewRef == null)
            return null;

        // Prefers the view inflated in this call; if this call's inflation failed, it falls back
        // to an earlier view still held weakly, which may itself be null once collected.
        return contentView != null ? contentView : (View)this.contentViewRef.get();
    }
}
