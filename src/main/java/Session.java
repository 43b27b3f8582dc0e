/**
 * Holds a level and one ItemTemplate created with the session; current() returns that same object
 * on every call.
 */
public final class Session {
    public int lv;
    private ItemTemplate role = new ItemTemplate();

    public ItemTemplate current() {
        return role;
    }
}
