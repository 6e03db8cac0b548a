/*
 * Builds a lookup table sized to ChoiceMapper.values(2) and marks index 0 with 1; a
 * NoSuchFieldError is tolerated.
 */
package app.switchmap;

import mapping.ChoiceMapper;

public abstract class SwitchMap {
    public static final int[] ordinals;

    static {
        int[] newArray = new int[ChoiceMapper.values(2).length];
        ordinals = newArray;
        try {
            newArray[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
