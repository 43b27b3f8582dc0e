/*
 * Collects the client's shared state as static fields: account and input strings, the current
 * screen, message and entity lists, menu and hotkey tables, map tables and loaded images. No
 * instance is needed; other classes read and write these fields directly, as Friend does with
 * screen. Several tables are parallel and must stay aligned by index or shape, and the Image
 * fields stay null until loadImages assigns them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameData {
    public static Object sharedValue;
    /**
     * Friend.readFrom reads screen.type with no null check after each code 24 update.
     */
    public static Screen screen;
    public static String playerName = "";
    public static String accountName = "";
    public static String accountPassword = "";
    public static String phoneNumber = "";
    public static String nickname = "";
    public static String chatTarget = "";
    public static String guildName = "";
    public static String allianceName = "";
    public static String cardPassword = "";
    public static byte[] packetBuffer;
    public static int[] tempIndices;
    public static String hintText = "";
    public static String tradeText = "";
    public static String noticeText = "";
    public static String priceText = "";
    public static String amountText = "";
    public static String messageTitle = "";
    public static String messageText = "";
    public static String currentPassword = "";
    public static String newPassword = "";
    public static String confirmPassword = "";
    public static Vector chatMessages = new Vector();
    public static Vector systemMessages = new Vector();
    /**
     * menuLabels and menuHints have five slots, as do slotPanels, each statusLabels row and each
     * slotAttributes row.
     */
    public static String[] menuLabels = new String[5];
    public static String[] menuHints = new String[5];
    public static String[] dialogOptions = new String[2];
    public static int currentScreen;
    /**
     * These state values are plain statics, not constants. stateMain and stateMenu both hold 1, so
     * the two cannot be told apart by value.
     */
    public static int stateMain = 1;
    public static int stateIdle = 0;
    public static int stateMenu = 1;
    public static int stateBattle = 2;
    public static int stateShop = 3;
    public static int stateMap = 4;
    public static int stateChat = 5;
    public static int stateInventory = 6;
    /**
     * Friend.equals compares playerId only, so this can be found in Friend's lists by id.
     */
    public static Friend selectedFriend;
    public static boolean loggedIn;
    /**
     * savedData and background start null and are not set in this class.
     */
    public static byte[] savedData = null;
    public static Image background = null;
    public static SlotPanel[] slotPanels = new SlotPanel[5];
    public static Vector itemList = new Vector();
    public static Vector skillList = new Vector();
    /**
     * friendList and guildList are separate from Friend.friends and Friend.guildList, and
     * Friend.readFrom fills only its own lists.
     */
    public static Vector friendList = new Vector();
    public static Vector guildList = new Vector();
    public static Vector mailList = new Vector();
    public static Vector taskList = new Vector();
    public static long lastUpdateTime = 0;
    /**
     * sendCode and pingCode both hold 3, and all three are mutable bytes.
     */
    public static byte fetchCode = 2;
    public static byte sendCode = 3;
    public static byte pingCode = 3;
    public static byte pendingAction;
    public static boolean hasPendingSync;
    public static byte maxLevel = 11;
    public static int selectedIndex;
    public static int scrollOffset;
    public static int pageCount;
    /**
     * Holds the same one-character text that Friend.readFrom compares a looked-up name against
     * before taking it.
     */
    public static String placeholder = "?";
    public static byte menuState;
    public static byte tabIndex;
    public static byte cursorIndex;
    public static String statusText;
    /**
     * final fixes only the array reference; its four elements, and those of the other final tables
     * below, can still be replaced.
     */
    public static final String[] tabTitles = new String[] { "\u00c2\u0309n T\u00ean", "B\u00e2\u0323t T\u00ean guid",
        "Hi\u00ea\u0309n thi\u0323 t\u00ean", "Hi\u00ea\u0309n thi\u0323 t\u00ean,ti\u00eau \u0111\u00ea\u0300" };
    /**
     * Five rows of seven ints each; every row has the same length, so one column index is in range
     * for all rows.
     */
    public static final int[][] classColors = {
        {6184542, 4342081, 2565670, 13924682, 12598846, 6890018, 0},
        {8467771, 6039078, 4922653, 16744024, 16657920, 10098176, 1966337},
        {6430571, 5115991, 3671613, 16744393, 16720547, 10428010, 1638683},
        {5140077, 3363152, 1782579, 7077803, 1958258, 1080126, 72475},
        {7033128, 5651734, 4008714, 16768619, 14792221, 8086288, 1971201}
    };
    /**
     * menuItems, commandCodes and iconCodes each hold 35 entries and are read by the same index.
     * Positions 22 to 32 are blank labels, matched by -1 in both code arrays.
     */
    public static String[] menuItems = new String[] {
        "Thu\u0300ng \u0110\u00f4\u0300", "Nhi\u00ea\u0323m vu\u0323", "X.quanh",
        "Ti\u0300m \u0110\u01b0\u01a1\u0300ng", "Ba\u0309n \u0110\u00f4\u0300", "Mail", "Guid", "Nho\u0301m",
        "Ba\u0323n Be\u0300", "Hi\u00ea\u0309n thi\u0323 t\u00ean", "Khai tha\u0301c",
        "Chuy\u00ea\u0309n \u0111\u00f4\u0309i M.ti\u00eau",
        "Chuy\u00ea\u0309n \u0111\u00f4\u0300ng \u0111\u00f4\u0323i", "L\u00ean tr\u00ean",
        "Xu\u00f4\u0301ng d\u01b0\u01a1\u0301i", "Sang tra\u0301i", "Sang pha\u0309i", "Ma\u0301u", "Mana",
        "Ng\u01b0\u0323a", "pk", "T\u00e2\u0301n c\u00f4ng", "", "", "", "", "", "", "", "", "", "", "", "Combo1",
        "Combo2"
    };
    /**
     * Example pairings: index 0 pairs 14 with icon 209, and index 21 pairs 1000 with icon 13. The
     * last two codes, 1100 and 1101, sit beside the two labels that comboNames repeats.
     */
    public static int[] commandCodes = new int[] {
        14, 2, 25, 5, 8, 9, 27, 28, 26, 115, 211, 212, 213, 179, 180, 181, 182,
        214, 215, 203, 223, 1000, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1100, 1101
    };
    public static int[] iconCodes = new int[] {
        209, 218, 210, 215, 216, 223, 61, 211, 211, 217, 214, 212, 213, 221, 222,
        219, 220, 58, 67, 55, 62, 13, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 153, 155
    };
    /**
     * Same two strings as the last two menuItems entries.
     */
    public static String[] comboNames = new String[] { "Combo1", "Combo2" };
    /**
     * Two rows of five identical labels, the same shape as slotAttributes.
     */
    public static String[][] statusLabels = new String[][] {
        {"R\u00f4\u0303ng", "R\u00f4\u0303ng", "R\u00f4\u0303ng", "R\u00f4\u0303ng", "R\u00f4\u0303ng"},
        {"R\u00f4\u0303ng", "R\u00f4\u0303ng", "R\u00f4\u0303ng", "R\u00f4\u0303ng", "R\u00f4\u0303ng"}
    };
    public static int[][] slotAttributes = new int[2][5];
    public static Vector pendingRequests = new Vector();
    public static int frameCount = 0;
    /**
     * A 3 by 9 grid of commandCodes values, with -1 marking an empty cell; row 2 is all empty.
     * skillOverride, skillMapAlt, skillOverrideAlt, iconLabels and emptyLabels share this shape.
     */
    public static final int[][] skillMap = new int[][] {
        {1000, 179, 14, 181, 211, 182, 2, 180, 212},
        {1000, -1, -1, -1, -1, -1, -1, 223, 212},
        {-1, -1, -1, -1, -1, -1, -1, -1, -1}
    };
    /**
     * Starts with every cell at -1, the same value skillMap uses for an empty cell.
     */
    public static int[][] skillOverride = new int[][] {
        {-1, -1, -1, -1, -1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1, -1, -1, -1, -1}
    };
    /**
     * Each cell is the iconCodes entry for the command in the same skillMap cell. For example,
     * skillMap[0][1] is 179, found at commandCodes index 13, and iconCodes[13] is 221, the value
     * stored here; -1 cells match as well.
     */
    public static final int[][] skillMapAlt = new int[][] {
        {13, 221, 209, 219, 214, 220, 218, 222, 212},
        {13, -1, -1, -1, -1, -1, -1, 62, 212},
        {-1, -1, -1, -1, -1, -1, -1, -1, -1}
    };
    public static int[][] skillOverrideAlt = new int[][] {
        {-1, -1, -1, -1, -1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1, -1, -1, -1, -1}
    };
    /**
     * Each non-empty label begins with a tag carrying the number in the same skillMapAlt cell,
     * such as 13 for [0][0]. Cells that are -1 there are empty strings here.
     */
    public static final String[][] iconLabels = new String[][] {
        {"<\u56fe\u680713>t\u00e2\u0301n C\u00f4ng",
            "<\u56fe\u6807221>l\u00ean tr\u00ean", "<\u56fe\u6807209>thu\u0300ng \u0111\u00f4\u0300",
            "<\u56fe\u6807219>sang Tra\u0301i", "<\u56fe\u6807214>khai tha\u0301c", "<\u56fe\u6807220>sang pha\u0309i",
            "<\u56fe\u6807218>nhi\u00ea\u0323m Vu\u0323", "<\u56fe\u6807222>xu\u00f4\u0301ng d\u01b0\u01a1\u0301i",
            "<\u56fe\u6807212>chuy\u00ea\u0309n mu\u0323c ti\u00eau"},
        {"<\u56fe\u680713>t\u00e2\u0301n C\u00f4ng", "", "", "", "", "", "", "<\u56fe\u680762>pk",
            "<\u56fe\u6807212>chuy\u00ea\u0309n mu\u0323c ti\u00eau"},
        {"", "", "", "", "", "", "", "", ""}
    };
    /**
     * Blank counterpart of iconLabels, in the same 3 by 9 shape.
     */
    public static String[][] emptyLabels = new String[][] {
        {"", "", "", "", "", "", "", "", ""},
        {"", "", "", "", "", "", "", "", ""},
        {"", "", "", "", "", "", "", "", ""}
    };
    public static Image pwkImage;
    public static Image zbkImage;
    public static Image arImage;
    public static Image levelImage;
    public static Image levelNumbers;
    public static Image dollarImage;
    public static Image textFrame;
    public static Image yzImage;
    public static Image leaderImage;
    public static Image leaderImageAlt;
    /**
     * panelImages, bodyImages and headerImages are not assigned by loadImages and stay null until
     * other code sets them.
     */
    public static Image[] panelImages;
    public static Image[] txImages;
    public static Image[] skillImages;
    public static Image buffIcons;
    public static Image useIcons;
    public static Image taskIcons;
    public static Image defenceIcons;
    public static Image weaponIcons;
    public static Image hotkeyIcons;
    public static Image[] extraFrames;
    public static Image attackNumbers;
    public static Image attackSmallNumbers;
    public static Image defenseNumbers;
    public static Image defenseSmallNumbers;
    public static Image hpNumbers;
    public static Image pixelsImage;
    public static Image keyImage;
    public static Image[] bodyImages;
    public static Image[] headerImages;
    /**
     * 16 rows of 11 names. mapTable below has the same shape, and in every cell an empty name here
     * lines up with a 0 there, while a non-empty name lines up with a non-zero byte.
     */
    public static final String[][] mapNames = new String[][] {
        {"Nu\u0301i R\u00f4\u0300ng", "La\u0300ng H\u00f4\u0300",
            "\u0110\u00e2\u0301t c\u00e2\u0301m", "Xo\u0301m chi\u00ea\u0301n", "Tha\u0300nh Chu\u0309",
            "Ch\u00e2u Mai", "La\u0300ng du\u0303ng si\u0303", "", "", "", ""},
        {"Hoa\u0300ng gia", "Khai tha\u0300nh", "R\u01b0\u0300ng Amadon", "", "T\u00e2n c\u01b0\u01a1ng",
            "\u0110\u00f4\u0323ng quy\u0309", "\u5eca\u5ca9\u6d1e", "Lu\u0303ng th\u00e2\u0300n", "", "", ""},
        {"", "", "Xu\u00e2n B\u0103\u0301c", "\u0110\u00f4n hoa\u0300ng", "La\u0300ng chi\u00ea\u0301n",
            "Chi\u00ea\u0301n tr\u01b0\u01a1\u0300ng", "Gara", "Du\u0303ng si\u0303", "Mu\u0323c c\u01b0\u01a1ng",
            "\u0110\u00e2\u0301t thi\u00ea\u0300n", ""},
        {"", "", "Liuex", "Hoa\u0300ng Tha\u0300nh", "\u0110\u00e2\u0301t c.th\u00e2\u0300n", "\u788e\u9b42\u9635",
            "Vu\u0300ng Ma a\u0301m", "Khai la\u0300ng", "\u0110\u00e2\u0301t tha\u0301nh", "\u805a\u4e49\u5e84",
            "\u0110\u00e2\u0301t quy\u0309"},
        {"", "", "Long ch\u00e2u", "\u0110\u00f4\u0300ng B\u0103\u0300ng", "H\u00f4\u0300 Nooyo",
            "Kha\u0301nh D\u01b0\u01a1ng", "S\u01b0 \u0111\u00f4\u0323ng", "\u8944\u9633\u57ce",
            "Thi\u0323 tr\u00e2\u0301n", "Quan \u0110i\u00ea\u0300n", "\u8944\u6c34\u7801\u5934"},
        {"", "", "", "", "", "La\u0300ng Chao", "Soa\u0301i hoa\u0309", "Di\u00eam S\u01a1n",
            "\u0110\u00e2\u0301t Chim", "Tha\u0300nh L\u01a1\u0301n", ""},
        {"", "", "", "", "", "\u0110\u00e2\u0301t \u0111ua ng\u01b0\u0323a", "Gia\u0301o H\u00f4\u0323i",
            "Ha\u0300 T\u00e2y", "Ngoa\u0323i Tha\u0300h L\u01a1\u0301n", "", ""},
        {"", "", "", "", "", "", "T\u00f4 Ch\u00e2u", "Trung du", "LONG tha\u0300nh",
            "Tha\u0300nh Chi\u00ea\u0301n", ""},
        {"", "", "", "", "", "", "Quy\u0309 h\u0103\u0301c a\u0301m", "Harasama", "Hirusima", "Mu\u0323c da\u0303",
            ""},
        {"", "", "", "Nam Ha\u0300 Giang", "\u0110\u00f4ng Ha\u0300 Giang", "", "\u8944\u9633\u536b",
            "\u0110\u00e2\u0301t N\u00f4ng", "Vu\u0300g h\u0103\u0301c a\u0301m", "La\u0300ng L\u00f4i",
            "B\u0103\u0301c tha\u0300nh 4x"},
        {"", "", "", "Ngoa\u0323i \u00d4", "Ho\u0103\u0301c s\u01a1n", "Ngh\u00ea\u0323 An",
            "\u0110\u01b0\u01a1\u0300ng l\u01a1\u0301n", "La\u0300ng Tre", "Tha\u0300nh ha\u0323o", "T\u00f4 ch\u00e2u",
            "B\u0103\u0301c Hoa\u0309"},
        {"", "", "", "C\u00f4\u0309 Loa", "\u0110\u01b0\u01a1\u0300ng T\u01a1 Lu\u0323a", "\u0110\u00f4n Quang",
            "Vu\u0300ng \u0110\u00e2\u0301t C\u00e2\u0301m", "Vu\u0300ng D\u01b0a", "K\u00eanh xuy\u00ca",
            "R\u00f4\u0300ng Va\u0300ng", "Nam Hoa\u0309"},
        {"", "\u4e16\u5bb6\u8bd5\u70bc", "T\u00e2y Ta\u0323ng", "B\u0103\u0301c T.ta\u0323ng",
            "Quy\u0309 da\u0323 xoa", "", "Vu\u0300g A\u0301m h\u00f4\u0323", "Ngoa\u0323i Tha\u0300nh",
            "\u77e5\u5ba2\u576a", "Thi\u00ea\u0301u L\u00e2m Quy\u00ea\u0300n", "A\u0301m h\u00f4\u0323"},
        {"", "La\u0300ng Ca\u0301t", "Nam freg", "Tha\u0300nh ma", "\u0110\u00f4ng T1x",
            "Thung lu\u0303ng ch\u00ea\u0301t", "", "L\u00e2m hu\u0300ng", "La\u0300ng yoga", "", ""},
        {"", "Du\u0303ng si\u0303", "\u0110a\u0300o Vi\u00ean", "Nam T.ta\u0323ng", "Ha\u0300 Tha\u0300nh",
            "La\u0300ng freg", "Ho\u0103\u0301c hoa\u0309", "Thung lu\u0303ng", "", "", ""},
        {"", "", "", "", "", "T\u00e2y freg", "\u0110\u00f4ng freg", "", "", "", ""}
    };
    /**
     * Indexed like mapNames: for example, row 0 has seven non-zero bytes followed by four zeros,
     * matching its seven names and four blanks.
     */
    public static final byte[][] mapTable = new byte[][] {
        {23, 23, 23, 42, 32, 73, 11, 0, 0, 0, 0},
        {-50, 60, 11, 0, 23, 20, 52, 41, 0, 0, 0},
        {0, 0, 43, 43, 33, -50, -51, 13, 52, 41, 0},
        {0, 0, 73, 30, -50, -52, 33, 41, 23, 63, 31},
        {0, 0, 32, 52, 42, 23, 22, 73, 33, 30, 30},
        {0, 0, 0, 0, 0, 31, 43, 43, 43, -70, 0},
        {0, 0, 0, 0, 0, 42, 63, 30, -30, 0, 0},
        {0, 0, 0, 0, 0, 0, 32, 32, 21, -30, 0},
        {0, 0, 0, 0, 0, 0, 23, 52, 21, -31, 0},
        {0, 0, 0, 53, 51, 0, 63, 21, 43, 11, 31},
        {0, 0, 0, 63, 41, 53, 42, 13, 73, 22, 51},
        {0, 0, 0, 41, 42, 20, -52, 43, 43, 21, 51},
        {0, -41, -30, 31, -10, 0, -10, -50, 43, 62, 40},
        {0, 12, 43, 73, 42, 40, 0, 23, 40, 0, 0},
        {0, -42, 10, 32, 42, 63, 43, 20, 0, 0, 0},
        {0, 0, 0, 0, 0, 52, 50, 0, 0, 0, 0}
    };
    /**
     * Eight identical rows of four bytes; each row is its own array, so changing one leaves the
     * others intact.
     */
    public static byte[][] spriteData = new byte[][] {
        {1, 37, 0, 0},
        {1, 37, 0, 0},
        {1, 37, 0, 0},
        {1, 37, 0, 0},
        {1, 37, 0, 0},
        {1, 37, 0, 0},
        {1, 37, 0, 0},
        {1, 37, 0, 0}
    };

    /**
     * Loads each image resource through ImageLoader.load in order. One try covers all of them, so
     * the first exception stops the sequence and every later field keeps its previous value, which
     * is null on a first run.
     */
    public static void loadImages() {
        try {
            pwkImage = ImageLoader.load("/pwk.h");
            zbkImage = ImageLoader.load("/zbk.h");
            arImage = ImageLoader.load("/ar.h");
            levelImage = ImageLoader.load("/lv.h");
            levelNumbers = ImageLoader.load("/lvnum.h");
            buffIcons = ImageLoader.load("/bufficon.h");
            dollarImage = ImageLoader.load("/$.h");
            textFrame = ImageLoader.load("/txk.h");
            leaderImage = ImageLoader.load("/leader.h");
            leaderImageAlt = ImageLoader.load("/leader1.h");
            yzImage = ImageLoader.load("/yz.h");
            pixelsImage = ImageLoader.load("/pixels.h");
            attackNumbers = ImageLoader.load("/attbnum.h");
            attackSmallNumbers = ImageLoader.load("/attsnum.h");
            defenseNumbers = ImageLoader.load("/bjbnum.h");
            defenseSmallNumbers = ImageLoader.load("/bjsnum.h");
            hpNumbers = ImageLoader.load("/hxnum.h");
            useIcons = ImageLoader.load("/useicon.h");
            taskIcons = ImageLoader.load("/taskicon.h");
            defenceIcons = ImageLoader.load("/defenceicon.h");
            weaponIcons = ImageLoader.load("/weapicon.h");
            hotkeyIcons = ImageLoader.load("/hotkeyicon.h");
            // Chooses the key image by screen width: a width of 240 loads /key.h, and 480 or more
            // loads /key1.h.
            keyImage = ImageLoader.load(ImageLoader.screenWidth < 480 ? "/key.h" : "/key1.h");
            // extraFrames gets four slots here but no images, so its elements are null.
            extraFrames = new Image[4];
            txImages = new Image[4];
            // Paths are built from the index, giving /tx0.h through /tx3.h. The loop bound follows
            // the array length, and the skill loop below does the same with /skillk0.h to
            // /skillk3.h.
            for (int i = 0; i < txImages.length; i++) {
                txImages[i] = ImageLoader.load("/tx" + i + ".h");
            }
            skillImages = new Image[4];
            for (int i = 0; i < skillImages.length; i++) {
                skillImages[i] = ImageLoader.load("/skillk" + i + ".h");
            }
        } catch (Exception caught) {
            // The exception is only printed and the method returns normally, so callers cannot
            // tell whether every image loaded.
            caught.printStackTrace();
        }
    }
}
