/**
 * Two bind overloads, each copying its arguments into one group of DetailPanel fields (kind, key
 * and rank, or slot, quality, icon and detail) and leaving all other fields untouched.
 */
public final class DetailBinder {
    public static void bind(DetailPanel panel, int kind, short key, byte rank) {
        panel.kind = kind;
        panel.key = key;
        panel.rank = rank;
    }

    public static void bind(DetailPanel panel, byte slot, byte quality, int icon, Detail detail) {
        panel.slot = slot;
        panel.quality = quality;
        panel.icon = icon;
        panel.detail = detail;
    }
}
