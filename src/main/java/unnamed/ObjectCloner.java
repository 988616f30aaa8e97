/*
 * Makes deep copies of Serializable values by writing each one to an in-memory Java serialization
 * stream and reading it back. copyMap applies this to every value and puts the copies into a new
 * HashMap under the same keys.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObjectCloner {

    /**
     * Returned as Object. A value whose copy fails is stored as null under its key.
     */
    public static Object copyMap(HashMap<String, ? extends Serializable> map) {
        Map<String, Serializable> clone = new HashMap<>();
        for (String key : map.keySet()) {
            clone.put(key, ObjectCloner.deepCopy(map.get(key)));
        }
        return clone;
    }



    // deep copy
    public static Serializable deepCopy(Serializable original) {
    // Function to deep copy objects

        ByteArrayOutputStream bos = null;
        ObjectOutputStream out = null;
        ObjectInputStream in = null;

        Serializable copy = null;
        try {
            // write the object
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(original);
            out.close();

            // and read it
            in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            copy = (Serializable)in.readObject();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();

        }finally {

            // Closes the streams again here so they are released even when an exception skipped
            // the earlier close. An IOException on close is ignored.
            try {
                if(out != null) out.close();
                if(in != null) in.close();
            } catch (IOException ex) {

            }
        }

        return copy;
    }
}
