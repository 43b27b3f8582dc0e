/**
 * Links a ChatStore to two byte fields; the chat tests put these in ChatStore.entries and use
 * value as an input cap.
 */
public final class ImageEntry {
    public ChatStore entry;
    public byte mode;
    public byte value;
}
