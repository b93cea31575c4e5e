/*
 * The same map-hosting fragment as the location variant, but with strong references. onCreateView
 * inflates the layout and registers this fragment as the map callback, onMapReady forwards the map
 * to listener, and onDestroyView detaches the view from its parent. Because contentView persists
 * across view recreation, a failed inflation returns the view from an earlier call.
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

import app.ui.Marker;
import app.ui.MapSetupListener;

public class MeasureMapActivityFragment extends Fragment implements OnMapReadyCallback
{
    /**
     * Assigned from outside this class; while it is null, map-ready callbacks are dropped.
     */
    public Marker listener;
    /**
     * Kept between onCreateView calls, so a failed inflate leaves the older view in place.
     */
    public View contentView;

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // Removes the kept view from its parent once the fragment's view is destroyed.
        if (this.contentView != null)
        {
            ViewGroup parent = (ViewGroup)((View)this.contentView).getParent();
            if (parent != null)
                parent.removeView(this.contentView);
        }
    }

    @Override
    public final void onMapReady(StationSelection googleMap)
    {
        if (this.listener == null)
            return;

        ((MapSetupListener)this.listener).onMapReady(googleMap);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        try
        {
            this.contentView = layoutInflater.inflate(R.layout.activity_map_supportfragment, viewGroup, false);
        }
        catch (InflateException e)
        {
        }

        SupportMapFragment mapFragment = (SupportMapFragment)this.getChildFragmentManager().findFragmentById(R.id.map);
        ThreadChecks.checkMainThread("getMapAsync must be called on the main thread.");
        ConnectivityChecker mapHolder = mapFragment.l0;
        LocationTracker tracker = mapHolder.tracker;
        // Registers immediately when a tracker exists; otherwise it queues this callback in
        // pendingCallbacks.
        if (tracker != null)
            tracker.requestMap(this);
        else
            // queue the callback until the tracker is available
            mapHolder.pendingCallbacks.add(this);

        // Null only when no inflation has ever succeeded.
        if (this.contentView == null)
            return null;

        return (View)this.contentView;
    }
}
