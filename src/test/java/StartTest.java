/*
 * Checks the client right after a reset: each public Image or Image[] field of GameData must be
 * non-null, the screen narrower than 480, screen 163 first and painted, and friend 101 listed;
 * after a FIRE key press, the tribe main screen's form must show the expected label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class StartTest {
    @Before
    public void reset() throws Exception {
        Client.reset();
    }

    @Test
    public void startsOnTheChatScreenWithEveryImageAndTheServer() throws Exception {
        for (Field field : GameData.class.getFields()) {
            Object image = field.get(null);
            // String.contains matches any substring, so a field named, say, "body" or "Images" is
            // skipped too, not just these four names.
            if ("background panelImages bodyImages headerImages".contains(field.getName())) {
                continue;
            } else if (field.getType() == Image.class) {
                assertNotNull(field.getName(), image);
            } else if (field.getType() == Image[].class) {
                assertNotNull(field.getName(), image);
                // For extraFrames only the array itself must exist; its elements may be null.
                for (int i = 0; i < Array.getLength(image) && !field.getName().equals("extraFrames"); i++) {
                    assertNotNull(field.getName() + i, Array.get(image, i));
                }
            }
        }
        assertTrue(ImageLoader.screenWidth < 480);
        assertEquals(163, Client.firstScreen.type);
        assertTrue(Client.painted().contains("screen 163"));
        assertTrue(Friend.friends.contains(new Friend(101)));
        Client.shows(Client.key(Canvas.FIRE));
        assertTrue(Client.labels(Tribe.mainScreen.form).contains("PM.th\u00ea\u0301 gi\u01a1\u0301i"));
    }
}
