/*
 * Works out which of several escape-based charset models fits a byte stream by running one state
 * machine per model side by side over the input. feed drives the live machines byte by byte until
 * one accepts or all are eliminated. reset must be called before the first feed: it sets the
 * detecting state and the live-machine count, and without it state is 0, so feed returns 0 without
 * reading.
 */
package unnamed;

public final class SequenceMatcher extends DataProber {
    public static final PrimaryEscapeModel PATTERN_FIRST = new PrimaryEscapeModel(new PackedTable(PrimaryEscapeModel.CLASSES), 6, new PackedTable(PrimaryEscapeModel.STATES), PrimaryEscapeModel.LENGTHS, CharsetNames.ESCAPE_PRIMARY);
    public static final SecondaryEscapeModel PATTERN_SECOND = new SecondaryEscapeModel(new PackedTable(SecondaryEscapeModel.CLASSES), 9, new PackedTable(SecondaryEscapeModel.STATES), SecondaryEscapeModel.LENGTHS, CharsetNames.ESCAPE_SECONDARY);
    public static final TertiaryEscapeModel PATTERN_THIRD = new TertiaryEscapeModel(new PackedTable(TertiaryEscapeModel.CLASSES), 10, new PackedTable(TertiaryEscapeModel.STATES), TertiaryEscapeModel.LENGTHS, CharsetNames.ESCAPE_TERTIARY);
    public static final QuaternaryEscapeModel PATTERN_FOURTH = new QuaternaryEscapeModel(new PackedTable(QuaternaryEscapeModel.CLASSES), 6, new PackedTable(QuaternaryEscapeModel.STATES), QuaternaryEscapeModel.LENGTHS, CharsetNames.ESCAPE_QUATERNARY);
    public StateMachine[] matchers;
    /**
     * Machines at indices below remaining are still live; eliminated machines are swapped past
     * this boundary.
     */
    public int remaining;
    public int state;
    public String result;

    @Override
    public final String getResult() {
        return this.result;
    }

    @Override
    public final int feed(int sourceLength, byte[] source) {
        StateMachine[] stateMachines = this.matchers;
        // Bytes are read only while state is 1, so once detection has ended, later calls just
        // return the settled state.
        for (int i = 0; i < sourceLength && this.state == 1; i++) {
            for (int i2 = this.remaining - 1; i2 >= 0; i2--) {
                int a = stateMachines[i2].nextState(source[i]);
                // Result 1 eliminates this machine by swapping it with the last live one. Because
                // the loop runs downward, the machine swapped into this slot has already read this
                // byte. For example, with 3 live machines and machine 0 failing, remaining drops
                // to 2 and slots 0 and 2 swap.
                if (a == 1) {
                    int i3 = this.remaining - 1;
                    this.remaining = i3;
                    if (i3 <= 0) {
                        // Once every machine has been eliminated, state 3 reports that nothing
                        // matched.
                        this.state = 3;
                        return 3;
                    } else if (i2 != i3) {
                        StateMachine stateMachine = stateMachines[i3];
                        stateMachines[i3] = stateMachines[i2];
                        stateMachines[i2] = stateMachine;
                    }
                } else if (a == 2) {
                    // Result 2 means acceptance: the model's name becomes the result and state 2
                    // is returned.
                    this.state = 2;
                    this.result = ((StateModel) stateMachines[i2].model).name;
                    return 2;
                }
            }
        }
        return this.state;
    }

    @Override
    public final void reset() {
        this.state = 1;
        int i = 0;
        while (true) {
            StateMachine[] stateMachines = this.matchers;
            if (i < stateMachines.length) {
                stateMachines[i].currentState = 0;
                i++;
            } else {
                this.remaining = stateMachines.length;
                this.result = null;
                return;
            }
        }
    }
}
