/*
 * Checks ItemEntry, whose instances list holds the entries the server pushes at start and in
 * answer to requests. Reading an entry also stores a pair of durations per type in
 * DataTables.itemTable. findByType looks an entry up by its type byte and gives null for an
 * unknown type.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ItemEntryTest {
    @Before
    public void reset() throws Exception {
        Client.reset();
    }

    /**
     * Each itemTable slot is an Object array whose second element is the int array of durations.
     */
    private static int[] duration(int type) {
        return (int[]) ((Object[]) DataTables.itemTable[type])[1];
    }

    @Test
    public void pushedEntriesAndTheirDurations() throws Exception {
        // Types 1 to 3 come from the start-up packets, which is why reset waits for instances to
        // be non-empty.
        ItemEntry speed = ItemEntry.findByType((byte) 1);
        assertEquals("Speed", speed.title);
        assertEquals(1, speed.rank);
        assertEquals(5, speed.subtype);
        assertEquals(2, speed.group);
        assertEquals("Shield", ItemEntry.findByType((byte) 2).title);
        assertEquals("Luck", ItemEntry.findByType((byte) 3).title);
        assertArrayEquals(new int[] {3000, 3000}, duration(1));
        assertArrayEquals(new int[] {500, 500}, duration(2));
        assertArrayEquals(new int[] {5000, 5000}, duration(3));
        assertNull(ItemEntry.findByType((byte) 99));
    }

    @Test
    public void requestIsSentOnlyWithMoney() throws Exception {
        ItemEntry power = new ItemEntry();
        power.type = 4;
        // With ItemTemplate.count at 0, sendRequest refuses with a message and sends nothing. At 1
        // it sends code 108 with the type byte, and the answer adds a Power entry for type 4.
        ItemTemplate.count = 0;
        power.sendRequest();
        assertEquals("<\u989c\u8272ff0000>K \u0111u\u0309 ti\u00ea\u0300n\uff01", AppMain.messageLog.lines.lastElement());
        ItemTemplate.count = 1;
        power.sendRequest();
        Client.expect(108, (byte) 4);
        Client.waitFor(() -> ItemEntry.findByType((byte) 4) != null);
        assertEquals("Power", ItemEntry.findByType((byte) 4).title);
        assertArrayEquals(new int[] {2000, 2000}, duration(4));
    }

    @Test
    public void listReplacesByTypeAndOneEntryKeepsTheFirst() throws Exception {
        // instances is copied here and put back in finally, so replacing entries does not reach
        // later tests.
        Vector saved = (Vector) ItemEntry.instances.clone();
        try {
            // Packet 107 holds a count byte, then for each entry a 108 byte, the fields of a 108
            // body and two more bytes. Two entries of type 9 leave only one, the later B.
            new ItemEntry().readFrom(107, Client.stream((byte) 2, (byte) 108, (byte) 9, (byte) 1, (short) 0, (byte) 0, 0,
                    "A", "a", (byte) 0, (byte) 16, (byte) 108, (byte) 9, (byte) 1, (short) 0, (byte) 0, 0, "B", "b",
                    (byte) 0, (byte) 16));
            assertEquals(1, ItemEntry.instances.size());
            assertEquals("B", ItemEntry.findByType((byte) 9).title);
            ItemEntry first = ItemEntry.findByType((byte) 9);
            ItemEntry second = new ItemEntry();
            // A lone 108 packet for a type already present keeps the existing entry, not the
            // reader that parsed it.
            second.readFrom(108, Client.stream((byte) 9, (byte) 1, (short) 0, (byte) 0, 0, "C", "c"));
            assertSame(first, ItemEntry.findByType((byte) 9));
            assertNotSame(second, ItemEntry.findByType((byte) 9));
            int[] before = duration(0).clone();
            // A type 0 entry whose int field is 7 leaves the type 0 durations as they were.
            new ItemEntry().readFrom(108, Client.stream((byte) 0, (byte) 1, (short) 0, (byte) 0, 7, "D", "d"));
            assertArrayEquals(before, duration(0));
        } finally {
            ItemEntry.instances = saved;
        }
    }
}
