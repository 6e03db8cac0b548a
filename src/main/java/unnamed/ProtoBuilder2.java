/*
 * Builder that edits a RecordMessage in place. Each setter first calls ensureMutable, then casts
 * the held instance to RecordMessage and hands the value to the matching static setter.
 */
package unnamed;

/**
 * 外部访问的构造器类，继承自 MessageBuilderBase
 */
public final class ProtoBuilder2 extends MessageBuilderBase {

    public ProtoBuilder2(GeneratedLiteMessage base) {
        super(base);
    }

    // 设置 flags 字段
    public final void setFlags(int flags) {
        // ensureMutable must run before every write. The cast throws ClassCastException if the
        // builder was created around a message that is not a RecordMessage.
        ensureMutable();
        RecordMessage.setFlags((RecordMessage)this.instance, flags);
    }

    // 设置 kind 字段
    public final void setKind(int kind) {
        ensureMutable();
        RecordMessage.setKind((RecordMessage)this.instance, kind);
    }

    // 设置 longValue 字段
    public final void setLongValue(long value) {
        ensureMutable();
        RecordMessage.setLongValue((RecordMessage)this.instance, value);
    }

    // 清空 value 字段
    public final void clearValue() {
        ensureMutable();
        RecordMessage.clearValue((RecordMessage)this.instance);
    }

    // 设置 name 字段
    public final void setName(String name) {
        ensureMutable();
        RecordMessage.setName((RecordMessage)this.instance, name);
    }

    // 设置 label 字段
    public final void setLabel(String label) {
        ensureMutable();
        RecordMessage.setLabel((RecordMessage)this.instance, label);
    }
}
