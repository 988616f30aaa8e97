package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Stream helpers of the tracking HTTP client.
 */
public class StreamUtils {

    /**
     * Reads the reader to its end and closes it.
     */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }
}
