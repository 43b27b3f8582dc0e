/*
 * Checks MenuEntry, the NPC menu. buildActions fills actions from the NPC type, loadTargets asks
 * the server for that NPC's targets and shares them through entityMap, and refreshState folds
 * target kinds into state. performAction sends a packet, opens a screen or asks with an Alert
 * first. Each action is an Object array whose first element is the type byte and, for target
 * actions, whose second is a MenuTarget. Entries are built with npc and acting, and the tests read
 * the printed packets and the screen left in GameData.screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenuEntryTest {
    /**
     * Label of the confirming command on question dialogs.
     */
    static final String YES = "Co\u0301";

    @Before
    public void reset() throws Exception {
        Client.reset();
        // An empty label builds actions as for a player without one; eachNpcTypeOffersItsActions
        // sets it to member to get the other lists.
        ItemTemplate.label = "";
    }

    /**
     * Binding a Detail gives the entry its panel. The panel checks later read back info npc and
     * amount 4.
     */
    static MenuEntry npc(int key, int type) {
        MenuEntry entry = new MenuEntry();
        entry.itemKey = (short) key;
        entry.typeCode = (byte) type;
        entry.info = "npc";
        entry.amount = 4;
        entry.bindDetail(new Detail());
        return entry;
    }

    static List<Integer> actions(MenuEntry entry) {
        List<Integer> types = new ArrayList<>();
        // Only the type byte of each action is collected.
        for (Object action : entry.actions) {
            types.add((int) (Byte) ((Object[]) action)[0]);
        }
        return types;
    }

    /**
     * The actions hold only the listed type bytes, so performAction(0) runs exactly the first one
     * on an entry with key 9.
     */
    static MenuEntry acting(int... types) {
        MenuEntry entry = npc(9, 1);
        entry.actions = new Vector();
        for (int type : types) {
            entry.actions.addElement(new Object[] {(byte) type});
        }
        return entry;
    }

    /**
     * Waits until the shown screen is an Alert with exactly this text.
     */
    static Alert dialog(String text) throws Exception {
        Client.waitFor(() -> AppMain.display.getCurrent() instanceof Alert
                && ((Alert) AppMain.display.getCurrent()).getString().equals(text));
        return (Alert) AppMain.display.getCurrent();
    }

    @Test
    public void guildNpcBuildsActionsAndLoadsItsTargets() throws Exception {
        MenuEntry guild = npc(7, -20);
        // Type -20 asks with code 41 and the key, and the answer brings actions to 14.
        guild.buildActions();
        Client.expect(41, (short) 7);
        Client.waitFor(() -> guild.actions.size() == 14);
        assertEquals(Arrays.asList(20, 66, 23, 33, 24, 25, 38, 81, 21, 22, 104, 57, 0, 0), actions(guild));
        assertEquals(0, guild.state);
        assertEquals(0, guild.panel.state);
        // loadTargets sends 34 with the key. The answer holds two targets, the first a quest with
        // id 21, kind 18 and one text line, and the list is stored in entityMap under the key.
        guild.loadTargets();
        Client.expect(34, (short) 7);
        Client.waitFor(() -> guild.targets.size() == 2);
        MenuTarget quest = (MenuTarget) guild.targets.elementAt(0);
        assertEquals(21, quest.id);
        assertEquals(18, quest.kind);
        assertEquals(Arrays.asList("Kill 5 wolves"), quest.view.lines);
        assertSame(guild.targets, MenuEntry.entityMap.get((short) 7));
        // Action 1 opens screen 147 with the targets as its params.
        guild.performAction(1);
        assertEquals(147, GameData.screen.type);
        assertSame(guild.targets, GameData.screen.params);
        // reset(true) removes the entityMap entry and clears loaded.
        guild.reset(true);
        assertNull(MenuEntry.entityMap.get((short) 7));
        assertFalse(guild.loaded);
    }

    @Test
    public void eachNpcTypeOffersItsActions() {
        // With label member, type 10 offers only 104, while the empty label adds 57.
        ItemTemplate.label = "member";
        assertEquals(Arrays.asList(104), built(10));
        assertEquals(Arrays.asList(104), built(104));
        assertEquals(Arrays.asList(28, 27, 26, 87, 92, 104), built(28));
        assertEquals(Arrays.asList(26, 87, 92, 104), built(26));
        assertEquals(Arrays.asList(83, 109, 104), built(83));
        // Level 11 on the current template replaces 109 with 110 and 111 in the type 83 list.
        ItemTemplate.current.level = 11;
        assertEquals(Arrays.asList(83, 110, 111, 104), built(83));
        ItemTemplate.current.level = 0;
        assertEquals(Arrays.asList(79, 120, 104), built(79));
        ItemTemplate.label = "";
        assertEquals(Arrays.asList(104, 57), built(10));
        // After reset(false) a second buildActions leaves actions empty. reset(true) allows a full
        // rebuild, giving 99, 74, 104, 57 for type 99.
        MenuEntry once = npc(1, 99);
        once.buildActions();
        once.reset(false);
        once.buildActions();
        assertTrue(once.actions.isEmpty());
        once.reset(true);
        once.buildActions();
        assertEquals(Arrays.asList(99, 74, 104, 57), actions(once));
        // describeAction picks text by type. Type 5 changes with the current character's level,
        // using classNames[3] at 0 and classNames[2] at 4, and 108 has no text.
        assertEquals("Tha\u0300nh l\u00e2\u0323p guid", MenuEntry.describeAction(-20));
        assertEquals("25ch\u00ea\u0301 ta\u0323o \u0111\u00f4\u0300", MenuEntry.describeAction(27));
        assertEquals("\u0110u\u0323c L\u00f4\u0303", MenuEntry.describeAction(85));
        assertEquals("Ho\u0323c" + MenuEntry.classNames[3] + "Vo\u0303 thu\u00e2\u0323t", MenuEntry.describeAction(5));
        AppMain.session.current().level = 4;
        assertEquals("Ba\u0323n pha\u0309i ho\u0323c" + MenuEntry.classNames[2] + "Vo\u0303 Thu\u00e2\u0323t\uff01",
                MenuEntry.describeAction(5));
        AppMain.session.current().level = 0;
        assertEquals("", MenuEntry.describeAction(108));
    }

    static List<Integer> built(int type) {
        MenuEntry entry = npc(1, type);
        entry.buildActions();
        return actions(entry);
    }

    /**
     * Marks the entry loaded before loadTargets. Request 50 goes out with no key; every other code
     * here goes out with the key as a short.
     */
    static MenuEntry load(int key, int type, int request, Predicate<MenuEntry> answered) throws Exception {
        MenuEntry entry = npc(key, type);
        entry.loaded = true;
        entry.loadTargets();
        Client.expect(request, request == 50 ? new Object[0] : new Object[] {(short) key});
        Client.waitFor(() -> answered.test(entry));
        return entry;
    }

    @Test
    public void targetsOfEachKindComeFromTheServerAndAreShared() throws Exception {
        ChatStore.list.removeAllElements();
        // Type 52 asks with 52 and fills targets with ImageEntry objects of mode 99, whose entry
        // carries id, name, type and color 65535.
        ImageEntry sword = (ImageEntry) load(20, 52, 52, e -> e.targets.size() == 2).targets.elementAt(0);
        assertEquals(Arrays.asList(99, 501, "Sword", 41, 65535), Arrays.asList((int) sword.mode, sword.entry.itemId,
                sword.entry.name, (int) sword.entry.type, sword.entry.color));
        // A second entry with key 20 reuses the list in entityMap. It sends no request, or the
        // next expect would fail.
        MenuEntry shared = npc(20, 52);
        shared.loaded = true;
        shared.loadTargets();
        assertSame(MenuEntry.entityMap.get((short) 20), shared.targets);
        // Other types fill other shapes: 83 gives Object arrays of a name and two shorts, -119
        // asks with 121 and gets LabelEntry teams, and 104 fills messages instead of targets.
        Object[] gate = (Object[]) load(21, 83, 83, e -> e.targets.size() == 2).targets.elementAt(0);
        assertEquals(Arrays.asList("Gate", (short) 10, (short) 20), Arrays.asList(gate));
        LabelEntry team = (LabelEntry) load(22, -119, 121, e -> e.targets.size() == 2).targets.elementAt(0);
        assertEquals(Arrays.asList(701, "Red", "Fire team"), Arrays.asList(team.id, team.text, team.extra));
        LabelEntry hello = (LabelEntry) ((Object[]) load(23, 104, 104, e -> e.messages.size() == 2).messages.elementAt(0))[1];
        assertEquals("1.Hello", hello.text);
        // Type 50 fills the shared ChatStore.list rather than the entry's targets.
        load(24, 50, 50, e -> ChatStore.list.size() == 2);
        ImageEntry ring = (ImageEntry) ChatStore.list.elementAt(0);
        assertEquals(Arrays.asList(601, "Ring", 41, 1, 1000), Arrays.asList(ring.entry.itemId, ring.entry.name,
                (int) ring.entry.type, (int) ring.mode, ring.entry.value));
        int other = ChatStore.other.size();
        // Key 0 with type 52 adds its two goods to ChatStore.other.
        load(0, 52, 52, e -> ChatStore.other.size() == other + 2);
        MenuEntry quests = npc(25, 1);
        quests.targets = new Vector();
        // With screen 147 open, a 34 answer makes the targets its params and sets its index back
        // to 0.
        GameData.screen = new Screen(147, null);
        GameData.screen.index = 5;
        quests.readFrom(34, Client.stream((byte) 1, (short) 1, "q", "f"));
        assertSame(quests.targets, GameData.screen.params);
        assertEquals(0, GameData.screen.index);
        // With targets null, packet 26 creates the list itself, here with two elements.
        quests.targets = null;
        quests.readFrom(26, Client.stream((byte) 2));
        assertEquals(2, quests.targets.size());
        // Type 30 stores nothing in entityMap for its key.
        MenuEntry none = npc(26, 30);
        none.loaded = true;
        none.loadTargets();
        assertNull(MenuEntry.entityMap.get((short) 26));
    }

    /**
     * Each action carries a target of the given kind, and every call checks that the panel mirrors
     * the folded state.
     */
    static int state(int... kinds) {
        MenuEntry entry = acting();
        for (int kind : kinds) {
            MenuTarget target = new MenuTarget();
            target.kind = (byte) kind;
            entry.actions.addElement(new Object[] {(byte) 0, target});
        }
        entry.refreshState();
        assertEquals(entry.state, entry.panel.state);
        return entry.state;
    }

    @Test
    public void targetKindsFoldIntoTheState() throws Exception {
        assertEquals(0, state(8, 3));
        assertEquals(1, state(1, 5));
        assertEquals(-1, state(5));
        assertEquals(2, state(0, 2, 1));
        assertEquals(-1, state());
        MenuTarget known = new MenuTarget();
        known.id = 98;
        known.kind = 1;
        MenuTarget.all.addElement(known);
        MenuEntry entry = acting();
        // Packet 41 keeps only actions whose target id is already in MenuTarget.all and reuses
        // that object. Id 99 is dropped and 98 kept, which gives state 1 from its kind.
        entry.readFrom(41, Client.stream((byte) 2, (byte) 2, (short) 99, "new", (byte) 2, (short) 98, "known"));
        assertEquals(1, entry.actions.size());
        assertSame(known, ((Object[]) entry.actions.elementAt(0))[1]);
        assertEquals(1, entry.state);
        // setStatus writes to the panel, which also holds label npc, kind 2, key 9 and both
        // amounts 4.
        entry.setStatus((byte) 3);
        assertEquals(3, entry.panel.state);
        assertEquals(Arrays.asList("npc", 2, (short) 9, 4, 4), Arrays.asList(entry.panel.label, entry.panel.kind,
                entry.panel.key, entry.panel.amount, entry.panel.maxAmount));
    }

    /**
     * performAction sends code 0 with no body before any packet of its own.
     */
    static MenuEntry act(int type) throws Exception {
        MenuEntry entry = acting(type);
        assertTrue(entry.performAction(0));
        Client.expect(0);
        return entry;
    }

    static void sends(int type, int code, Object... fields) throws Exception {
        act(type);
        Client.expect(code, fields);
    }

    @Test
    public void actionsSendTheirPackets() throws Exception {
        // Each call names the action type, then the code and fields of the packet it sends after
        // the 0.
        sends(48, 138, -3, "gmsc");
        sends(43, 27, 6, 1);
        sends(53, 139, 0);
        sends(60, 57, (byte) 0);
        sends(71, 122, (byte) 1);
        sends(77, 117, 4, 0);
        sends(79, 135, -1, 0, 0);
        sends(95, 140, (short) 0);
        sends(99, 144, (short) 9);
        sends(109, 57, (byte) 7);
        // Action 38 sends 145, empties contacts and opens screen 226. Action 55 sends 99 with 6
        // and opens 17.
        Friend.contacts.addElement(new Friend(1));
        sends(38, 145);
        assertTrue(Friend.contacts.isEmpty());
        assertEquals(226, GameData.screen.type);
        sends(55, 99, 6);
        assertEquals(17, GameData.screen.type);
        // An entry with no actions returns false but still sends 0.
        assertFalse(acting().performAction(0));
        Client.expect(0);
    }

    @Test
    public void questionsAskBeforeSending() throws Exception {
        // Action 21 asks first. Pressing the confirming command sends 33 with 1 and returns to the
        // main screen.
        act(21);
        Client.press(dialog("Bạn" + MenuEntry.guildActionNames[0] + " Nó\uff1f"), YES);
        Client.expect(33, 1);
        Client.shows(Tribe.mainScreen);
        act(101);
        Client.press(dialog("Bạn sửa tất cả đồ?"), YES);
        Client.expect(1248);
        act(33);
        // Answering with the other command sends nothing; the next packet expected comes from a
        // later action.
        Client.press(dialog("B muốn chuyển T.báo\uff1f"), "Không");
        // Above lv 10, action 40 only shows a dialog with a single OK command.
        AppMain.session.lv = 11;
        act(40);
        assertEquals(Arrays.asList("OK"), Client.labels(dialog("Bạn phải nhỏ hơn lv 10!")));
        AppMain.session.lv = 0;
        // Without hasSkill, 41 only informs with OK, while 42 asks and sends 27 with 5. With
        // hasSkill, 41 asks and sends 27 with 4.
        ItemTemplate.current.hasSkill = false;
        act(41);
        Client.press(dialog("Nhóm có thể" + MenuEntry.actionNames[1]), "OK");
        act(42);
        Client.press(dialog("Bạn muốn" + MenuEntry.actionNames[2] + " Nó\uff1f"), YES);
        Client.expect(27, 5);
        ItemTemplate.current.hasSkill = true;
        act(41);
        Client.press(dialog("Bạn muốn" + MenuEntry.actionNames[1] + " Nó\uff1f"), YES);
        Client.expect(27, 4);
        ItemTemplate.current.hasSkill = false;
        AppMain.session.current().level = 0;
        // Action 5 at level 0 sets the level to -5 before asking, YES sends 58, and a repeated
        // action 5 keeps -5.
        act(5);
        assertEquals(-5, AppMain.session.current().level);
        Client.press(dialog("B chỉ đc học 1 phái võ<颜色40f651>" + MenuEntry.classNames[3]
                + "<颜色ffffff>bạn học?"), YES);
        Client.expect(58);
        act(5);
        assertEquals(-5, AppMain.session.current().level);
        AppMain.session.current().level = 0;
        sends(48, 138, -3, "gmsc");
    }

    @Test
    public void actionsOpenTheirScreens() throws Exception {
        // 35 opens screen 136 and 36 opens 18. Action 36 also empties listPanel and leaves a
        // screen whose previous has no previous.
        act(35);
        assertEquals(136, GameData.screen.type);
        ImageLoader.listPanel.addHeader("x");
        act(36);
        assertEquals(18, GameData.screen.type);
        assertNull(GameData.screen.previous.previous);
        assertTrue(ImageLoader.listPanel.lines.isEmpty());
        // 67 and 102 set params to 7 and 12. 83 takes the second element of the current params
        // array.
        act(67);
        assertEquals(7, GameData.screen.params);
        act(102);
        assertEquals(12, GameData.screen.params);
        GameData.screen.params = new Object[] {null, "x"};
        act(83);
        assertEquals("x", GameData.screen.params);
        // Action 52 marks its goods with mode 99 and opens screen 125.
        MenuEntry goods = acting(52);
        goods.targets = new Vector();
        goods.targets.addElement(new ImageEntry());
        goods.performAction(0);
        Client.expect(0);
        assertEquals(99, ((ImageEntry) goods.targets.elementAt(0)).mode);
        assertEquals(125, GameData.screen.type);
        // A type 0 action with a kind 2 target sends 23 with 1, the target id 5 and key 9, then
        // opens a screen with the target as params.
        MenuTarget target = new MenuTarget();
        target.id = 5;
        target.kind = 2;
        MenuEntry entry = acting();
        entry.actions.addElement(new Object[] {(byte) 0, target});
        entry.performAction(0);
        Client.expect(0);
        Client.expect(23, 1, 5, 9);
        assertSame(target, GameData.screen.params);
    }

    @Test
    public void craftingChatAndInfoAskTheServer() throws Exception {
        // Action 27 sends 130 with 25 and opens 221. The answer replaces the old result with two
        // entries.
        CraftQuery.results.addElement("old");
        sends(27, 130, (byte) 25);
        assertEquals(221, GameData.screen.type);
        Client.waitFor(() -> CraftQuery.results.size() == 2);
        assertEquals("Iron sword", ((LabelEntry) CraftQuery.results.elementAt(0)).text);
        // Action 104 asks for key 9 with 104 and opens a screen whose params is the entry.
        // Performing its last message action sends only 0.
        MenuEntry chat = act(104);
        Client.expect(104, (short) 9);
        assertSame(chat, GameData.screen.params);
        Client.waitFor(() -> chat.messages.size() == 2);
        chat.performAction(chat.actions.size() - 1);
        Client.expect(0);
        // Action 78 asks with key -2 and opens screen 148, whose params is a MenuEntry that
        // receives the messages.
        act(78);
        Client.expect(104, (short) -2);
        assertEquals(148, GameData.screen.type);
        Client.waitFor(() -> ((MenuEntry) GameData.screen.params).messages.size() == 2);
    }

    @Test
    public void tournamentReleasesAndReloadsTheImages() throws Exception {
        // Action 120 sends 124, opens 144 and empties inventory. It also reloads GameData.useIcons
        // as a new image and fills skillImages.
        Image old = GameData.useIcons;
        AppMain.inventory.addElement("item");
        sends(120, 124);
        assertEquals(144, GameData.screen.type);
        assertTrue(AppMain.inventory.isEmpty());
        assertNotSame(old, GameData.useIcons);
        assertTrue(GameData.useIcons != null && GameData.skillImages[3] != null);
    }
}
