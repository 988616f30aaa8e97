/*
 * Pairs a track string with its row id so deleteTracks can later remove exactly that row.
 */
package unnamed;

public class TrackEntry {
    private long id;
    private String track;

    public TrackEntry(long id, String track) {
        this.id = id;
        this.track = track;
    }

    public long getId() {
        return id;
    }

    public String getTrack() {
        return track;
    }
}
