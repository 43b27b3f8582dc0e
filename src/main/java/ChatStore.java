/*
 * A Packable item record made of public fields, plus three static lists shared across the app.
 * writeTo sends only itemId as a 4-byte int. readFrom reads nothing, so a reply routed to this
 * object leaves its fields as they were.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class ChatStore implements Packable {
    public int itemId;
    public String name;
    public byte type;
    public byte flag;
    public int color;
    public int value;
    public int imageId;
    public int iconIndex;
    public int price;
    public int strength;
    public int creativity;
    public int stamina;
    public int intellect;
    public int dodge;
    public int currentExp;
    public int levelUpPoints;
    public char[] data;

    /**
     * The chat tests place ImageEntry objects here and expect a "[0]" tag in chat text to become
     * an image tag carrying entry 0's imageId.
     */
    public static Vector entries = new Vector();
    public static Vector other = new Vector();
    public static Vector list = new Vector();

    public void writeTo(int code, DataOutputStream stream) throws Exception {
        stream.writeInt(itemId);
    }

    public void readFrom(int code, DataInputStream stream) throws Exception {
    }
}
