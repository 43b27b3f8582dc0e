/*
 * Checks how Friend keeps the friends, enemies and guild lists in step with server packets: both
 * the ones the server sends at start and the ones the tests feed straight into readFrom.
 * Client.reset leaves these shared lists as earlier tests and the start-up packets left them. Most
 * checks therefore test membership rather than whole contents. The exception is the guild list,
 * which packet 105 rebuilds whole.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class FriendTest {
    @Before
    public void reset() throws Exception {
        Client.reset();
    }

    @Test
    public void serverListsFillFriendsEnemiesAndGuild() throws Exception {
        // contains succeeds with a freshly built Friend, so the lists match entries by equality on
        // the constructor's id, not by identity.
        assertTrue(Friend.friends.contains(new Friend(101)) && Friend.friends.contains(new Friend(102)));
        assertTrue(Friend.enemies.contains(new Friend(201)));
        assertFalse(Friend.friends.contains(new Friend(201)));
        assertTrue(Friend.guildList.contains(new Friend(301)) && Friend.guildList.contains(new Friend(302)));
        // The escaped tag is the same color tag the other tests write literally, here with white,
        // ffffff.
        assertTrue(AppMain.messageLog.lines.contains("<\u989c\u8272ffffff> MinhOnline"));
    }

    @Test
    public void sentFriendIsAddedOrRemovedWhenTheServerAnswers() throws Exception {
        ItemTemplate known = new ItemTemplate();
        known.name = "Quan";
        // A template under id 555 lets the answer fill in the name. Putting 555 in enemies first
        // shows that becoming a friend takes it out of that list.
        ItemTemplate.known.put(555, known);
        Friend.enemies.addElement(new Friend(555));
        Friend friend = new Friend(555);
        friend.relation = 1;
        // Packet 24 carries the id as an int, then the relation as one byte: 555 then 1, as the
        // next line expects.
        AppMain.network.send(friend, 24);
        Client.expect(24, 555, (byte) 1);
        Client.waitFor(() -> Friend.friends.contains(friend));
        assertEquals("Quan", friend.name);
        // The answer leaves 89 as the status, the same value packet 102 uses below for online.
        assertEquals(89, friend.onlineStatus);
        assertFalse(Friend.enemies.contains(friend));
        Friend removal = new Friend(555);
        removal.relation = 2;
        AppMain.network.send(removal, 24);
        // Relation 2 asks for removal, and the test waits until the answer has taken the id out of
        // friends.
        Client.waitFor(() -> !Friend.friends.contains(friend));
    }

    @Test
    public void relationsMoveThePlayerBetweenLists() throws Exception {
        Friend friend = new Friend(556);
        friend.relation = 4;
        // With code 24 the relation field alone drives readFrom, so a null stream is never read.
        // name stays null because no template for 556 was registered here.
        friend.readFrom(24, null);
        assertNull(friend.name);
        // Relation 4 adds to friends, 5 to enemies, 6 takes out of enemies, 7 out of the guild
        // list and 2 out of friends.
        assertTrue(Friend.friends.contains(friend));
        friend.relation = 5;
        friend.readFrom(24, null);
        assertTrue(Friend.enemies.contains(friend));
        friend.relation = 6;
        friend.readFrom(24, null);
        assertFalse(Friend.enemies.contains(friend));
        Friend.guildList.addElement(new Friend(556));
        friend.relation = 7;
        friend.readFrom(24, null);
        assertFalse(Friend.guildList.contains(friend));
        friend.relation = 2;
        friend.readFrom(24, null);
        assertFalse(Friend.friends.contains(friend));
    }

    @Test
    public void guildListIsRebuiltAloneAndOnlyFriendsGetStatusLines() throws Exception {
        int enemies = Friend.enemies.size();
        // Packet 105 body: a count byte of 2, then for each member an int id, a UTF name and one
        // byte.
        new Friend(0).readFrom(105, Client.stream((byte) 2, 301, "Tuan", (byte) -1, 303, "Vy", (byte) 0));
        assertEquals(Arrays.asList(new Friend(301), new Friend(303)), Friend.guildList);
        // An unchanged enemy count shows that the rebuild touches the guild list alone.
        assertEquals(enemies, Friend.enemies.size());
        int lines = AppMain.messageLog.lines.size();
        // Id 999 belongs to no friend, so even the online byte adds no status line.
        new Friend(0).readFrom(102, Client.stream(999, (byte) 89));
        assertEquals(lines, AppMain.messageLog.lines.size());
        new Friend(0).readFrom(102, Client.stream(101, (byte) 0));
        assertEquals("<\u989c\u8272ffffff> LanOffline", AppMain.messageLog.lines.lastElement());
        // Puts 101 back online, because the lists keep their state for later tests.
        new Friend(0).readFrom(102, Client.stream(101, (byte) 89));
    }
}
