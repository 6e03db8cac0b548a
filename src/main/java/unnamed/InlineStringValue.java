/*
 * Wraps a value's text together with a flag that marks it as a string; toString adds quotes
 * through StringQuoter only when that flag is set. equals and hashCode use the flag and the text
 * but ignore the descriptor.
 */
package unnamed;

/**
 * A primitive value held as a string; printed with quotes when it is a string.
 */
public final class InlineStringValue extends LiteralBase {

    public final boolean quoted;
    public final TypeDescriptor descriptor;
    public final String value;

    public InlineStringValue(Object value, boolean quoted, TypeDescriptor descriptor) {
        super();
        this.quoted = quoted;
        this.descriptor = descriptor;
        // The value is converted with toString at construction, so a null value throws
        // NullPointerException.
        this.value = value.toString();

        // The descriptor may be null, but if present it must be inline; otherwise Failures.fail is
        // called and null is thrown.
        if (descriptor != null && descriptor.isInline() != true) {
            Failures.fail("Failed requirement.");
            throw null;
        }
    }

    @Override
    public final String content() {
        return this.value;
    }

    @Override
    public final boolean isString() {
        return this.quoted;
    }

    @Override
    public final String toString() {
        if (this.quoted) {
            StringBuilder sb = new StringBuilder();
            StringQuoter.appendQuoted(sb, this.value);
            return sb.toString();
        } else {
            return this.value;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (this.getClass() != other.getClass()) return false;

        InlineStringValue o = (InlineStringValue) other;
        return this.quoted == o.quoted && NumberFormatUtils.equal(this.value, o.value);
    }

    @Override
    public final int hashCode() {
        // For quoted true, Boolean.hashCode gives 1231, so the hash is 1231 * 31 +
        // value.hashCode().
        int result = Boolean.hashCode(this.quoted);
        result = result * 31 + this.value.hashCode();
        return result;
    }
}
