/*
 * Describes an entry keyed by its type byte and keeps entries read from the stream in the static
 * instances list. Code 107 clears the list and reads a counted batch; each element is parsed by a
 * nested readFrom with its own code, followed by a grade byte and a packed group byte. Code 108
 * reads one entry, updates the duration slots of its DataTables.itemTable row, and adds the entry
 * if its type is new.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class ItemEntry implements Packable {
    public byte type;
    public byte rank;
    public short power;
    public String title;
    public String description;
    public byte grade;
    public byte group;
    public byte subtype;
    public int duration;
    public byte mode;

    /**
     * Sends the request for this entry, or shows a warning when the count is below one.
     */
    public final void sendRequest() {
        // Below one, a red message is shown and nothing is sent.
        if (ItemTemplate.count < 1) {
            AppMain.messageLog.showMessage("K \u0111u\u0309 ti\u00ea\u0300n\uff01", 0xff0000);
            return;
        }
        AppMain.network.send(this, 108);
    }

    /**
     * If code == 108: writes the type byte.
     */
    public final void writeTo(int code, DataOutputStream stream) throws Exception {
        if (code == 108) {
            stream.writeByte(this.type);
        }
    }

    /**
     * code 108: reads type, rank (stored minus one), power, mode, duration, title, description.
     * code 107: reads a list of ItemEntry from the stream.
     */
    public final void readFrom(int code, DataInputStream stream) throws Exception {
        if (code == 107) {
            instances.removeAllElements();
            int count = stream.read();
            int i = 0;
            while (i < count) {
                ItemEntry entry;
                (entry = new ItemEntry()).readFrom(stream.read(), stream);
                // When the nested code is 108, the entry is already in instances by now, unless an
                // entry of that type was there before.
                entry.grade = stream.readByte();
                entry.group = stream.readByte();
                // The low four bits give subtype, and the sign-extended high bits minus one give
                // group. For example, 0x35 yields subtype 5 and group 2, and -1 yields subtype 15
                // and group -2.
                entry.subtype = (byte)(entry.group & 15);
                entry.group = (byte)((entry.group >> 4) - 1);
                int idx;
                if ((idx = instances.indexOf(entry)) != -1) {
                    instances.setElementAt(entry, idx);
                } else {
                    instances.addElement(entry);
                }
                i++;
            }
        } else if (code == 108) {
            this.type = stream.readByte();
            // A byte of 1 becomes rank 0, and 0 becomes -1.
            this.rank = (byte)(stream.readByte() - 1);
            this.power = stream.readShort();
            this.mode = stream.readByte();
            this.duration = stream.readInt();
            // itemTable[type][1][0] and [1]: 500 when duration is 0, else duration * 1000
            Object[] row;
            int[] durations;
            int millis;
            // Type 0, negative types and types past the table end leave the table alone. A
            // duration of 0 gives 500 and a duration of 3 gives 3000, written to both slots.
            if (this.type > 0 && this.type < DataTables.itemTable.length) {
                row = (Object[])DataTables.itemTable[this.type];
                durations = (int[])row[1];
                millis = this.duration == 0 ? 500 : this.duration * 1000;
                durations[1] = millis;
                durations[0] = millis;
            }
            this.title = AppMain.readString(stream);
            this.description = AppMain.readString(stream);
            // An existing entry of the same type stays in the list, so this newer object is not
            // stored.
            if (instances.indexOf(this) == -1) {
                instances.addElement(this);
            }
        }
    }

    public static Vector instances = new Vector();
    public static byte defaultType;

    public static ItemEntry findByType(byte type) {
        ItemEntry probe = new ItemEntry();
        probe.type = type;
        int idx;
        if ((idx = instances.indexOf(probe)) != -1) {
            return (ItemEntry)instances.elementAt(idx);
        }
        return null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof ItemEntry) {
            return ((ItemEntry)obj).type == this.type;
        }
        return false;
    }
}
