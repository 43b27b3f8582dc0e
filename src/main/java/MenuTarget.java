/*
 * A menu entry parsed from a reply and able to send an action about itself. readFrom takes kind
 * from the format argument, then reads a 2-byte id and a UTF string.
 */
import java.io.DataInputStream;
import java.util.Vector;

public final class MenuTarget {
    public short id;
    public String text;
    public String flag;
    public byte kind;
    public TextPanel view = new TextPanel();

    public static Vector all = new Vector();

    public void readFrom(int format, DataInputStream stream) throws Exception {
        kind = (byte) format;
        id = stream.readShort();
        text = AppMain.readString(stream);
    }

    /**
     * Sends code 23 with a 12-byte body: action, the target's id and npcKey, each as a 4-byte int.
     */
    public static void apply(MenuTarget target, int action, short npcKey) {
        AppMain.open(new int[] { action, target.id, npcKey }, 23);
    }

    /**
     * Only id counts, so Vector lookups such as all.contains treat two targets with the same id as
     * the same entry.
     */
    public boolean equals(Object obj) {
        return obj instanceof MenuTarget && ((MenuTarget) obj).id == id;
    }
}
