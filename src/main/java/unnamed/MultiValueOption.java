package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

public class MultiValueOption extends EdnsOption {
    public Object value;
    public final byte kind;

    @SuppressWarnings("unchecked")
    public MultiValueOption(int code, int[] elements) {
        super(code);
        this.kind = 0;
        switch (code) {
            case 5 -> this.value = new ArrayList<Integer>();
            case 6 -> this.value = new ArrayList<Integer>();
            case 7 -> this.value = new ArrayList<Integer>();
            default -> {
                ArgumentErrors.raise("Invalid option code, must be one of DAU, DHU, N3U");
                throw null;
            }
        }
        ((ArrayList<Integer>) this.value).addAll(Arrays.stream(elements).boxed().collect(Collectors.toList()));
    }

    public MultiValueOption(int code) {
        super(code);
        this.kind = 1;
    }

    @Override
    public final void a(PacketReader packetReader) {
        switch (this.kind) {
            case 0 -> {
                ArrayList<Integer> values = (ArrayList<Integer>) this.value;
                values.clear();
                while (((ByteBuffer) packetReader.buffer).remaining() > 0) {
                    values.add(packetReader.readU8());
                }
            }
            default -> this.value = packetReader.readRemaining();
        }
    }

    @Override
    public final String b() {
        switch (this.kind) {
            case 0 -> {
                CodeFormatter convert;
                char code = this.code;
                if (code != '\u0005') {
                    if (code != '\u0006') {
                        if (code != '\u0007') {
                            StateErrors.raise("Unknown option code");
                            return null;
                        }
                        convert = new CodeFormatter((byte) 3);
                    } else {
                        convert = new CodeFormatter((byte) 2);
                    }
                } else {
                    convert = new CodeFormatter((byte) 1);
                }
                String valuesAsString = (String) ((ArrayList)
                    this.value).stream().map(convert).collect(Collectors.joining(", "));
                return StringHelper.appendAll(new StringBuilder("["), valuesAsString, "]");
            }
            default -> {
                return new StringBuilder().append("<").append(HexEncoder.encode((byte[]) this.value)).append(">").toString();
            }
        }
    }

    @Override
    public final void c(PacketWriter packetWriter) {
        switch (this.kind) {
            case 0 -> ((ArrayList<Integer>) this.value)
                .forEach(new ValueWriter(packetWriter, (byte) 0));
            default -> packetWriter.writeBytes((byte[]) this.value);
        }
    }
}
