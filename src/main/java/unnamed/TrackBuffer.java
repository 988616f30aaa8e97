/*
 * Gathers track strings into one JSON object with a "tracks" array; toString returns that object
 * serialized.
 */
package unnamed;

public class TrackBuffer {
    private JsonNode store;

    public TrackBuffer() {
        store = JsonNode.createObject();
        store.put("tracks", JsonNode.createArray());
    }

    public void appendTrack(String track) {
        store.get("tracks").add(track);
    }

    @Override
    public String toString() {
        return store.toString();
    }
}
