/*
 * Checks ItemDescriber, which writes an item's description as tagged text lines into
 * ImageLoader.chatLog. It also compares two pieces of equipment, formats names and numbers, draws
 * icons and decides whether an item may be used. Items are ChatStore objects built by item and
 * equipment, whose data array holds per-item numbers at fixed positions. The tests read the log
 * lines back. When use is refused they read the last line of AppMain.messageLog, and when it
 * succeeds they read the packet the server printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ItemDescriberTest {
    /**
     * Line logged when the class check turns down an item's type; it is compared exactly as
     * written.
     */
    static final String UNFIT = "<颜色ff0000>\u0110\u00f4\u0300 k phu\u0300 h\u01a1\u0323p";
    /**
     * Line logged when a potion or elixir is used again while its cooldown runs.
     */
    static final String COOLING = "<颜色ff0000>药品冷却中！";

    @Before
    public void reset() throws Exception {
        Client.reset();
        // Both the session lv and the current character's level are 3. Items of level 3 pass the
        // level check and level 4 fails it.
        AppMain.session.lv = 3;
        AppMain.session.current().level = 3;
    }

    /**
     * Every item gets id 77, which the use packets echo back. Each int is cast into the char array
     * data, so only values up to 65535 survive unchanged.
     */
    static ChatStore item(int type, String name, int... data) {
        ChatStore item = new ChatStore();
        item.type = (byte) type;
        item.name = name;
        item.itemId = 77;
        item.data = new char[data.length];
        for (int i = 0; i < data.length; i++) {
            item.data[i] = (char) data[i];
        }
        return item;
    }

    /**
     * data[0] is the level and data[1] a stat shown as 10. data[6] and data[11] are bonus stats
     * shown as 7 and +3. data[22] holds 2 in both its high and low byte, which is 514. data[23]
     * and data[24] are current and maximum durability, shown as 8/40.
     */
    static ChatStore equipment(int type, int level, int durability) {
        int[] data = new int[25];
        data[0] = level;
        data[1] = 10;
        data[6] = 7;
        data[11] = 3;
        data[22] = 2 << 8 | 2;
        data[23] = durability;
        data[24] = 40;
        ChatStore item = item(type, "宗师的剑", data);
        item.price = 100;
        return item;
    }

    static String log(int line) {
        // A negative argument counts back from the end, so log(-1) is the last line and log(-2)
        // the one before it.
        return (String) ImageLoader.chatLog.lines.elementAt(line < 0 ? ImageLoader.chatLog.lines.size() + line : line);
    }

    @Test
    public void equipmentShowsStatsGemsEnhancementBindAndDurability() {
        // Slot -1 adds no header line. Level 5 is above the player's 3 and is drawn in red, while
        // the level 1 items below are white.
        ItemDescriber.showItemInfo(-1, equipment(61, 5, 8));
        assertEquals(Arrays.asList("<颜色f69140>宗师的剑", "<颜色ffffff>南少林套装", "Gia\u0301  100",
                "<颜色ff0000>lv  5<颜色ffffff>", "T\u00e2\u0301n c\u00f4ng 10", "<颜色40f651>S\u01b0\u0301c ma\u0323nh 7",
                "<颜色45f7f3>\u0111a\u0301/l\u00f4\u0303  <增效20><增效0>", "<颜色40f651>\u0110a\u0301 T\u0103ng ma\u0301u +3",
                "<颜色ffffff>N\u00e2ng C\u00e2\u0301p Tri\u0300nh \u0110\u00f4\u0323  2",
                "<颜色ffffff>Tr\u01b0a r\u0103\u0300ng bu\u00f4\u0323c", "<颜色ff0000>耐久  8/40"), ImageLoader.chatLog.lines);
    }

    @Test
    public void eachKindShowsItsOwnBlock() {
        // For type 2, data[0] is the level and data[1] the amount restored, shown as +50. Each
        // call replaces the log, so whole-list comparisons work.
        ChatStore potion = item(2, "x", 1, 50);
        potion.price = 5;
        ItemDescriber.showItemInfo(-1, potion);
        assertEquals(Arrays.asList("<颜色ffffff>x", "<颜色ffffff>Ma\u0301u", "Gia\u0301  5", "<颜色ffffff>lv  1<颜色ffffff>",
                "T\u0103ng  +50"), ImageLoader.chatLog.lines);
        // Slot 0 adds a header line before the name. For type 4, data[1] appears as a stat and
        // data[6] as a duration of 30.
        ItemDescriber.showItemInfo(0, item(4, "x", 1, 2, 0, 0, 0, 0, 30));
        assertEquals(Arrays.asList("<颜色ff00ff>当前装备", "<颜色ffffff>x", "<颜色ffffff>Th\u01b0\u0323c ph\u00e2\u0309m", "Gia\u0301  0",
                "<颜色ffffff>lv  1<颜色ffffff>", "<颜色55e947>S\u01b0\u0301c ma\u0323nh 2", "<颜色fdf656>持续时间  30"),
                ImageLoader.chatLog.lines);
        // Type 24 takes its numbers from the strength, currentExp and levelUpPoints fields instead
        // of data.
        ChatStore soul = item(24, "x");
        soul.strength = 3;
        soul.currentExp = 10;
        soul.levelUpPoints = 2;
        ItemDescriber.showItemInfo(-1, soul);
        assertEquals(Arrays.asList("<颜色ffffff>x", "<颜色ffffff>s\u01b0\u0301c ma\u0323nh  <颜色00ff00>3",
                "<颜色ffffff>当前经验  <颜色ffff00>10", "<颜色ffffff>\u0110i\u00ea\u0309m t\u0103ng c\u00e2\u0301p  <颜色ffff00>2"),
                ImageLoader.chatLog.lines);
        // Slot 1 writes a different header than slot 0. Type 21 prints its data as text, so 'a'
        // and 'b' become ab.
        ItemDescriber.showItemInfo(1, item(21, "x", 'a', 'b'));
        assertEquals(Arrays.asList("<颜色ff00ff>k \u0111c trang bi\u0323", "<颜色ffffff>x", "<颜色ffffff>商城道具", "ab"),
                ImageLoader.chatLog.lines.subList(ImageLoader.chatLog.lines.size() - 4, ImageLoader.chatLog.lines.size()));
        // Type 41 labels data[6] differently from type 61 and writes durability in white. log(3)
        // and log(5) pick lines by position.
        ItemDescriber.showItemInfo(-1, equipment(41, 1, 11));
        assertEquals("<颜色ffffff>\u0110.b\u00ea\u0300n  11/40", log(-1));
        assertEquals("<颜色ffffff>lv  1<颜色ffffff>", log(3));
        assertEquals("<颜色40f651>Dame 7", log(5));
    }

    @Test
    public void comparisonShowsBothSidesOfEquipmentOnly() {
        // Each stat appears as old >> new, for example level 5 >> 6 and durability 8/40 >> 9/40.
        ItemDescriber.showItemComparison(equipment(61, 5, 8), equipment(62, 6, 9));
        assertTrue(ImageLoader.chatLog.lines.contains("<颜色ffffff>c\u00e2\u0301p  5 >> 6"));
        assertTrue(ImageLoader.chatLog.lines.contains("<颜色40f651>S\u01b0\u0301c ma\u0323nh 7 >> 7"));
        assertEquals("<颜色ffffff>\u0110.b\u00ea\u0300n  8/40 >> 9/40", log(-1));
        // Types 61 and 41 put data[6] under different labels, so each label shows 0 on the side
        // whose type lacks it.
        ItemDescriber.showItemComparison(equipment(61, 5, 8), equipment(41, 6, 9));
        assertTrue(ImageLoader.chatLog.lines.contains("<颜色40f651>S\u01b0\u0301c ma\u0323nh 7 >> 0"));
        assertTrue(ImageLoader.chatLog.lines.contains("<颜色40f651>Dame 0 >> 7"));
        // A non-equipment side replaces the whole comparison with a single red line.
        ItemDescriber.showItemComparison(equipment(61, 5, 8), item(2, "x", 1, 5));
        assertEquals(Arrays.asList("<颜色ff0000>k so sa\u0301nh \u0111c"), ImageLoader.chatLog.lines);
    }

    @Test
    public void namesNumbersAndIcons() {
        assertEquals("40f651", ItemDescriber.colorForName("好汉的刀"));
        assertEquals("00ffff", ItemDescriber.colorForName("义士的宗师的刀"));
        assertEquals("f7ec34", ItemDescriber.colorForName("八级石"));
        // A name with none of the known parts falls back to white, ffffff.
        assertEquals("ffffff", ItemDescriber.colorForName("刀"));
        assertEquals(2, ItemDescriber.getQualityLevel("完美的刀"));
        assertEquals(4, ItemDescriber.getQualityLevel("神秘的刀"));
        assertEquals(0, ItemDescriber.getQualityLevel("二等刀"));
        // Digits are grouped in threes with spaces and the minus sign stays outside the groups, so
        // -999 has no space.
        assertEquals("1 234 567", ItemDescriber.formatNumber(1234567));
        assertEquals("-1 000", ItemDescriber.formatNumber(-1000));
        assertEquals("250 000", ItemDescriber.formatNumber(250000));
        assertEquals("-999", ItemDescriber.formatNumber(-999));
        // data[22] of 514 counts as enhanceable and 3 does not. A type 20 item with data[1] of 2
        // is not enhanceable either.
        assertTrue(ItemDescriber.isEnhanceable(equipment(41, 1, 1)));
        ChatStore bound = equipment(41, 1, 1);
        bound.data[22] = 3;
        assertFalse(ItemDescriber.isEnhanceable(bound));
        assertFalse(ItemDescriber.isEnhanceable(item(20, "x", 0, 2, 0)));
        List<String> calls = new ArrayList<>();
        ChatStore icon = item(2, "x");
        // The stub Graphics records a 1 by 1 clip at (10, 20) and the image drawn at x 7, three
        // left of the clip, from GameData.useIcons.
        icon.iconIndex = 0x103;
        ItemDescriber.drawItemIcon(new Graphics() {
            public void setClip(int x, int y, int width, int height) {
                calls.add("clip " + x + " " + y + " " + width + " " + height);
            }

            public void drawImage(Image image, int x, int y, int anchor) {
                calls.add((image == GameData.useIcons) + " " + x + " " + y);
            }
        }, 10, 20, icon);
        assertEquals(Arrays.asList("clip 10 20 1 1", "true 7 20"), calls.subList(0, 2));
    }

    @Test
    public void usingItemsSendsTheirPackets() throws Exception {
        // Type 4 sends code 78 with id 77, and type 21 sends 117 with 1 before the id.
        assertTrue(ItemDescriber.tryUseItem(item(4, "x", 1)));
        Client.expect(78, 77);
        assertTrue(ItemDescriber.tryUseItem(item(21, "x", 1)));
        Client.expect(117, 1, 77);
    }

    @Test
    public void levelAndClassChecksRefuse() throws Exception {
        // Level 4 is above the 3 set in reset, so the item is refused with a message and no
        // packet.
        assertFalse(ItemDescriber.tryUseItem(item(43, "x", 4)));
        assertEquals("<颜色ff0000>K \u0111u\u0309 lv", AppMain.messageLog.lines.lastElement());
        // At level 3, types 69, 52 and 44 pass the class check, while 61, 51 and 45 below are
        // refused with UNFIT.
        assertTrue(ItemDescriber.tryUseItem(item(69, "x", 3)));
        assertTrue(ItemDescriber.tryUseItem(item(52, "x", 3)));
        assertTrue(ItemDescriber.tryUseItem(item(44, "x", 3)));
        int[] refused = {61, 51, 45};
        for (int type : refused) {
            // Clearing the log first means lastElement can only be the line this attempt wrote.
            AppMain.messageLog.lines.removeAllElements();
            assertFalse(ItemDescriber.tryUseItem(item(type, "x", 3)));
            assertEquals(UNFIT, AppMain.messageLog.lines.lastElement());
        }
        // An item with empty data is still used and sends 78.
        assertTrue(ItemDescriber.tryUseItem(item(17, "x")));
        Client.expect(78, 77);
    }

    @Test
    public void potionsAndElixirsCoolDown() throws Exception {
        // Fresh cooldown arrays start at zero, so the first use of types 2 and 3 succeeds and a
        // second one straight after is refused.
        GameManager.potionCooldowns = new int[2];
        GameManager.elixirCooldowns = new int[2];
        for (int type = 2; type <= 3; type++) {
            assertTrue(ItemDescriber.tryUseItem(item(type, "x", 1)));
            Client.expect(78, 77);
            AppMain.messageLog.lines.removeAllElements();
            assertFalse(ItemDescriber.tryUseItem(item(type, "x", 1)));
            assertEquals(COOLING, AppMain.messageLog.lines.lastElement());
        }
        // Type 4 falls under neither cooldown, so it is used right after the potions.
        assertTrue(ItemDescriber.tryUseItem(item(4, "x", 1)));
        Client.expect(78, 77);
    }

    @Test
    public void refreshAsksOnlyForHeldLists() throws Exception {
        // refreshLists asks only for a list that holds entries: one mail entry brings 47, an empty
        // mail list sends nothing, and an item entry brings 94.
        GameData.mailList.addElement("mail");
        ItemDescriber.refreshLists();
        Client.expect(47);
        GameData.mailList.removeAllElements();
        ItemDescriber.refreshLists();
        GameData.itemList.addElement("item");
        ItemDescriber.refreshLists();
        GameData.itemList.removeAllElements();
        // The 94 is read after itemList is emptied, because expect takes packets already queued.
        Client.expect(94);
    }
}
