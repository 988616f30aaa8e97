/*
 * Callback that receives a chosen location's id and name.
 */
package unnamed;

public interface LocationListener2 {
    void onLocationSelected(long id, String name);
}
