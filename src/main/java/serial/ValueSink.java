/*
 * The output target handed to IndentingWriter and UnsignedValueWriter through their u0_2
 * superclass.
 */
package serial;

public interface ValueSink {
    void writeChar(char c);

    void writeString(String str);

    void writeName(String str);

    void writeLong(long j);
}
