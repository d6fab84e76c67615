package com.obrevex.speedlib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text asset of the app.
 */
public class AssetUtil {

    /**
     * Throws IOException when no asset has this name.
     */
    public static String readAsset(Context context, String name) throws IOException {
        return read(context.getAssets().open(name));
    }

    /**
     * Reads the stream as UTF-8 text, and closes it.
     */
    public static String read(InputStream stream) throws IOException {
        // try-with-resources closes the stream even when a read throws, so callers such as
        // HttpUtil don't close it themselves.
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after all bytes are in, so a multi-byte character split across two
            // 4096-byte reads still decodes whole.
            return out.toString("UTF-8");
        }
    }
}
