/**
 * A mutable record with public fields and no behavior, filled field by field or through
 * DetailBinder.bind.
 */
public final class DetailPanel {
    public String label;
    public int icon;
    public int maxAmount;
    public int amount;
    public byte slot;
    public byte quality;
    public byte state;
    public int kind;
    public short key;
    public byte rank;
    public Detail detail;
}
