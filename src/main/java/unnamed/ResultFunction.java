/*
 * Stores the arguments of one of two binding calls so that a later invoke(value) can run that
 * call. The input constructor sets up the input-binding call and the list constructor sets up the
 * list-binding call. The constructor chosen fixes kind. invoke casts the stored Object fields back
 * to the types that constructor took and passes the incoming value as the last argument.
 */
package unnamed;

import android.text.method.KeyListener;

import java.util.ArrayList;

public final class ResultFunction implements ValueFunction {
    /**
     * 0 when built by the input constructor and 1 when built by the list constructor; it is set
     * once and never changes.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final yads.ValueResolver third;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;

    public ResultFunction(yads.ListBinder first, yads.ListContainer second, yads.ValueResolver third, yads.ListSpec fourth, yads.BindingContext fifth, yads.ViewPath sixth, yads.ListState seventh, ArrayList eighth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return yads.InputBindings.applyInput((yads.InputBinder) this.first, (InputView) this.second, (yads.InputSpec) this.fourth, (KeyListener) this.fifth, this.third, (ValueFunction) this.sixth, (InputState) this.seventh, (yads.InputErrorCollector) this.eighth, value);
            default:
                // In list mode the value must be a non-null Boolean. Any other type fails with
                // ClassCastException, and null fails with NullPointerException on unboxing.
                boolean flag = (Boolean) value;
                return yads.ListSpec.applyList((yads.ListBinder) this.first, (yads.ListContainer) this.second, this.third, (yads.ListSpec) this.fourth, (yads.BindingContext) this.fifth, (yads.ViewPath) this.sixth, (yads.ListState) this.seventh, (ArrayList) this.eighth, flag);
        }
    }

    public ResultFunction(yads.InputBinder first, InputView second, yads.InputSpec fourth, KeyListener fifth, yads.ValueResolver third, ValueFunction sixth, InputState seventh, yads.InputErrorCollector eighth) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }
}
