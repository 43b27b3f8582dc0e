/*
 * JUnit tests that drive ChatInputForm through the Client helper. Client.key(FIRE) opens the form
 * for the selected message, Client.press triggers a command by its label, Client.expect checks a
 * sent code, channel and text, and Client.shows checks the current displayable. The tests cover
 * channel commands, feature flags, the 40-character limit, emoticons, private messages, the field
 * each screen type writes, numeric clamping, the GM prefix, inline entry and tag formatting.
 * Client.reset runs before each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.Supplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

public class ChatInputFormTest {
    /**
     * Command labels that the tests compare with the form's labels and pass to Client.press.
     */
    static final String WORLD = "PM.th\u00ea\u0301 gi\u01a1\u0301i";
    static final String EXIT = "Thoa\u0301t";
    static final String POST = "Post \u0111\u00f4\u0300";
    /**
     * Counts up from 10, so each check call types a different value and a field left over from an
     * earlier call cannot pass.
     */
    private int texts = 10;

    @Before
    public void reset() throws Exception {
        Client.reset();
    }

    /**
     * Adds entries {100 + i, i}: element 0 is what Tribe passes to setupForm on FIRE, and element
     * 1 is the list-panel line Tribe marks.
     */
    private static void keys(int count) {
        for (int i = 0; i < count; i++) {
            GameData.chatMessages.addElement(new Object[] {100 + i, i});
        }
    }

    @Test
    public void chatChannelsSendTheFormattedText() throws Exception {
        Friend friend = new Friend(101);
        friend.name = "Lan";
        GameData.selectedFriend = friend;
        // With a selected friend, memoEnabled set and serverId 1, the form offers the friend's
        // name and five channel commands between Post and Exit.
        ItemTemplate.info.memoEnabled = true;
        AppMain.serverId = 1;
        ChatInputForm form = Client.key(Canvas.FIRE);
        Client.shows(form);
        assertEquals(40, form.inputField.getMaxSize());
        assertEquals(Arrays.asList("\u8868\u60c5", POST, "Lan", "PM.khu v\u01b0\u0323c", WORLD, "PM.guid",
                "PM.nho\u0301m", "PM.tra\u0323i", EXIT), Client.labels(form));
        String[] labels = {"Lan", "PM.khu v\u01b0\u0323c", WORLD, "PM.guid", "PM.nho\u0301m", "PM.tra\u0323i"};
        // Each label is paired with its channel: the friend's id 101, or a negative channel id.
        // Each send uses code 138 and turns "<b>" into "[b]", then returns to the main screen.
        int[] channels = {101, -3, -4, -5, -1, -7};
        for (int i = 0; i < labels.length; i++) {
            form.inputField.setString("hi <b>");
            Client.press(form, labels[i]);
            Client.expect(138, channels[i], "hi [b]");
            Client.shows(Tribe.mainScreen);
        }
        // Puts the two globals back so later tests start from the defaults.
        ItemTemplate.info.memoEnabled = false;
        AppMain.serverId = 0;
    }

    @Test
    public void featureFlagsHideTheirChannels() throws Exception {
        // Clearing flag 7 before FIRE leaves only two channel commands. Setting it back right
        // after FIRE does not change the labels, which shows the commands are fixed when the form
        // is built.
        AppMain.featureFlags[7] = false;
        ChatInputForm form = Client.key(Canvas.FIRE);
        AppMain.featureFlags[7] = true;
        assertEquals(Arrays.asList("\u8868\u60c5", POST, "PM.khu v\u01b0\u0323c", "PM.tra\u0323i", EXIT), Client.labels(form));
    }

    @Test
    public void textOverFortyStaysInTheForm() throws Exception {
        ChatInputForm form = Client.key(Canvas.FIRE);
        Client.shows(form);
        // "[0]" plus 37 x's is 40 characters, but the image tag for entry 0 (id 123) takes 7
        // characters, making 44. The form stays open and nothing is sent.
        form.inputField.setString("[0]" + "x".repeat(37));
        ChatStore store = new ChatStore();
        store.imageId = 123;
        ImageEntry posted = new ImageEntry();
        posted.entry = store;
        ChatStore.entries.addElement(posted);
        Client.press(form, WORLD);
        ChatStore.entries.removeAllElements();
        assertSame(form, AppMain.display.getCurrent());
        form.inputField.setString("ok");
        Client.press(form, WORLD);
        // Short text on the same form is sent on channel -4.
        Client.expect(138, -4, "ok");
    }

    @Test
    public void exitEmoticonsAndPost() throws Exception {
        ChatInputForm form = Client.key(Canvas.FIRE);
        Client.press(form, EXIT);
        Client.shows(Tribe.mainScreen);
        form = Client.key(Canvas.FIRE);
        form.inputField.setString("a");
        // The emoticon command opens AppMain.emojiScreen; firing SELECT_COMMAND with index 5 goes
        // through AppMain.commandAction and appends the tag for 5.
        Client.press(form, "\u8868\u60c5");
        Client.shows(AppMain.emojiScreen);
        AppMain.emojiScreen.setSelectedIndex(5, true);
        Client.fire(AppMain.emojiScreen, List.SELECT_COMMAND);
        Client.shows(form);
        assertEquals("a[\u8868\u60c55]", form.inputField.getString());
        Client.press(form, POST);
        // Post stores the form in sharedValue and pushes screen 198 on top of the base screen 163.
        assertSame(form, GameData.sharedValue);
        assertEquals(198, GameData.screen.type);
        assertEquals(163, GameData.screen.previous.type);
        Client.shows(Tribe.mainScreen);
    }

    @Test
    public void privateMessageGoesToTheFriendAndClosesTwoScreens() throws Exception {
        Friend friend = new Friend(102);
        GameData.selectedFriend = friend;
        // Stacks 69 and 70 over 163. A private message shows only Ok and Exit, and sending with Ok
        // pops both screens back to 163.
        GameData.screen = EffectPlayer.transform(EffectPlayer.transform(GameData.screen, null, 69), null, 70);
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals(40, form.inputField.getMaxSize());
        assertEquals(Arrays.asList("\u8868\u60c5", POST, "Ok", EXIT), Client.labels(form));
        form.inputField.setString("hello");
        Client.press(form, "Ok");
        Client.expect(138, 102, "hello");
        assertEquals(163, GameData.screen.type);
        // With 70 over a base of 69, Exit leaves 69 on top.
        GameData.screen = EffectPlayer.transform(new Screen(69, null), null, 70);
        Client.press(Client.key(Canvas.FIRE), EXIT);
        assertEquals(69, GameData.screen.type);
    }

    @Test
    public void downAndFireOpenTheSecondFieldAndOkStoresIt() throws Exception {
        // On screen 245 DOWN moves to index 1, where FIRE opens a 16-character field that Ok
        // stores as confirmPassword; UP then returns to index 0.
        GameData.screen = new Screen(245, null);
        keys(2);
        Client.key(Canvas.DOWN);
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals(1, GameData.selectedIndex);
        assertEquals(16, form.inputField.getMaxSize());
        form.inputField.setString("secret");
        Client.press(form, "Ok");
        assertEquals("secret", GameData.confirmPassword);
        Client.shows(Tribe.mainScreen);
        Client.key(Canvas.UP);
        assertEquals(0, GameData.selectedIndex);
    }

    /**
     * Rebuilds the message list, selects index, and pushes the screen with params {null, label}
     * only when its type is not already on top. It then checks the field's max size and that Ok
     * writes the typed text into the given field.
     */
    private void check(int type, int keys, int index, int max, Supplier<String> field) throws Exception {
        GameData.chatMessages.removeAllElements();
        keys(keys);
        GameData.selectedIndex = index;
        if (GameData.screen.type != type) {
            GameData.screen = EffectPlayer.transform(GameData.screen, new Object[] {null, "T\u00ean guid\uff1a"}, type);
        }
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals("screen " + type, max, form.inputField.getMaxSize());
        String text = String.valueOf(texts++);
        form.inputField.setString(text);
        Client.press(form, "Ok");
        assertEquals("screen " + type, text, field.get());
    }

    @Test
    public void eachScreenStoresTheTextInTheFieldOfItsKey() throws Exception {
        // Gives option 0 a starting value before screen 243 writes it.
        GameData.dialogOptions[0] = "";
        check(243, 1, 0, 8, () -> GameData.dialogOptions[0]);
        check(237, 1, 0, 50, () -> GameData.tradeText);
        check(236, 1, 0, 8, () -> GameData.amountText);
        check(233, 1, 0, 8, () -> GameData.chatTarget);
        check(194, 1, 0, 5, () -> GameData.nickname);
        check(245, 2, 0, 16, () -> GameData.newPassword);
        check(208, 3, 0, 16, () -> GameData.currentPassword);
        check(208, 3, 1, 16, () -> GameData.newPassword);
        check(208, 3, 2, 16, () -> GameData.confirmPassword);
        check(246, 1, 0, 16, () -> GameData.currentPassword);
        check(103, 2, 0, 8, () -> GameData.priceText);
        check(103, 2, 1, 8, () -> GameData.amountText);
        check(197, 2, 0, 50, () -> GameData.allianceName);
        check(197, 2, 1, 50, () -> GameData.cardPassword);
        check(196, 1, 0, 50, () -> GameData.guildName);
        check(192, 2, 0, 16, () -> GameData.accountName);
        check(192, 2, 1, 16, () -> GameData.accountPassword);
        // Screen 191 maps by entry count: with 3 entries index 2 is the 11-character phone number,
        // but with 4 entries index 2 is the 5-character nickname and index 3 the phone number.
        check(191, 3, 2, 11, () -> GameData.phoneNumber);
        check(191, 4, 2, 5, () -> GameData.nickname);
        check(191, 4, 3, 11, () -> GameData.phoneNumber);
        check(152, 2, 0, 16, () -> GameData.messageTitle);
        check(152, 2, 1, 50, () -> GameData.messageText);
        check(35, 1, 0, 8, () -> GameData.priceText);
        check(18, 2, 0, 2, () -> GameData.allianceName);
        check(18, 2, 1, 50, () -> GameData.guildName);
        check(139, 1, 0, 5, () -> GameData.chatTarget);
        // On screen 205 a sharedValue of 1 opens a 6-character field prefilled with "Combo2", and
        // Ok writes comboNames[1].
        GameData.sharedValue = 1;
        GameData.screen = new Screen(205, null);
        GameData.chatMessages.removeAllElements();
        keys(1);
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals(6, form.inputField.getMaxSize());
        assertEquals("Combo2", form.inputField.getString());
        form.inputField.setString("Lien");
        Client.press(form, "Ok");
        assertEquals("Lien", GameData.comboNames[1]);
    }

    @Test
    public void defaultsAndTheKeySuffixAfterScreen134() throws Exception {
        // Screen 139 over 134 opens a 1-character field; "5" is stored with one extra character
        // appended. Reopening uses params[1] as the title, shows "5" without the suffix, and
        // pressing Ok again stores the same value.
        GameData.screen = EffectPlayer.transform(new Screen(134, null), new Object[] {null, "Ph\u00edm"}, 139);
        GameData.chatTarget = "";
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals(1, form.inputField.getMaxSize());
        form.inputField.setString("5");
        Client.press(form, "Ok");
        assertEquals("5\u952e", GameData.chatTarget);
        form = Client.key(Canvas.FIRE);
        assertEquals("Ph\u00edm", form.getTitle());
        assertEquals("5", form.inputField.getString());
        Client.press(form, "Ok");
        assertEquals("5\u952e", GameData.chatTarget);
        GameData.screen = new Screen(35, null);
        // Screen 35 prefills its field from priceText.
        GameData.priceText = "77";
        keys(1);
        assertEquals("77", Client.key(Canvas.FIRE).inputField.getString());
        GameData.screen = new Screen(152, null);
        keys(1);
        // On screen 152, index 1 (the message text) offers the emoticon command.
        GameData.selectedIndex = 1;
        assertTrue(Client.labels(Client.key(Canvas.FIRE)).contains("\u8868\u60c5"));
    }

    @Test
    public void numberFieldsClampAndShowOnTheirLine() throws Exception {
        GameData.screen = new Screen(131, null);
        keys(2);
        ImageLoader.listPanel.addHeader("seconds");
        ImageLoader.listPanel.addLine("count");
        String[] typed = {"2500", "0", "999999"};
        int[] seconds = {2, 1, 150};
        for (int i = 0; i < typed.length; i++) {
            ChatInputForm form = Client.key(Canvas.FIRE);
            assertEquals(6, form.inputField.getMaxSize());
            form.inputField.setString(typed[i]);
            Client.press(form, "Ok");
            assertEquals(seconds[i], ImageLoader.config.store.seconds);
            assertEquals("<\u8f93\u5165\u6570\u5b57" + seconds[i] * 1000 + ">", ImageLoader.listPanel.lines.elementAt(0));
        }
        GameData.selectedIndex = 1;
        ChatInputForm form = Client.key(Canvas.FIRE);
        form.inputField.setString("0");
        Client.press(form, "Ok");
        assertEquals(1, ImageLoader.config.count);
        assertEquals("<\u8f93\u5165\u6570\u5b571>", ImageLoader.listPanel.lines.elementAt(1));
        form = Client.key(Canvas.FIRE);
        form.inputField.setString("");
        Client.press(form, "Ok");
        assertSame(form, AppMain.display.getCurrent());
    }

    @Test
    public void rowValuesAreCappedAndLimitsWrittenOnTheLastLine() throws Exception {
        ImageEntry row = new ImageEntry();
        row.value = 20;
        GameData.screen = new Screen(41, new Object[] {null, row});
        keys(1);
        ImageLoader.listPanel.addHeader("name");
        ImageLoader.listPanel.addLine("value");
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals(2, form.inputField.getMaxSize());
        form.inputField.setString("35");
        Client.press(form, "Ok");
        assertEquals(20, ImageLoader.config.value);
        form.inputField.setString("7");
        Client.press(form, "Ok");
        assertEquals(7, ImageLoader.config.value);
        assertEquals("<\u8f93\u5165\u6570\u5b577>", ImageLoader.listPanel.lines.elementAt(1));
        GameData.screen = new Screen(98, null);
        form = Client.key(Canvas.FIRE);
        form.inputField.setString("12345");
        Client.press(form, "Ok");
        assertEquals(12345, ImageLoader.config.store.limit);
        assertEquals("<\u8f93\u5165\u6570\u5b5712345>", ImageLoader.listPanel.lines.elementAt(1));
    }

    @Test
    public void gmMessageIsSentWithItsPrefix() throws Exception {
        // Screen 48 shows its own title and sends Ok text on channel -4 with "gmm" in front, so
        // "kick" becomes "gmmkick".
        GameData.screen = new Screen(48, null);
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals("Pm.Guid", form.getTitle());
        form.inputField.setString("kick");
        Client.press(form, "Ok");
        Client.expect(138, -4, "gmmkick");
    }

    @Test
    public void inlineCodeEntryWritesTheChatPanel() throws Exception {
        AppMain.inlineMode = AppMain.inlineActive = true;
        AppMain.chatPanel.addHeader("a");
        AppMain.chatPanel.addLine("b");
        AppMain.chatPanel.addLine("c");
        GameData.screen = new Screen(48, null);
        ChatInputForm form = Client.key(Canvas.FIRE);
        assertEquals(8, form.inputField.getMaxSize());
        assertEquals(Arrays.asList("Ok", EXIT), Client.labels(form));
        form.inputField.setString("12345678");
        Client.press(form, "Ok");
        assertEquals("12345678", AppMain.inlineText);
        assertEquals(Arrays.asList("a", "<\u8f93\u5165\u6587\u5b5712345678>", "c"), AppMain.chatPanel.lines);
        Client.shows(Tribe.mainScreen);
        assertTrue(Client.painted().contains("<\u8f93\u5165\u6587\u5b5712345678>"));
    }

    @Test
    public void postedItemsAndEmoticonsBecomeTags() throws Exception {
        ChatStore store = new ChatStore();
        store.imageId = 123;
        ImageEntry posted = new ImageEntry();
        posted.entry = store;
        ChatStore.entries.addElement(posted);
        ChatInputForm form = Client.key(Canvas.FIRE);
        form.inputField.setString("look [0]");
        Client.press(form, WORLD);
        // "[0]" with one posted entry becomes the image tag with id 123.
        Client.expect(138, -4, "look <\u56fe\u7247123>");
        // Emoticon 5 becomes an angle-bracket tag while 30 stays as typed, matching the list's
        // range of 0 to 29. "[1]" stays as typed because only entry 0 exists.
        assertEquals("<\u8868\u60c55> [\u8868\u60c530]", ChatInputForm.formatChatText("[\u8868\u60c55] [\u8868\u60c530]", 40));
        assertEquals("[1] [\u8868\u60c52]", ChatInputForm.formatChatText("[1] [\u8868\u60c52]", 40));
        // A typed "<" or ">" becomes a square bracket, so users cannot write tags directly.
        assertEquals("[a] [0]", ChatInputForm.formatChatText("<a> [0]", 40));
        assertEquals("a] <\u56fe\u7247123>", ChatInputForm.formatChatText("a> [0]", 40));
        // Output stops before a tag that would pass the limit. 30 x's plus the 7-character image
        // tag is 37, over 36; 35 x's plus a 6-character emoticon tag is 41, over 40.
        assertEquals("x".repeat(30), ChatInputForm.formatChatText("x".repeat(30) + "[0] tail", 36));
        assertEquals("x".repeat(35), ChatInputForm.formatChatText("x".repeat(35) + "[\u8868\u60c512]", 40));
        ChatStore.entries.removeAllElements();
    }
}
