/*
 * Static holder for the screen width, two text panels, seven load flags, a Config with a nested
 * Store, and a Sprites object. Sprites.release sets the GameData image fields to null, and reload
 * fills them again through GameData.loadImages. Also holds small image-loading and text helpers.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    public static int screenWidth;
    public static TextPanel chatLog = new TextPanel();
    public static TextPanel listPanel = new TextPanel();
    /**
     * Seven flags, all false at start.
     */
    public static boolean[] loadedFlags = new boolean[7];
    public static Config config = new Config();
    public static Sprites sprites = new Sprites();

    public static final class Config {
        public int count;
        public byte value;
        public Store store = new Store();
    }

    public static final class Store {
        public int seconds;
        public int limit;
    }

    public static final class Sprites {
        public void release() {
            // Until reload runs, any drawing that reads these fields fails; for example,
            // IconRenderer calls getHeight on useIcons.
            GameData.pwkImage = GameData.zbkImage = GameData.arImage = GameData.levelImage = GameData.levelNumbers = null;
            GameData.buffIcons = GameData.dollarImage = GameData.textFrame = GameData.leaderImage = null;
            GameData.leaderImageAlt = GameData.yzImage = GameData.pixelsImage = GameData.attackNumbers = null;
            GameData.attackSmallNumbers = GameData.defenseNumbers = GameData.defenseSmallNumbers = null;
            GameData.hpNumbers = GameData.useIcons = GameData.taskIcons = GameData.defenceIcons = null;
            GameData.weaponIcons = GameData.hotkeyIcons = GameData.keyImage = null;
            GameData.extraFrames = GameData.txImages = GameData.skillImages = null;
        }

        public void reload() {
            GameData.loadImages();
        }
    }

    /**
     * Loads a resource image by path; Image.createImage throws IOException when the resource
     * cannot be read.
     */
    public static Image load(String path) throws IOException {
        return Image.createImage(path);
    }

    public static int mapType(int type) {
        // Gives the absolute value, so -5 and 5 both map to 5; Integer.MIN_VALUE stays negative,
        // as Math.abs leaves it.
        return Math.abs(type);
    }

    /**
     * True only for a non-empty run of ASCII digits. A sign fails, so "-1" is false. There is no
     * length limit, so "99999999999" passes even though it is too large for an int.
     */
    public static boolean isNumber(String text) {
        if (text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
