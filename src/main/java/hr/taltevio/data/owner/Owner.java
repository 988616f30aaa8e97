package hr.taltevio.data.owner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes request values for the URL (UTF-8 form encoding); null stays null.
 */
public class Owner {

    public String encode(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
