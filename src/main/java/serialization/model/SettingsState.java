/*
 * Mutable set of boolean flags and strings, plus references to a JsonOption and a purchase update
 * listener.
 */
package serialization.model;

public final class SettingsState {
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public String textE;
    public String textF;
    public JsonOption adRef;
    public boolean flagH;
    public boolean flagI;
    public purchases.PurchaseUpdateListener formRef;
}
