/*
 * Runs the MIDlet: startApp sets up the display, loads images, puts screen type 163 at the base of
 * the screen stack, builds a 30-entry emoticon list, opens the server socket and shows
 * Tribe.mainScreen. The static fields are shared state that the other classes and the tests read
 * and write directly. showMessage shows a modal Alert and remembers a request code and parameter.
 * commandAction sends that request when OK is pressed, and it also handles a pick from the
 * emoticon list by appending a tag to the chat form's input.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class AppMain extends MIDlet implements CommandListener {
    public static Display display;
    /**
     * Created at class load but opened only in startApp; a send before that fails inside
     * Connection.send, which catches the exception and logs it to messageLog.
     */
    public static Connection network = new Connection();
    public static TextPanel messageLog = new TextPanel();
    public static TextPanel chatPanel = new TextPanel();
    public static Session session = new Session();
    public static List emojiScreen;
    /**
     * Ten switches, all on at start; the tests show that clearing index 7 removes channel commands
     * from the chat form, which reads the flags when it builds its commands.
     */
    public static boolean[] featureFlags = { true, true, true, true, true, true, true, true, true, true };
    public static int serverId;
    public static int menuIndex;
    public static short lastSlot;
    public static Vector inventory = new Vector();
    public static boolean inlineMode;
    public static boolean inlineOpen;
    public static boolean inlineActive;
    public static String inlineText;
    /**
     * Request code sent when the pending dialog is confirmed; -1 means confirming sends nothing.
     * Only one dialog is pending at a time, so a second showMessage overwrites the first one's
     * code and parameter.
     */
    private static int dialogCode;
    /**
     * Body for the pending request: -1 sends a null body, which Connection.write turns into a
     * frame with an empty body; any other value is sent as a 4-byte int.
     */
    private static int dialogParam;
    /**
     * Set in startApp and used as the Alert listener in showMessage, so showMessage must not run
     * before startApp.
     */
    private static AppMain instance;

    protected void startApp() {
        instance = this;
        display = Display.getDisplay(this);
        ImageLoader.screenWidth = Tribe.mainScreen.getWidth();
        GameData.loadImages();
        // Base screen with no previous link; EffectPlayer.resetState and stopAll never pop below
        // it, and the tests expect type 163 after closing screens.
        GameData.screen = new Screen(163, null);
        emojiScreen = new List("表情", List.IMPLICIT);
        // Indexes 0 to 29; the selected index becomes the number inside the tag that commandAction
        // appends, so a typed tag number of 30 or more has no entry in this list.
        for (int i = 0; i < 30; i++) {
            emojiScreen.append("<表情" + i + ">", null);
        }
        emojiScreen.setCommandListener(this);
        String address = getAppProperty("Server-Address");
        try {
            // Falls back to a built-in default address when the application property is missing.
            // On IOException the app still shows the main screen, but no reader thread is running
            // and sends will fail and be logged.
            network.open(address == null ? "localhost:7070" : address);
        } catch (IOException e) {
            messageLog.showMessage(e.toString(), 0xff0000);
        }
        display.setCurrent(Tribe.mainScreen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Any exception is swallowed, including one from a socket that was never opened, so
        // shutdown goes on.
        try {
            network.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads a 2-byte length followed by modified UTF-8 bytes, the counterpart of writeUTF in
     * Connection.write.
     */
    public static String readString(DataInputStream stream) throws IOException {
        return stream.readUTF();
    }

    /**
     * Serializes and frames the body under the given code through Connection.send. Sending a
     * Packable body also registers it to read the reply that carries the same code.
     */
    public static void open(Object body, int code) {
        network.send(body, code);
    }

    /**
     * When kind is 1 the alert gets an OK-typed command and a CANCEL-typed one. For any other kind
     * its only command is CANCEL-typed, so dismissing it can never reach the send in
     * commandAction.
     */
    public static void showMessage(int code, int param, String text, int kind) {
        Alert alert = new Alert("", text, null, null);
        alert.setTimeout(Alert.FOREVER);
        if (kind == 1) {
            alert.addCommand(new Command("Co\u0301", Command.OK, 1));
            alert.addCommand(new Command("Kh\u00f4ng", Command.CANCEL, 1));
        } else {
            alert.addCommand(new Command("OK", Command.CANCEL, 1));
        }
        // Stored before the alert is shown, because commandAction reads these fields when the user
        // answers.
        dialogCode = code;
        dialogParam = param;
        alert.setCommandListener(instance);
        display.setCurrent(alert);
    }

    public void commandAction(Command cmd, Displayable disp) {
        // The emoticon list is IMPLICIT, so a pick arrives here as SELECT_COMMAND. For example,
        // text "a" with index 5 selected becomes "a[表情5]", and the form is shown again.
        if (disp == emojiScreen) {
            ChatInputForm form = Tribe.mainScreen.form;
            form.inputField.setString(form.inputField.getString() + "[表情" + emojiScreen.getSelectedIndex() + "]");
            display.setCurrent(form);
            return;
        }
        // A send needs both an OK-typed command and a pending code other than -1. Because the code
        // is not reset afterwards, a later OK alert shown with the same code sends the same
        // request again.
        if (cmd.getCommandType() == Command.OK && dialogCode != -1) {
            open(dialogParam == -1 ? null : new Integer(dialogParam), dialogCode);
        }
        // Every other command, including cancel, returns to the main canvas.
        display.setCurrent(Tribe.mainScreen);
    }
}
