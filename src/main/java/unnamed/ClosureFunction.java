/*
 * A callable function value for an interpreter that holds parameter names, body statement nodes
 * and the pb4 scope it was created in. A call makes a child of that captured scope, binds the
 * arguments there, then evaluates the body statements in order. The first statement that yields a
 * zw3 ends the call with that zw3's c field, and if none does the call returns m64.l9.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClosureFunction extends lz3 {
    public final ArrayList paramNames;
    public final ArrayList body;
    public final pb4 closureScope;

    public ClosureFunction(String name, ArrayList params, List bodyItems, pb4 closureScope) {
        super(name);
        paramNames = new ArrayList();
        this.closureScope = closureScope;
        // Each parameter node is stored by the string its h() returns, and that string becomes the
        // variable name bound on each call.
        if (!params.isEmpty()) { int size = params.size(); for (int i = 0; i < size; ++i) { paramNames.add(((m64) params.get(i)).h()); } }
        body = new ArrayList(bodyItems);
    }

    /**
     * The copy owns new name and body lists but shares the body nodes and the captured scope with
     * the original.
     */
    public ClosureFunction(ClosureFunction funcToClone) {
        super(funcToClone.c);
        paramNames = new ArrayList(funcToClone.paramNames.size());
        paramNames.addAll(funcToClone.paramNames);
        body = new ArrayList(funcToClone.body.size());
        body.addAll(funcToClone.body);
        closureScope = funcToClone.closureScope;
    }

    @Override public final m64 K1() { return new ClosureFunction(this); }

    @Override public final m64 b(pb4 pb, List args) {
        pb4 pb2 = closureScope.n();
        fo1 sv = (fo1) pb2.f;
        for (int i = 0; i < paramNames.size(); i++) {
            if (i < args.size()) {
                String id = (String) paramNames.get(i);
                // Arguments are evaluated in the caller's scope
                m64 result = ((fo1) pb.f).w(pb, (m64) args.get(i));
                pb2.B(id, result);
            } else pb2.B((String) paramNames.get(i), m64.l9);
        }
        Iterator it = body.iterator();
        while (it.hasNext()) {
            m64 node = (m64) it.next();
            m64 value = sv.w(pb2, node);
            // An i74 result makes the same statement run once more
            m64 r = (value instanceof i74) ? sv.w(pb2, node) : value;
            if (r instanceof zw3) return ((zw3) r).c;
        }
        return m64.l9;
    }
}
