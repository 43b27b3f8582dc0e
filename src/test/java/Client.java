import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.microemu.app.Headless;

/** Starts the game server stand-in and the MIDlet in MicroEmulator once per test run. */
final class Client {
    static final BlockingQueue<String> packets = new LinkedBlockingQueue<>();
    private static boolean started;
    /** The screen the program started on. */
    static Screen firstScreen;

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Process server = new ProcessBuilder("java", "stubs/GameServer.java", "0", "stubs/example.txt")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String port = out.readLine().replace("listening on ", "");
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    packets.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
        File jad = File.createTempFile("client", ".jad");
        Files.writeString(jad.toPath(), "Server-Address: localhost:" + port + "\n");
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--propertiesjad", jad.getPath(), "--appclassloader", "system", "AppMain"});
        waitFor(() -> AppMain.display != null && AppMain.display.getCurrent() == Tribe.mainScreen);
        firstScreen = GameData.screen;
        waitFor(() -> !ItemEntry.instances.isEmpty());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts once, then puts the program back on screen 163 with no form, list or friend chosen. */
    static void reset() throws Exception {
        start();
        GameData.screen = new Screen(163, null);
        GameData.chatMessages.removeAllElements();
        GameData.selectedIndex = 0;
        GameData.selectedFriend = null;
        AppMain.inlineMode = AppMain.inlineOpen = AppMain.inlineActive = false;
        onEventThread(() -> AppMain.display.setCurrent(Tribe.mainScreen));
        Thread.sleep(100); // lets the packets that the last test sent reach the stand-in before they are dropped
        packets.clear();
    }

    /** The next packet the server prints must be this one: its code, then the fields' bytes. */
    static void expect(int code, Object... fields) throws Exception {
        assertEquals(line(code, fields), packets.poll(5, TimeUnit.SECONDS));
    }

    /** Presses a key on the main screen; FIRE opens the form the main screen keeps. */
    static ChatInputForm key(int gameAction) throws Exception {
        onEventThread(() -> Tribe.mainScreen.keyPressed(Tribe.mainScreen.getKeyCode(gameAction)));
        return Tribe.mainScreen.form;
    }

    /**
     * Runs the action on the display's event thread, where the phone delivers keys and soft keys, and waits
     * until it has run and the screens it set are shown.
     */
    static void onEventThread(Runnable action) throws Exception {
        RuntimeException[] thrown = new RuntimeException[1];
        CountDownLatch done = new CountDownLatch(1);
        AppMain.display.callSerially(() -> {
            try {
                action.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
            AppMain.display.callSerially(done::countDown);
        });
        assertTrue("timed out", done.await(5, TimeUnit.SECONDS));
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    static void shows(Displayable screen) throws Exception {
        waitFor(() -> AppMain.display.getCurrent() == screen);
    }

    static String line(int code, Object... fields) throws Exception {
        StringBuilder text = new StringBuilder().append(code);
        for (byte b : bytes(fields)) {
            text.append(String.format(" %02x", b));
        }
        return text.toString();
    }

    /** A packet body to hand to a reader, as the connection does. */
    static DataInputStream stream(Object... fields) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(bytes(fields)));
    }

    private static byte[] bytes(Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        for (Object field : fields) {
            if (field instanceof Integer) {
                body.writeInt((Integer) field);
            } else if (field instanceof Short) {
                body.writeShort((Short) field);
            } else if (field instanceof Byte) {
                body.writeByte((Byte) field);
            } else {
                body.writeUTF((String) field);
            }
        }
        return bytes.toByteArray();
    }

    /** The texts the main screen draws. */
    static List<String> painted() {
        List<String> texts = new ArrayList<>();
        Tribe.mainScreen.paint(new Graphics() {
            public void setColor(int color) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public Font getFont() {
                return Font.getDefaultFont();
            }

            public void drawString(String text, int x, int y, int anchor) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The labels of the commands this screen shows. */
    static List<String> labels(Displayable screen) throws Exception {
        List<String> labels = new ArrayList<>();
        for (Object command : (Vector<?>) call(screen, "getCommands")) {
            labels.add(((Command) command).getLabel());
        }
        return labels;
    }

    /** Presses the command with this label, as the phone's soft key does. */
    static void press(Displayable screen, String label) throws Exception {
        for (Object command : (Vector<?>) call(screen, "getCommands")) {
            if (((Command) command).getLabel().equals(label)) {
                fire(screen, (Command) command);
                return;
            }
        }
        fail("no command " + label + " in " + labels(screen));
    }

    static void fire(Displayable screen, Command command) throws Exception {
        CommandListener listener = (CommandListener) call(screen, "getCommandListener");
        onEventThread(() -> listener.commandAction(command, screen));
    }

    private static Object call(Displayable screen, String name) throws Exception {
        Method method = Displayable.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(screen);
    }
}
