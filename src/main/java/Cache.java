/*
 * A Hashtable whose only addition is a constructor that passes the initial capacity through.
 */
import java.util.Hashtable;

public final class Cache extends Hashtable {
    public Cache(int capacity) {
        super(capacity);
    }
}
