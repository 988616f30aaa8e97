/*
 * Returns the hardware serial from Build.SERIAL, or null on SDK versions below 9.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
class DeviceSerial {

    static String getSerial(){
        return Build.VERSION.SDK_INT >= 9 ? Build.SERIAL : null;
    }

}
