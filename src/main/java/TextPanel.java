/*
 * A growable list of display lines that Tribe.paint draws in order.
 */
import java.util.Vector;

public final class TextPanel {
    public Vector lines = new Vector();

    public void addHeader(String text) {
        lines.removeAllElements();
        lines.addElement(text);
    }

    public void addLine(String text) {
        lines.addElement(text);
    }

    public void showMessage(String text, int color) {
        // The bit at 0x1000000 forces seven hex digits and substring(1) drops it, so 0xff0000
        // gives "ff0000" and 0xff gives "0000ff".
        addLine("<颜色" + Integer.toHexString(0x1000000 | color).substring(1) + ">" + text);
    }
}
