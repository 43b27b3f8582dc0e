/*
 * A debug canvas that paints text: the top screen's type, the last three message-log lines, the
 * chat log, the list panel with the selected line marked, and the chat panel. UP and DOWN move
 * GameData.selectedIndex within GameData.chatMessages. FIRE passes the selected entry's first
 * element, or 0, to ChatInputForm.setupForm with this canvas's form. Its single BACK command pops
 * one screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class Tribe extends Canvas implements CommandListener {
    public static Tribe mainScreen = new Tribe();
    ChatInputForm form = new ChatInputForm();
    /**
     * The y position of the next line, reset to 0 on every paint and advanced by the font height
     * after each line.
     */
    private int y;

    public Tribe() {
        addCommand(new Command("Tr\u01a1\u0309 la\u0323i", Command.BACK, 1));
        setCommandListener(this);
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        y = 0;
        line(g, "screen " + GameData.screen.type);
        Vector log = AppMain.messageLog.lines;
        // Shows at most the last three lines; Math.max keeps the start at 0 when there are fewer.
        for (int i = Math.max(0, log.size() - 3); i < log.size(); i++) {
            line(g, (String) log.elementAt(i));
        }
        lines(g, ImageLoader.chatLog.lines, -1);
        // The line to mark is element 1 of the selected message; with an empty message list -1
        // marks nothing.
        lines(g, ImageLoader.listPanel.lines, GameData.chatMessages.isEmpty() ? -1 : selected(1));
        lines(g, AppMain.chatPanel.lines, -1);
    }

    private void lines(Graphics g, Vector lines, int marked) {
        for (int i = 0; i < lines.size(); i++) {
            line(g, (i == marked ? "> " : "") + lines.elementAt(i));
        }
    }

    private void line(Graphics g, String text) {
        g.drawString(text, 0, y, Graphics.TOP | Graphics.LEFT);
        y += g.getFont().getHeight();
    }

    private static int selected(int part) {
        // Throws if selectedIndex is outside chatMessages or the element is not an Integer.
        return ((Integer) ((Object[]) GameData.chatMessages.elementAt(GameData.selectedIndex))[part]).intValue();
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // UP stops at 0 and DOWN stops at the last entry; with no entries the DOWN bound is -1, so
        // the index does not move.
        if (action == UP && GameData.selectedIndex > 0) {
            GameData.selectedIndex--;
        } else if (action == DOWN && GameData.selectedIndex < GameData.chatMessages.size() - 1) {
            GameData.selectedIndex++;
        } else if (action == FIRE) {
            ChatInputForm.setupForm(GameData.chatMessages.isEmpty() ? 0 : selected(0), form);
        }
        repaint();
    }

    public void commandAction(Command cmd, Displayable disp) {
        // The only command added is BACK, so any command pops one screen, or just repaints when
        // the base screen is on top.
        EffectPlayer.resetState();
    }
}
