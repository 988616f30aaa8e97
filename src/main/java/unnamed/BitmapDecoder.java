/*
 * Decodes image files at a reduced size and rotates bitmaps. decodeSampledFile reads the image
 * bounds first. calculateInSampleSize then turns the requested width and height into a sampling
 * factor through computeSampleSize, and a second decode applies that factor together with density
 * scaling.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;


public class BitmapDecoder {


    /**
     * A zero angle returns the same instance; any other angle returns a new bitmap turned by that
     * many degrees, built without filtering.
     */
    public static Bitmap rotateBitmap(Context context, int rotate, Bitmap bitmap) {
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;

        options.inBitmap = BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inScaled = true;
        // After sampling, the decoder scales by inTargetDensity over inDensity, which lands the
        // width on the request: outWidth 3000, width 600 and sample 4 give 750 pixels times
        // 2400/3000, so 600.
        options.inDensity = options.outWidth;
        options.inTargetDensity = width * options.inSampleSize;

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * While the raw factor is at most 8 it is rounded up to a power of two, and above 8 up to a
     * multiple of 8: 3 becomes 4, 6 becomes 8, 10 becomes 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int roundedSize = 1;
        final int initialSize = computeSampleSize(options, reqWidth, reqHeight);

        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * For outWidth 4000, outHeight 3000 and arguments 1000 and 500, lowerBound is
     * ceil(sqrt(12000000 / 500000)) = 5 and upperBound is min(3000/500, 4000/500) = 6, so 6 is
     * returned.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outHeight;
        double h = options.outWidth;
        long maxNumOfPixels1 = minSideLength * maxNumOfPixels;
        int minSideLength1 = Math.min(maxNumOfPixels, minSideLength);

        int lowerBound = (maxNumOfPixels1 < 0) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels1));

        int upperBound = (minSideLength1 < 0) ? 128 : (int) Math.min(Math.floor(w / minSideLength1),
                Math.floor(h / minSideLength1));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // A negative product or a negative smaller side switches its bound off; with both off, no
        // sampling is done.
        if ((maxNumOfPixels1 < 0) && (minSideLength1 < 0)) {
            return 1;
        } else if (minSideLength1 < 0) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}
