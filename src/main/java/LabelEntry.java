/**
 * Pairs an id with text, as built by CraftQuery.readFrom; extra is not set by the constructor and
 * stays null until something assigns it.
 */
public final class LabelEntry {
    public int id;
    public String text;
    public String extra;

    public LabelEntry(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
