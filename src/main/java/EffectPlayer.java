/**
 * Keeps the screen stack as a list linked through Screen.previous, with its top in
 * GameData.screen. The two-argument play pushes a new screen; resetState pops one; stopAll pops
 * down to the base screen, which has no previous; clearPanel empties ImageLoader.listPanel. Every
 * change except stopAll and the clear methods is followed by a repaint.
 */
public final class EffectPlayer {
    /**
     * The type is ignored here; the call only schedules a repaint.
     */
    public static void play(int type) {
        Tribe.mainScreen.repaint();
    }

    public static void play(int type, Object params) {
        GameData.screen = transform(GameData.screen, params, type);
        Tribe.mainScreen.repaint();
    }

    /**
     * Builds the new top without installing it; the tests use this to stack screens directly.
     */
    public static Screen transform(Screen from, Object params, int type) {
        Screen screen = new Screen(type, params);
        screen.previous = from;
        return screen;
    }

    public static void resetState() {
        // The base screen is never popped; a stack of 163 under 69 under 70 becomes 69 under 163
        // after one call.
        if (GameData.screen.previous != null) {
            GameData.screen = GameData.screen.previous;
        }
        Tribe.mainScreen.repaint();
    }

    /**
     * Does not repaint; clearAll relies on the caller to repaint.
     */
    public static void stopAll() {
        while (GameData.screen.previous != null) {
            GameData.screen = GameData.screen.previous;
        }
    }

    public static void clearPanel() {
        ImageLoader.listPanel.lines.removeAllElements();
    }

    public static void clearAll() {
        stopAll();
        clearPanel();
    }
}
