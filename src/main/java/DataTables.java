/**
 * A 128-slot table filled at class load; each slot holds a two-element Object[] of null and a new
 * int[] {500, 500}, so no two slots share an array.
 */
public final class DataTables {
    public static Object[] itemTable = new Object[128];

    static {
        for (int i = 0; i < itemTable.length; i++) {
            itemTable[i] = new Object[] { null, new int[] { 500, 500 } };
        }
    }
}
