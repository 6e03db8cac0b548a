/*
 * Callbacks that SiteHolder makes with the adapter position of a tapped site row.
 */
package app.ui.list;

public interface SiteItemListener {

    void onItemClick(int position);

    void onItemLongClick(int position);

}
