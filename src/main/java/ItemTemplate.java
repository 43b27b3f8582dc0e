/*
 * A record of name, level and two flags, with static shared instances and a table of known
 * templates.
 */
import java.util.Hashtable;

public final class ItemTemplate {
    public String name;
    public byte level;
    public boolean hasSkill;
    public boolean memoEnabled;

    public static int count;
    public static String label = "";
    public static ItemTemplate current = new ItemTemplate();
    public static ItemTemplate info = new ItemTemplate();
    public static Hashtable known = new Hashtable();

    /**
     * Looks the id up as an Integer key. A miss returns a new template named GameData.placeholder
     * that is not stored, so each miss gives a different object.
     */
    public static ItemTemplate find(int id) {
        ItemTemplate found = (ItemTemplate) known.get(new Integer(id));
        if (found == null) {
            found = new ItemTemplate();
            found.name = GameData.placeholder;
        }
        return found;
    }
}
