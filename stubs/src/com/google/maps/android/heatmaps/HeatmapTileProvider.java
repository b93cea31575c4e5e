// Stand-in for com.google.maps.android.heatmaps.HeatmapTileProvider (android-maps-utils): draws each
// point of a tile as a disc of the gradient's colour, its alpha falling off with a Gaussian of the
// given radius (pixels) and scaled by the opacity.
package com.google.maps.android.heatmaps;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;

public final class HeatmapTileProvider implements TileProvider {
    private static final int TILE_DIM = 512;

    private final Collection<WeightedLatLng> data;
    private final int radius;
    private final Gradient gradient;
    private final double opacity;

    public static final class Builder {
        private Collection<WeightedLatLng> data;
        private int radius = 20;
        private Gradient gradient = new Gradient(new int[]{Color.rgb(102, 225, 0), Color.rgb(255, 0, 0)}, new float[]{0.2f, 1.0f});
        private double opacity = 0.7d;

        public Builder weightedData(Collection<WeightedLatLng> val) {
            if (val.isEmpty()) {
                throw new IllegalArgumentException("No input points.");
            }
            data = new ArrayList<>(val);
            return this;
        }

        public Builder radius(int val) {
            radius = val;
            return this;
        }

        public Builder gradient(Gradient val) {
            gradient = val;
            return this;
        }

        public Builder opacity(double val) {
            opacity = val;
            return this;
        }

        public HeatmapTileProvider build() {
            if (data == null) {
                throw new IllegalStateException("No input data: you must use either .data or .weightedData before building");
            }
            return new HeatmapTileProvider(this);
        }
    }

    private HeatmapTileProvider(Builder builder) {
        data = builder.data;
        radius = builder.radius;
        gradient = builder.gradient;
        opacity = builder.opacity;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        double worldDim = TILE_DIM * Math.pow(2.0d, zoom);
        double[] heat = new double[TILE_DIM * TILE_DIM];
        double sigma = radius / 3.0d;
        boolean any = false;
        for (WeightedLatLng point : data) {
            double px = (point.latLng.longitude + 180.0d) / 360.0d * worldDim - x * TILE_DIM;
            double sinLat = Math.sin(Math.toRadians(point.latLng.latitude));
            double py = (0.5d - Math.log((1.0d + sinLat) / (1.0d - sinLat)) / (4.0d * Math.PI)) * worldDim - y * TILE_DIM;
            for (int j = (int) Math.max(0, py - radius); j < Math.min(TILE_DIM, py + radius); j++) {
                for (int i = (int) Math.max(0, px - radius); i < Math.min(TILE_DIM, px + radius); i++) {
                    double d2 = (i - px) * (i - px) + (j - py) * (j - py);
                    heat[j * TILE_DIM + i] = Math.max(heat[j * TILE_DIM + i], Math.exp(-d2 / (2.0d * sigma * sigma)));
                    any = true;
                }
            }
        }
        if (!any) {
            return NO_TILE;
        }
        int[] pixels = new int[heat.length];
        for (int k = 0; k < heat.length; k++) {
            int color = gradient.colorAt(heat[k]);
            pixels[k] = Color.argb((int) (Color.alpha(color) * heat[k] * opacity), Color.red(color), Color.green(color), Color.blue(color));
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, TILE_DIM, TILE_DIM, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return new Tile(TILE_DIM, TILE_DIM, stream.toByteArray());
    }
}
