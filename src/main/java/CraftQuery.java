/*
 * A Packable request that sends one byte, level. Its reply is an unsigned count byte followed by
 * that many pairs of a 4-byte id and a UTF string, appended as LabelEntry objects to the static
 * results list. Earlier results are not cleared.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class CraftQuery implements Packable {
    public byte level;

    public static Vector results = new Vector();

    public void writeTo(int code, DataOutputStream stream) throws Exception {
        stream.writeByte(level);
    }

    public void readFrom(int code, DataInputStream stream) throws Exception {
        // read() gives -1 at end of stream, so an empty body runs the loop zero times.
        int count = stream.read();
        for (int i = 0; i < count; i++) {
            results.addElement(new LabelEntry(stream.readInt(), AppMain.readString(stream)));
        }
    }
}
