package hr.taltevio.util;

import android.util.Base64;

import java.io.IOException;

/**
 * Menus saved in preferences are parcels kept as Base64 text; transform gives the parcel's bytes
 * back.
 */
public class ByteTransform {

    public static byte[] transform(byte[] bytes) throws IOException {
        try {
            return Base64.decode(bytes, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
