/**
 * A node of the screen stack: type selects the screen, params carries its data, and previous links
 * to the screen below; the four int fields start at zero.
 */
public final class Screen {
    public int type;
    public Object params;
    public Screen previous;
    public int index;
    public int target;
    public int pending;
    public int phase;

    public Screen(int type, Object params) {
        this.type = type;
        this.params = params;
    }
}
