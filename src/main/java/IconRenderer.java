/*
 * Draws one square cell from the horizontal strip GameData.useIcons, with the strip's height as
 * the cell size.
 */
import javax.microedition.lcdui.Graphics;

public final class IconRenderer {
    public static void draw(Graphics g, int icon, int x, int y, Object unused) {
        int size = GameData.useIcons.getHeight();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // Clips to the target cell and shifts the strip left by icon times size. With height 16
        // and icon 3 the strip is drawn at x-48 and only x to x+15 shows. The earlier clip is then
        // restored.
        g.setClip(x, y, size, size);
        g.drawImage(GameData.useIcons, x - icon * size, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
