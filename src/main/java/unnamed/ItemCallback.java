/*
 * Callback that receives a vg2 item together with its adapter position.
 */
package unnamed;

public interface ItemCallback {
    void onItem(vg2 ad, int adapterPosition);
}
