/**
 * An empty final class with no fields, methods or declared constructor.
 */
public final class SlotPanel {
}
