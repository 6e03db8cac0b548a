/*
 * Concrete builder for MessageInfo messages: the default instance comes from the inherited field,
 * and clone returns the result of copyBuilder.
 */
package unnamed;

public final class ProtoBuilder
extends MessageBuilder
implements MutableMessage {
    @Override
    public final MessageInfo getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return this.copyBuilder();
    }

    public ProtoBuilder(MessageInfo messageInfo) {
        super(messageInfo);
    }
}
