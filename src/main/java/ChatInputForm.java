/*
 * Shows a one-field MIDP input form for many game screens and writes what the user enters back
 * into shared game state. setupForm must run first: it copies GameData.chatMessages into itemKeys
 * and itemValues, then picks the title, length limit, default text and one of two shared
 * TextFields from GameData.screen.type and the key it is given. It then rebuilds the command set
 * and makes the form current. commandAction dispatches on the command type: OK stores the string
 * into the field chosen by the same screen type and selectedIndex, EXIT returns to the main
 * screen, and SCREEN commands open the emoji screen, park the form, or send the text through
 * submitText. submitText runs formatChatText to rewrite bracket tags and then calls AppMain.open
 * with 138, a target and the text.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ChatInputForm extends Form implements CommandListener {
  /**
   * Holds the key passed to the last setupForm call; commandAction compares it with itemKeys
   * entries to decide which GameData field receives the OK text.
   */
  public static int selectedIndex = 0;
  /**
   * Each of these commands is recreated by setupForm and removed again at the start of the next
   * call; they stay null until first created.
   */
  public static Command okCommand;
  public static Command exitCommand;
  public static Command emojiCommand;
  public static Command postCommand;
  public static Command nameCommand;
  public static Command areaCommand;
  public static Command worldCommand;
  public static Command guildCommand;
  public static Command memoCommand;
  public static Command tradeCommand;
  public static TextField textInput;
  public static TextField numericInput;
  /**
   * Points at whichever shared TextField setupForm chose (numericInput or textInput);
   * commandAction reads the user's string from it.
   */
  public TextField inputField;
  /**
   * Element 0 of each Object[] in GameData.chatMessages, one per entry; itemValues holds element
   * 1, which screens 131 and 132 use as line indexes in ImageLoader.listPanel.
   */
  public static int[] itemKeys;
  public static int[] itemValues;

  static {
    // setupForm picks one of these two shared fields by its inputType, so the same Item objects
    // are reused by every form.
    textInput = new TextField("", "", 50, TextField.ANY);
    numericInput = new TextField("", "", 50, TextField.NUMERIC);
  }

  /**
   * The title starts empty because setupForm sets it on every use.
   */
  public ChatInputForm() {
    super("");
  }

  // MicroEmulator throws on a null command, where MIDP does nothing.
  public void removeCommand(Command cmd) {
    if (cmd != null) {
      super.removeCommand(cmd);
    }
  }

  /**
   * Reads the text from inputField and routes it by command type, then usually returns to
   * Tribe.mainScreen; paths that return early leave this form on screen.
   */
  public final void commandAction(Command cmd, Displayable disp) {
    int type = cmd.getCommandType();
    // The screen commands are told apart only by their labels.
    if (type == Command.OK) {
      // In inline mode OK skips the screen switch: it keeps the text and rewrites the
      // second-to-last chat panel line, so with 5 lines index 3 is replaced.
      if (AppMain.inlineMode && (AppMain.inlineOpen || AppMain.inlineActive)) {
        AppMain.inlineText = inputField.getString();
        AppMain.chatPanel.lines.setElementAt("<输入文字" + AppMain.inlineText + ">", AppMain.chatPanel.lines.size() - 2);
        AppMain.display.setCurrent(Tribe.mainScreen);
        return;
      }
      // Most cases copy the text into the GameData field for the item being edited
      // (selectedIndex), then play the effect for the screen type. Screen types not listed store
      // nothing and just return to the main screen.
      switch (GameData.screen.type) {
        case 243:
          GameData.dialogOptions[0] = this.inputField.getString();
          EffectPlayer.play(GameData.screen.type);
          break;
        case 237:
          if (selectedIndex == itemKeys[0]) {
            GameData.tradeText = this.inputField.getString();
          }
          // pending is cleared whether or not the first item was the one edited.
          GameData.screen.pending = 0;
          EffectPlayer.play(GameData.screen.type);
          break;
        case 233:
          GameData.chatTarget = this.inputField.getString();
          EffectPlayer.play(GameData.screen.type);
          break;
        case 236:
          if (selectedIndex == itemKeys[0]) {
            GameData.amountText = this.inputField.getString();
          }
          GameData.screen.pending = 0;
          EffectPlayer.play(GameData.screen.type);
          break;
        case 194:
          GameData.nickname = this.inputField.getString();
          break;
        case 245:
          if (selectedIndex == itemKeys[0]) {
            GameData.newPassword = this.inputField.getString();
          } else if (selectedIndex == itemKeys[1]) {
            GameData.confirmPassword = this.inputField.getString();
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 208:
          if (selectedIndex == itemKeys[0]) {
            GameData.currentPassword = this.inputField.getString();
          } else if (selectedIndex == itemKeys[1]) {
            GameData.newPassword = this.inputField.getString();
          } else if (selectedIndex == itemKeys[2]) {
            GameData.confirmPassword = this.inputField.getString();
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 246:
          if (selectedIndex == itemKeys[0]) {
            GameData.currentPassword = this.inputField.getString();
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 103:
          if (selectedIndex == itemKeys[0]) {
            GameData.priceText = this.inputField.getString();
          } else if (selectedIndex == itemKeys[1]) {
            GameData.amountText = this.inputField.getString();
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 205:
          // On screen 205, sharedValue must hold an Integer index into comboNames. setupForm reads
          // the same index for the default name.
          int idx = (Integer) GameData.sharedValue;
          GameData.comboNames[idx] = this.inputField.getString();
          EffectPlayer.play(GameData.screen.type);
          break;
        case 197:
          if (selectedIndex == itemKeys[0]) {
            GameData.allianceName = this.inputField.getString();
          } else if (selectedIndex == itemKeys[1]) {
            GameData.cardPassword = this.inputField.getString();
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 196:
          GameData.guildName = this.inputField.getString();
          EffectPlayer.play(GameData.screen.type);
          break;
        case 192:
        case 191:
          if (selectedIndex == itemKeys[0]) {
            GameData.accountName = this.inputField.getString();
          } else if (selectedIndex == itemKeys[1]) {
            GameData.accountPassword = this.inputField.getString();
          }
          // Screen 191 has extra items: with three entries the third is the phone number, with
          // four the third is the nickname and the fourth the phone number. setupForm uses the
          // same layout.
          if (GameData.screen.type == 191) {
            if (GameData.chatMessages.size() == 3) {
              if (selectedIndex == itemKeys[2]) {
                GameData.phoneNumber = this.inputField.getString();
              }
            } else if (GameData.chatMessages.size() == 4) {
              if (selectedIndex == itemKeys[2]) {
                GameData.nickname = this.inputField.getString();
              } else if (selectedIndex == itemKeys[3]) {
                GameData.phoneNumber = this.inputField.getString();
              }
            }
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 152:
          if (selectedIndex == itemKeys[0]) {
            GameData.messageTitle = this.inputField.getString();
          } else if (selectedIndex == itemKeys[1]) {
            GameData.messageText = this.inputField.getString();
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 35:
          if (selectedIndex == itemKeys[0]) {
            GameData.priceText = this.inputField.getString();
          }
          GameData.screen.pending = 0;
          EffectPlayer.play(GameData.screen.type);
          break;
        case 139:
          String target;
          // After screen 134, a non-empty entry gets a suffix and empty input leaves chatTarget
          // unchanged; on any other path chatTarget is overwritten even with an empty string.
          if (GameData.screen.previous.type == 134) {
            target = this.inputField.getString();
            if (target.length() > 0) {
              target = new StringBuffer().append(target).append("键").toString();
              GameData.chatTarget = target;
            }
          } else {
            target = this.inputField.getString();
            GameData.chatTarget = target;
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 18:
          if (selectedIndex == itemKeys[0]) {
            GameData.allianceName = this.inputField.getString();
          } else if (selectedIndex == itemKeys[1]) {
            GameData.guildName = this.inputField.getString();
          }
          EffectPlayer.play(GameData.screen.type);
          break;
        case 132:
        case 131:
          // Empty input returns before the main screen is shown, so the form stays open.
          if (this.inputField.getString().length() == 0) {
            return;
          } else if (selectedIndex == itemKeys[0]) {
            // The first item is entered in milliseconds and stored as whole seconds clamped to
            // 1..150. For example, 2500 becomes 2 and is shown as 2000, 500 becomes 0 and is
            // raised to 1 (shown 1000), and 999999 becomes 999 and is capped at 150 (shown
            // 150000).
            ImageLoader.config.store.seconds = Integer.parseInt(this.inputField.getString()) / 1000;
            if (ImageLoader.config.store.seconds < 1) {
              ImageLoader.config.store.seconds = 1;
            } else if (ImageLoader.config.store.seconds > 150) {
              ImageLoader.config.store.seconds = 150;
            }
            String sec = new StringBuffer().append("<输入数字").append(ImageLoader.config.store.seconds * 1000).append(">").toString();
            // itemValues[0] gives the listPanel line that shows this value.
            ImageLoader.listPanel.lines.setElementAt(sec, itemValues[0]);
          } else if (selectedIndex == itemKeys[1]) {
            // The count is clamped to 1..99, so 0 becomes 1 and 150 becomes 99.
            ImageLoader.config.count = Integer.parseInt(this.inputField.getString());
            if (ImageLoader.config.count < 1) {
              ImageLoader.config.count = 1;
            } else if (ImageLoader.config.count > 99) {
              ImageLoader.config.count = 99;
            }
            String cnt = new StringBuffer().append("<输入数字").append(String.valueOf(ImageLoader.config.count)).append(">").toString();
            ImageLoader.listPanel.lines.setElementAt(cnt, itemValues[1]);
          }
          break;
        case 70:
          // Screen 70 sends the text to the selected friend in the battle state; with no friend
          // selected, OK only returns to the main screen.
          if (GameData.selectedFriend != null) {
            EffectPlayer.resetState();
            EffectPlayer.resetState();
            submitText(GameData.stateBattle, GameData.selectedFriend.playerId, this.inputField.getString());
          }
          break;
        case 97:
        case 96:
        case 93:
        case 43:
        case 41:
          if (this.inputField.getString().length() == 0) {
            return;
          }
          // On these screens params must be an Object[] whose element 1 is an ImageEntry. The
          // entered number is capped at entry.value, so with entry.value 10 an input of 25 stores
          // 10. setupForm limits input to two digits, which keeps the byte cast in range.
          ImageEntry entry = (ImageEntry) ((Object[]) GameData.screen.params)[1];
          ImageLoader.config.value = (byte) Integer.parseInt(this.inputField.getString());
          if (ImageLoader.config.value > entry.value) {
            ImageLoader.config.value = entry.value;
          }
          // The value is always shown on the last line of listPanel.
          int line = ImageLoader.listPanel.lines.size() - 1;
          String val = new StringBuffer().append("<输入数字").append(String.valueOf(ImageLoader.config.value)).append(">").toString();
          ImageLoader.listPanel.lines.setElementAt(val, line);
          break;
        case 98:
          if (this.inputField.getString().length() == 0) {
            return;
          }
          // Unlike the other numeric screens, the limit is stored without clamping.
          ImageLoader.config.store.limit = Integer.parseInt(this.inputField.getString());
          int limitLine = ImageLoader.listPanel.lines.size() - 1;
          String limitVal = new StringBuffer().append("<输入数字").append(String.valueOf(ImageLoader.config.store.limit)).append(">").toString();
          ImageLoader.listPanel.lines.setElementAt(limitVal, limitLine);
          break;
        case 48:
          // Screen 48 sends the text with subtype -4 and a "gmm" prefix straight to AppMain.open,
          // without formatChatText or stripBrackets.
          AppMain.open(new Object[]{new Integer(-4), new StringBuffer().append("gmm").append(this.inputField.getString()).toString()}, 138);
          break;
      }
      AppMain.display.setCurrent(Tribe.mainScreen);
    } else if (type == Command.EXIT) {
      // On screen 70 Exit also resets EffectPlayer state; elsewhere the typed text is discarded.
      if (GameData.screen.type == 70) {
        EffectPlayer.resetState();
      }
      AppMain.display.setCurrent(Tribe.mainScreen);
    } else if (type == Command.SCREEN) {
      String label = cmd.getLabel();
      if (label.equals("表情")) {
        AppMain.display.setCurrent(AppMain.emojiScreen);
        return;
      }
      if (label.equals("Post \u0111\u00f4\u0300")) {
        // Post does not send the text. It stores this form in sharedValue and returns to the main
        // screen.
        EffectPlayer.play(198, null);
        GameData.sharedValue = this;
        AppMain.display.setCurrent(Tribe.mainScreen);
        return;
      }
      int state;
      int target;
      // The friend's name is checked first, so a friend whose name equals a channel label is
      // treated as the friend. Each channel label maps to a state and a negative target: area -3,
      // world -4, guild -5, memo -1, trade -7. GameData.screen.target receives the state.
      if (GameData.selectedFriend != null && label.equals(GameData.selectedFriend.name)) {
        GameData.screen.target = state = GameData.stateBattle;
        target = GameData.selectedFriend.playerId;
      } else if (label.equals("PM.khu v\u01b0\u0323c")) {
        GameData.screen.target = state = GameData.stateIdle;
        target = -3;
      } else if (label.equals("PM.th\u00ea\u0301 gi\u01a1\u0301i")) {
        GameData.screen.target = state = GameData.stateIdle;
        target = -4;
      } else if (label.equals("PM.guid")) {
        GameData.screen.target = state = GameData.stateMap;
        target = -5;
      } else if (label.equals("PM.nho\u0301m")) {
        GameData.screen.target = state = GameData.stateShop;
        target = -1;
      } else if (label.equals("PM.tra\u0323i")) {
        GameData.screen.target = state = GameData.stateIdle;
        target = -7;
      } else {
        return;
      }
      submitText(state, target, this.inputField.getString());
    }
  }

  /**
   * Replaces the CJK lenticular brackets U+3010 and U+3011 with spaces; the length of the string
   * is unchanged.
   */
  private static String stripBrackets(String text) {
    text = text.replace('\u3010', ' ');
    text = text.replace('\u3011', ' ');
    return text;
  }

  /**
   * Changes the current screen state, clears that state's loaded flag and resets phase before the
   * length check. So even when text over 40 characters makes it return early, those changes remain
   * and the form stays displayed.
   */
  private static void submitText(int state, int subtype, String text) {
    GameData.currentScreen = state;
    ImageLoader.loadedFlags[state] = false;
    GameData.screen.phase = 0;
    // The 40-character limit is checked only after formatChatText has rewritten the tags.
    text = formatChatText(text, 40);
    String safe = stripBrackets(text);
    if (safe.length() > 40) {
      return;
    }
    // subtype is a player id or one of the negative channel targets chosen in commandAction.
    AppMain.open(new Object[]{new Integer(subtype), safe}, 138);
    AppMain.display.setCurrent(Tribe.mainScreen);
  }

  /**
   * key names the item of the current screen being edited. GameData.screen and
   * GameData.chatMessages must already be set, and each chatMessages element must be an Object[]
   * holding Integers at 0 and 1.
   */
  public static void setupForm(int key, ChatInputForm form) {
    int maxChars = 50;
    String title = "Thông tin";
    String defaultVal = "";
    String okLabel = "Ok";
    int inputType = TextField.ANY;
    // The arrays are rebuilt on every call, sized to chatMessages. Screens whose case reads
    // itemKeys[0] need at least one entry.
    itemKeys = new int[GameData.chatMessages.size()];
    itemValues = new int[GameData.chatMessages.size()];
    for (int i = 0; i < itemKeys.length; i++) {
      Object[] msg = (Object[]) GameData.chatMessages.elementAt(i);
      itemKeys[i] = ((Integer) msg[0]).intValue();
      itemValues[i] = ((Integer) msg[1]).intValue();
    }
    // Inline mode overrides every screen-specific setting: 8 characters of any text with no
    // default.
    if (AppMain.inlineMode && (AppMain.inlineOpen || AppMain.inlineActive)) {
      title = "Nh\u00e2\u0323p ma\u0303";
      maxChars = 8;
    } else {
      // Screens not listed keep the defaults: 50 characters, any text, empty default. A key that
      // matches no itemKeys entry also keeps them.
      switch (GameData.screen.type) {
        case 243:
          title = "支付金钱";
          maxChars = 8;
          inputType = TextField.NUMERIC;
          String dialogVal = GameData.dialogOptions[0];
          if (!dialogVal.equals("")) {
            defaultVal = dialogVal;
          }
          break;
        case 194:
          title = "昵称";
          maxChars = 5;
          defaultVal = GameData.nickname;
          break;
        case 237:
          if (key == itemKeys[0]) {
            title = "N\u00f4\u0323i dung";
            if (GameData.tradeText != "") {
              defaultVal = GameData.tradeText;
            }
          }
          break;
        case 236:
          if (key == itemKeys[0]) {
            title = "Nh\u00e2\u0323p s\u00f4\u0301 ti\u00ea\u0300n";
            maxChars = 8;
            inputType = TextField.NUMERIC;
            if (GameData.amountText != "") {
              defaultVal = GameData.amountText;
            }
          }
          break;
        case 233:
          title = "Nh\u00e2\u0323p gia\u0301";
          maxChars = 8;
          inputType = TextField.NUMERIC;
          break;
        case 197:
          if (key == itemKeys[0]) {
            title = "Sery/the\u0309";
            defaultVal = GameData.allianceName;
          } else if (key == itemKeys[1]) {
            title = "充值卡密码";
            defaultVal = GameData.cardPassword;
          }
          break;
        case 196:
          title = "验证码";
          defaultVal = GameData.guildName;
          break;
        case 192:
        case 191:
          if (key == itemKeys[0]) {
            maxChars = 16;
            title = "Ta\u0300i khoa\u0309n";
            defaultVal = GameData.accountName;
          } else if (key == itemKeys[1]) {
            maxChars = 16;
            title = "M\u00e2\u0323t kh\u00e2\u0309u";
            defaultVal = GameData.accountPassword;
          }
          // This uses the same three- or four-entry layout that commandAction uses for screen 191.
          if (GameData.screen.type == 191) {
            if (GameData.chatMessages.size() == 3) {
              if (key == itemKeys[2]) {
                maxChars = 11;
                inputType = TextField.NUMERIC;
                title = "S\u00f4\u0301 \u0111i\u00ea\u0323n thoa\u0323i";
                defaultVal = GameData.phoneNumber;
              }
            } else if (GameData.chatMessages.size() == 4) {
              if (key == itemKeys[2]) {
                title = "昵称";
                maxChars = 5;
                defaultVal = GameData.nickname;
              } else if (key == itemKeys[3]) {
                maxChars = 11;
                inputType = TextField.NUMERIC;
                title = "S\u00f4\u0301 \u0111i\u00ea\u0323n thoa\u0323i";
                defaultVal = GameData.phoneNumber;
              }
            }
          }
          break;
        case 152:
          if (key == itemKeys[0]) {
            title = "标题";
            defaultVal = GameData.messageTitle;
            maxChars = 16;
          } else if (key == itemKeys[1]) {
            title = "PM.tra\u0323i";
            defaultVal = GameData.messageText;
          }
          break;
        case 245:
          maxChars = 16;
          if (key == itemKeys[0]) {
            title = "Nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u";
            defaultVal = GameData.newPassword;
          } else if (key == itemKeys[1]) {
            title = "Nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u";
            defaultVal = GameData.confirmPassword;
          }
          break;
        case 208:
          maxChars = 16;
          if (key == itemKeys[0]) {
            title = "Nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u";
            defaultVal = GameData.currentPassword;
          } else if (key == itemKeys[1]) {
            title = "Nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u";
            defaultVal = GameData.newPassword;
          } else if (key == itemKeys[2]) {
            title = "Nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u";
            defaultVal = GameData.confirmPassword;
          }
          break;
        case 246:
          maxChars = 16;
          if (key == itemKeys[0]) {
            title = "Nh\u00e2\u0323p m\u00e2\u0323t kh\u00e2\u0309u";
            defaultVal = GameData.currentPassword;
          }
          break;
        case 163:
        case 70:
          // 40 matches the length limit that submitText applies to chat text sent from these
          // screens.
          maxChars = 40;
          break;
        case 103:
          maxChars = 8;
          inputType = TextField.NUMERIC;
          if (key == itemKeys[0]) {
            title = "Nh\u00e2\u0323p gia\u0301";
          } else if (key == itemKeys[1]) {
            title = "Nh\u00e2\u0323p gia\u0301";
          }
          break;
        case 98:
          title = "Nh\u00e2\u0323p s\u00f4\u0301 l\u01b0\u01a1\u0323ng";
          maxChars = 8;
          inputType = TextField.NUMERIC;
          break;
        case 97:
        case 96:
        case 93:
        case 43:
        case 41:
          title = "Nh\u00e2\u0323p s\u00f4\u0301";
          // Two digits keep the value within 0..99, which commandAction casts to a byte.
          maxChars = 2;
          inputType = TextField.NUMERIC;
          break;
        case 205:
          title = "设置连续技名称";
          maxChars = 6;
          int idx = ((Integer) GameData.sharedValue).intValue();
          defaultVal = GameData.comboNames[idx];
          break;
        case 18:
          if (key == itemKeys[0]) {
            maxChars = 2;
            title = "Nh\u00e2\u0323p s\u00f4\u0301 l\u01b0\u01a1\u0323ng";
            inputType = TextField.NUMERIC;
          } else if (key == itemKeys[1]) {
            title = "Nh\u00e2\u0323p";
          }
          break;
        case 48:
          title = "Pm.Guid";
          break;
        case 35:
          if (key == itemKeys[0]) {
            title = "Nh\u00e2\u0323p ti\u00ea\u0300n";
            maxChars = 8;
            inputType = TextField.NUMERIC;
            if (GameData.priceText != "") {
              defaultVal = GameData.priceText;
            }
          }
          break;
        case 139:
          Object[] params = (Object[]) GameData.screen.params;
          title = (String) params[1];
          defaultVal = GameData.chatTarget;
          // After screen 134 only one digit is allowed. The stored chatTarget carries the suffix
          // added on OK, so substring(0, 1) recovers the digit: a stored "3键" shows as "3".
          if (GameData.screen.previous.type == 134) {
            if (defaultVal.length() > 0) {
              defaultVal = defaultVal.substring(0, 1);
            }
            maxChars = 1;
            inputType = TextField.NUMERIC;
          } else if (title.equals("T\u00ean guid\uff1a")) {
            maxChars = 5;
          }
          break;
        case 132:
        case 131:
          if (key == itemKeys[0]) {
            title = "Nh\u00e2\u0323p s\u00f4\u0301";
            maxChars = 6;
            inputType = TextField.NUMERIC;
          } else if (key == itemKeys[1]) {
            title = "Nh\u00e2\u0323p s\u00f4\u0301";
            maxChars = 2;
            inputType = TextField.NUMERIC;
          }
          break;
      }
    }
    // The form object is reused, so every command from the previous setup is removed before the
    // new set is added.
    form.setTitle(title);
    form.removeCommand(okCommand);
    form.removeCommand(exitCommand);
    form.removeCommand(emojiCommand);
    form.removeCommand(postCommand);
    form.removeCommand(nameCommand);
    form.removeCommand(areaCommand);
    form.removeCommand(worldCommand);
    form.removeCommand(guildCommand);
    form.removeCommand(memoCommand);
    form.removeCommand(tradeCommand);
    // deleteAll releases the previously appended shared field before one is appended again; a MIDP
    // Item can belong to only one container at a time.
    form.deleteAll();
    if (inputType == TextField.NUMERIC) {
      form.inputField = numericInput;
    } else {
      form.inputField = textInput;
    }
    form.append(form.inputField);
    // The size is set before the string because TextField.setString throws when the text exceeds
    // the current maximum or breaks the NUMERIC constraint, so the default must fit the chosen
    // limit and type.
    form.inputField.setMaxSize(maxChars);
    form.inputField.setString(defaultVal);
    selectedIndex = key;
    // Inline mode offers only OK and Exit, plus the background item while inlineActive is set.
    if (AppMain.inlineMode) {
      okCommand = new Command(okLabel, Command.OK, 1);
      form.addCommand(okCommand);
      if (AppMain.inlineActive && GameData.background != null) {
        form.append(GameData.background);
      }
    } else {
      // Screen 163 gets no OK command; its text leaves only through the emoji, Post and channel
      // commands, each of which is added only when its friend, flag or server condition holds.
      if (GameData.screen.type == 163) {
        emojiCommand = new Command("表情", Command.SCREEN, 1);
        postCommand = new Command("Post \u0111\u00f4\u0300", Command.SCREEN, 1);
        form.addCommand(emojiCommand);
        form.addCommand(postCommand);
        if (GameData.selectedFriend != null) {
          nameCommand = new Command(GameData.selectedFriend.name, Command.SCREEN, 1);
          form.addCommand(nameCommand);
        }
        if (AppMain.featureFlags[6]) {
          areaCommand = new Command("PM.khu v\u01b0\u0323c", Command.SCREEN, 1);
          form.addCommand(areaCommand);
        }
        if (AppMain.featureFlags[7]) {
          worldCommand = new Command("PM.th\u00ea\u0301 gi\u01a1\u0301i", Command.SCREEN, 1);
          form.addCommand(worldCommand);
        }
        if (AppMain.serverId != 0 && AppMain.featureFlags[8]) {
          guildCommand = new Command("PM.guid", Command.SCREEN, 1);
          form.addCommand(guildCommand);
        }
        if (ItemTemplate.info.memoEnabled) {
          memoCommand = new Command("PM.nho\u0301m", Command.SCREEN, 1);
          form.addCommand(memoCommand);
        }
        if (AppMain.featureFlags[9]) {
          tradeCommand = new Command("PM.tra\u0323i", Command.SCREEN, 1);
          form.addCommand(tradeCommand);
        }
      } else if (GameData.screen.type == 70) {
        emojiCommand = new Command("表情", Command.SCREEN, 1);
        postCommand = new Command("Post \u0111\u00f4\u0300", Command.SCREEN, 1);
        form.addCommand(emojiCommand);
        form.addCommand(postCommand);
      } else if (GameData.screen.type == 152 && key == itemKeys[1]) {
        emojiCommand = new Command("表情", Command.SCREEN, 1);
        form.addCommand(emojiCommand);
      }
      if (GameData.screen.type != 163) {
        okCommand = new Command(okLabel, Command.OK, 1);
        form.addCommand(okCommand);
      }
    }
    // Exit is added in every mode; the form is its own listener and is shown right away.
    exitCommand = new Command("Thoa\u0301t", Command.EXIT, 1);
    form.addCommand(exitCommand);
    form.setCommandListener(form);
    AppMain.display.setCurrent(form);
  }

  // Turns angle-bracket tags into square brackets, then rebuilds numeric [n] and [表情n] tags as picture and emoticon tags.
  public static String formatChatText(String text, int maxLen) {
    // end is found before the first loop runs. That loop only swaps '<' for '[' without changing
    // length, so the '>' positions it saw stay valid.
    int start = text.indexOf("<");
    int end = text.indexOf(">");
    int count = 0;
    while (start != -1) {
      count++;
      // Each pass stops after 100 replacements and shows an error message; any tags left after
      // that stay unconverted.
      if (count > 100) {
        AppMain.showMessage(-1, 1, "chatshow0 error while break;", -1);
        break;
      }
      text = new StringBuffer().append(text.substring(0, start)).append("[").append(text.substring(start + 1, text.length())).toString();
      start = text.indexOf("<");
    }
    count = 0;
    while (end != -1) {
      count++;
      if (count > 100) {
        AppMain.showMessage(-1, 1, "chatshow1 error while break;", -1);
        break;
      }
      text = new StringBuffer().append(text.substring(0, end)).append("]").append(text.substring(end + 1, text.length())).toString();
      end = text.indexOf(">");
    }
    count = 0;
    // The third pass walks bracket pairs from left to right, always looking for the closing
    // bracket after the opening one.
    int st = text.indexOf("[");
    int en = text.indexOf("]", st + 1);
    while (st != -1 && en != -1) {
      count++;
      if (count <= 100) {
        // A numeric tag [n] indexes ChatStore.entries. An index past the end stops the whole scan
        // and leaves the remaining tags as square brackets.
        String idx = text.substring(st + 1, en);
        if (ImageLoader.isNumber(idx)) {
          int num = Integer.parseInt(idx);
          if (num >= ChatStore.entries.size()) {
            break;
          }
          ImageEntry ent = (ImageEntry) ChatStore.entries.elementAt(num);
          String before = text.substring(0, st);
          String numStr = String.valueOf(ent.entry.imageId);
          // The new tag adds 4 characters plus the image id's digits to the text before it. With
          // maxLen 40, 30 leading characters and imageId 12345, that gives 39 and the tag is kept.
          // With 35 leading characters it gives 44, and the text is cut to those 35, dropping the
          // tag and everything after it.
          int len = before.length() + 4 + numStr.length();
          if (len <= maxLen) {
            text = new StringBuffer().append(before).append("<图片").append(numStr).append(">").append(text.substring(en + 1, text.length())).toString();
          } else {
            text = before;
          }
          // The next search starts from the old closing-bracket index in the rewritten text.
          st = text.indexOf("[", en + 1);
          if (st == 0) {
            continue;
          }
          en = text.indexOf("]", st + 1);
          continue;
        }
        // A non-numeric tag must be the emoticon word followed by a number below 30, so [表情5]
        // becomes <表情5>. Any other tag, including [表情30], ends the scan.
        if (idx.length() <= 2 || !idx.substring(0, 2).equals("表情")) {
          break;
        }
        String emo = idx.substring(2, idx.length());
        if (!ImageLoader.isNumber(emo)) {
          break;
        }
        int eid = Integer.parseInt(emo);
        String before = text.substring(0, st);
        if (eid >= 30) {
          break;
        }
        // As with pictures, the 4 characters are the three-character opening and the closing '>';
        // a tag that would exceed maxLen truncates the text at the tag.
        int len = before.length() + 4 + emo.length();
        if (len <= maxLen) {
          text = new StringBuffer().append(before).append("<表情").append(eid).append(">").append(text.substring(en + 1, text.length())).toString();
        } else {
          text = before;
        }
        st = text.indexOf("[", en + 1);
        if (st == 0) {
          continue;
        }
        en = text.indexOf("]", st + 1);
      } else {
        AppMain.showMessage(-1, 1, "chatshow2 error while break;", -1);
        break;
      }
    }
    // The result may still contain square brackets for tags the scan never reached or could not
    // convert.
    return text;
  }
}
