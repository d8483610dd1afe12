/*
 * Serves map tiles as PNG bytes read from the app's assets, named by zoom level and x/y index
 * under tiles/. getTile first checks each request against the fixed per-zoom bounds table, then
 * reads the file through openTile and loadTile. Requests outside the table, or whose read fails,
 * get the shared blankTile, which the constructor builds once from the zoom 0 tile.
 */
package io.zaltalia.rdr2map.utils;

import android.content.res.AssetManager;
import android.util.SparseArray;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Tile provider implementation which serves from application assets.
 * It is assumed the package contains files of the form: 'tiles/{zoom}-{x}_{y}.png'.
 */
public class AssetTileProvider implements TileProvider {
    public static final int tileWidth = 256;
    public static final int tileHeight = 256;
    /**
     * Chunk size in bytes for copying an asset stream, here 16 KiB.
     */
    public static final int bufferSize = 16 * 1024;
    public static final int plainMode = 1;

    public AssetManager assets;
    public Tile blankTile;
    public int zoom;

    public static class TileBounds {
        public int maxX;
        public int maxY;

        public TileBounds(int maxX, int maxY) {
            this.maxX = maxX;
            this.maxY = maxY;
        }
    }

    /**
     * Largest tile index per zoom level. At zoom z the grid is 2^z tiles wide, so maxX = maxY =
     * 2^z - 1; for example, zoom 2 allows indices 0 to 3. Only levels 0 to 3 have entries.
     */
    public static SparseArray<TileBounds> zoomLevels = new SparseArray<TileBounds>() {{
        put(0, new TileBounds(0, 0));
        put(1, new TileBounds(1, 1));
        put(2, new TileBounds(3, 3));
        put(3, new TileBounds(7, 7));
    }};

    public AssetTileProvider(AssetManager assets, int zoom) {
        this.assets = assets;
        this.zoom = zoom;

        // Fallback tile for out-of-bounds or unreadable tiles.
        blankTile = new Tile(tileWidth, tileHeight, loadTile(0, 0, 0));
    }

    /**
     * Copies the whole asset into memory in bufferSize chunks and returns the bytes. If opening or
     * reading throws, it logs the error and returns null. Both streams are closed in finally on
     * either path, and close failures are ignored.
     */
    public final byte[] loadTile(int x, int y, int zoom) {
        InputStream stream = null;
        ByteArrayOutputStream outStream = null;

        try {
            stream = openTile(x, y, zoom);
            outStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[bufferSize];
            int read;

            while ((read = stream.read(buffer, 0, bufferSize)) != -1) {
                outStream.write(buffer, 0, read);
            }

            outStream.flush();
            buffer = outStream.toByteArray();
            return buffer;
        } catch (Exception e) {
            Timber.e(e, null);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public InputStream openTile(int x, int y, int zoom) throws IOException {
        if (this.zoom != plainMode) {
            return assets.open("tiles/" + zoom + "-" + x + "_" + y + ".png");
        } else {
            return assets.open("tiles/" + zoom + "-" + x + "_" + y + ".png");
        }
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Tile tile;

        // Out-of-range requests skip the asset lookup entirely and reuse the fallback tile.
        if (!isInBounds(x, y, zoom)) {
            tile = blankTile;
        } else {
            byte[] buffer = loadTile(x, y, zoom);
            // A null buffer means the read failed, so the fallback tile is returned instead.
            tile = buffer == null ? blankTile : new Tile(tileWidth, tileHeight, buffer);
        }

        return tile;
    }

    public boolean isInBounds(int x, int y, int z) {
        // Only upper bounds are compared. For example, zoom 3 with x = 8 fails because maxX is 7,
        // while x = 7 passes.
        return !(x > zoomLevels.get(z).maxX || y > zoomLevels.get(z).maxY);
    }
}
