/*
 * Binds a wu1 target and a fixed key into a cv1 string callback; each received string is passed
 * with the key to wu1's static b for kind 0, or to a otherwise.
 */
package app.dispatch2;

import yads.cv1;
import yads.wu1;

public final class StringCallback implements cv1 {

    public final int kind;

    public final String key;

    public final wu1 target;

    public StringCallback(wu1 target, String key, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
    }

    @Override
    public final void a(String value) {
        switch (kind) {
            case 0:
                wu1.b(this.target, this.key, value);
                break;
            default:
                wu1.a(this.target, this.key, value);
                break;
        }
    }

}
