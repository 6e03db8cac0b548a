/*
 * A writer subclass that tracks a nesting depth and starts each new line with the format's indent
 * text, repeated once per level.
 */
package serial;

import androidx.appcompat.app.u0_2;

import codec.TextFormat;

public final class IndentingWriter extends u0_2 {
    public int indentLevel;
    public final TextFormat indentConfig;

    public IndentingWriter(ValueSink sink, TextFormat format) {
        super(sink, false);
        this.indentConfig = format;
    }

    @Override // androidx.appcompat.app.u0_2
    public final void d() {
        this.b = true;
        this.indentLevel++;
    }

    @Override // androidx.appcompat.app.u0_2
    public final void g() {
        this.b = false;
        m("\n");
        int i = this.indentLevel;
        for (int i2 = 0; i2 < i; i2++) {
            m(this.indentConfig.settings.indentText);
        }
    }

    @Override // androidx.appcompat.app.u0_2
    public final void h() {
        if (this.b) {
            this.b = false;
        } else {
            g();
        }
    }

    @Override // androidx.appcompat.app.u0_2
    public final void p() {
        j(' ');
    }

    @Override // androidx.appcompat.app.u0_2
    public final void r() {
        this.indentLevel--;
    }
}
