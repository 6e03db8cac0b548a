/*
 * Preference that holds a long. Text is parsed with Long.parseLong, the current value lives in a
 * volatile field, and the default given at construction is returned boxed.
 */
package unnamed;

public final class LongPreference extends BasePreference {
    public volatile long value;
    public final long defaultValue;

    public LongPreference(String key, PreferenceStore store, long value) {
        super(key, store);
        this.defaultValue = value;
    }

    @Override
    public final Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public final Object parseValue(String value) {
        // Text that is not a number, or is out of range, throws NumberFormatException.
        return Long.parseLong(value);
    }

    @Override
    public final Object castValue(Object any) {
        return (Long) any;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final void setValue(Object value) {
        this.value = (Long) value;
    }
}
