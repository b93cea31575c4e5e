// Stand-in for android-maps-utils' HeatmapTileProvider tile drawing: each point of the tree adds its
// intensity, spread by the builder's kernel, to the pixels of a 512-pixel tile; a pixel's sum, scaled by
// the zoom's maximum intensity, picks its colour from the builder's colour map.
package j2;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

import l4.HeatmapProvider;
import l4.WeightedPoint;

public final class HeatmapTileAdapter implements TileProvider {
    private static final int TILE_DIM = 512;
    private final HeatmapProvider builder;

    public HeatmapTileAdapter(HeatmapProvider builder) {
        this.builder = builder;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        double pixel = 1.0d / Math.pow(2.0d, zoom) / TILE_DIM;
        int r = builder.radius;
        double[] heat = new double[TILE_DIM * TILE_DIM];
        boolean any = false;
        for (Object item : builder.tree.items) {
            WeightedPoint point = (WeightedPoint) item;
            // Points are not wrapped across 180° longitude, unlike the library, so edge tiles miss
            // points beyond it.
            int px = (int) (point.point.x / pixel) - x * TILE_DIM;
            int py = (int) (point.point.y / pixel) - y * TILE_DIM;
            for (int j = Math.max(0, py - r); j <= Math.min(TILE_DIM - 1, py + r); j++) {
                for (int i = Math.max(0, px - r); i <= Math.min(TILE_DIM - 1, px + r); i++) {
                    heat[j * TILE_DIM + i] += point.intensity * builder.kernel[i - px + r] * builder.kernel[j - py + r];
                    any = true;
                }
            }
        }
        if (!any) {
            return NO_TILE;
        }
        int[] colorMap = builder.colorMap;
        int[] pixels = new int[heat.length];
        for (int k = 0; k < heat.length; k++) {
            int col = (int) (heat[k] * (colorMap.length - 1) / builder.maxIntensity[zoom]);
            pixels[k] = heat[k] == 0.0d ? 0 : colorMap[Math.min(col, colorMap.length - 1)];
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, TILE_DIM, TILE_DIM, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return new Tile(TILE_DIM, TILE_DIM, stream.toByteArray());
    }
}
