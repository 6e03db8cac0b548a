/*
 * Holds two volatile state slots and an item collection. The Registrar constructor fills all
 * three, while the ItemList constructor sets only items and leaves both slots null.
 */
package unnamed;

import java.util.ArrayList;

public final class StateHolder {
    public volatile Object primary;
    public final Object items;
    public volatile Object secondary;

    public StateHolder(Registrar registrar) {
        InitialState initialState = new InitialState();
        JsonExportWriter jsonExportWriter = new JsonExportWriter((byte) 15);
        this.primary = initialState;
        this.items = new ArrayList<>();
        this.secondary = jsonExportWriter;
        // Registration runs after the fields are assigned, so the StateCallback receives an object
        // whose three fields are already set.
        registrar.register(new StateCallback(this));
    }

    public StateHolder(ItemList itemList) {
        this.items = itemList;
    }
}
