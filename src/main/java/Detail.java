/**
 * Has no members; DetailPanel.detail and DetailBinder.bind use it only as a type.
 */
public final class Detail {
}
