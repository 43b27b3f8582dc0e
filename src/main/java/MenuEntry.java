/*
 * Holds one menu entry's item data and turns it into a list of numbered action codes. It then runs
 * the chosen action by opening screens, playing effects, showing confirmation prompts or sending
 * network requests. buildActions fills actions from the mapped type code and may send request 41.
 * loadTargets fetches per-entry target lists and keeps them in the shared entityMap under itemKey.
 * Responses come back through readFrom, which fills targets, messages or actions according to the
 * request type, after which refreshState derives state from the code-0 actions; writeTo supplies
 * each request body and describeAction gives the label text for a code.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Menu entry with item info, actions, and networking.
 */
public final class MenuEntry implements Packable {

    // Fields
    public short itemKey;
    public String info;
    public byte typeCode;
    public byte rank;
    /**
     * bindDetail copies this into both the panel's maxAmount and its amount.
     */
    public int amount;
    public byte quality;
    public byte slot;

    /**
     * Guards buildActions so the list is built once per load cycle. Only reset(true) clears it,
     * and while it is false loadTargets calls buildActions instead of fetching.
     */
    public boolean loaded;
    /**
     * Set by refreshState to 2 if any code-0 target has kind 2, else 0 if any has kind 0, 3, 6 or
     * 7, else 1 if any has kind 1, 8 or 10, otherwise -1. setStatus can also set it directly.
     */
    public byte state = -1;

    /**
     * Each element is an Object[] whose first slot is a Byte action code that performAction
     * switches on. Code-0 entries, added by readFrom for response 41, carry a MenuTarget in the
     * second slot.
     */
    public Vector actions;
    /**
     * The same Vector is stored in entityMap under this itemKey. Its element type depends on which
     * response filled it: ImageEntry, MenuTarget, Object[] triples, LabelEntry or ItemEntry.
     */
    public Vector targets;
    /**
     * Filled by response 104 with Object[] pairs of Byte 104 and a LabelEntry. performAction
     * requests them only while this is empty.
     */
    public Vector messages = new Vector();

    /**
     * Created by bindDetail. setStatus and refreshState write its state, so they need bindDetail
     * to have run first.
     */
    public DetailPanel panel;

    // Static caches
    public static Vector pending;
    public static Cache smallCache;
    /**
     * Maps Short(itemKey) to the targets Vector, so entries with the same key share one list and a
     * fetched list outlives the entry object.
     */
    public static Cache entityMap;
    public static Cache tempCache;

    public static Image[] smallIcons;
    public static Image[] icons;

    static {
        pending = new Vector();
        smallCache = new Cache(16);
        entityMap = new Cache(32);
        tempCache = new Cache(16);
    }

    // Display names
    public static final String[] categoryNames = { "Du\u0303ng si\u0303", "Danh Sa\u0301ch" };

    /**
     * Indexed by actionType - 21 for codes 21 to 25 in both performAction and describeAction.
     */
    public static final String[] guildActionNames = { "Thoa\u0301t Guid", "Gia\u0309i Th\u00ea\u0309 Guid",
            "N\u00e2ng c\u00e2\u0301p guid", "\u0110o\u0301ng 2k guid", "\u0110o\u0301ng 10k guid" };

    /**
     * Indexed by actionType - 40 for codes 40 to 46, giving indices 0 to 6.
     */
    public static final String[] actionNames = { "Nh\u00e2\u0323n s\u01b0 fu\u0323",
            "\u0110\u0103ng ky\u0301 k\u00ea\u0301t h\u00f4n", "Ly H\u00f4n", "\u0110a\u0301m c\u01b0\u01a1\u0301i",
            "N.vu\u0323 C\u00f4 D\u00e2u", "Nhi\u00ea\u0323m vu\u0323", "N.vu\u0323 Nh\u00e2n tr\u01b0\u0301ng" };

    /**
     * Indexed by type - 84 for codes 84 to 94 in describeAction.
     */
    public static final String[] itemNames = { "T\u00f4\u0309ng h\u01a1\u0323p nguy\u00ean li\u00ea\u0323u",
            "\u0110u\u0323c L\u00f4\u0303", "Kha\u0309m \u0111a\u0301 quy\u0301", "Tha\u0301o \u0110a\u0301 Quy\u0301",
            "T\u0103ng c\u01b0\u01a1\u0300ng Item", "T\u00f4\u0309ng h\u01a1\u0323p \u0110a\u0301 Quy\u0301",
            "N.c\u00e2\u0301p \u0111\u00f4\u0300", "E\u0301p \u0110\u00f4\u0300 ", "Tha\u0301o \u0111\u00f4\u0300",
            "S\u01b0\u0309a t\u01b0\u0300ng \u0111\u00f4\u0300",
            "S\u01b0\u0309a \u0111\u00f4\u0300 \u0111\u0103\u0323c bi\u00ea\u0323t",
            "S\u01b0\u0309a t\u00e2\u0301t ca\u0309 \u0111\u00f4\u0300", "E\u0301p ngo\u0323c ng\u01b0\u0323a" };

    /**
     * Indexed by code - 2 for codes 2 to 9, giving indices 0 to 7.
     */
    public static final String[] classNames = { "Thi\u00ea\u0301u L\u00e2m Quy\u00ea\u0300n",
            "T\u01b0\u01a1ng D\u01b0\u01a1ng Th\u01b0\u01a1ng", " Du\u0303ng si\u0303", "Max 99",
            "S\u01b0\u0323 nghi\u00ea\u0323p", "S\u01b0\u0323 nghi\u00ea\u0323p", "S\u01b0\u0323 nghi\u00ea\u0323p",
            "S\u01b0\u0323 nghi\u00ea\u0323p" };

    // ───── Detail Panel ─────

    public final void bindDetail(Detail detail) {
        // Each call builds a fresh panel that replaces any earlier one, then passes it this
        // entry's label, amount, slot and quality.
        panel = new DetailPanel();
        DetailBinder.bind(panel, 2, itemKey, rank);
        panel.label = info;
        DetailBinder.bind(panel, slot, quality, panel.icon, detail);
        panel.maxAmount = amount;
        panel.amount = amount;
        panel.slot = slot;
        panel.quality = quality;
    }

    // ───── Action Building ─────

    public final void buildActions() {
        // Later calls return at once until reset(true) clears loaded; reset(false) empties actions
        // but leaves loaded set.
        if (loaded) return;
        loaded = true;

        // Reusing the existing Vector keeps any other reference to it in step with the rebuilt
        // list.
        if (actions == null) {
            actions = new Vector(16);
        } else {
            actions.removeAllElements();
        }

        byte mappedType;
        // The raw typeCode passes through ImageLoader.mapType, and that result selects every
        // branch below. Only the sign of the raw typeCode decides whether request 41 is sent.
        if ((mappedType = (byte) ImageLoader.mapType(typeCode)) == 10) {
            // Type 10: only chat and registration
            actions.addElement(new Object[] { new Byte((byte) 104) });
            // ItemTemplate.label is static, so whether code 57 is offered depends on shared state
            // and not on this entry: a label of 0 to 2 characters adds it.
            if (ItemTemplate.label.length() < 3) {
                actions.addElement(new Object[] { new Byte((byte) 57) });
            }
            if (typeCode < 0) {
                // Type 10 still asks for menu targets when typeCode is negative, but it returns
                // before the entityMap lookup, so targets is not touched.
                AppMain.network.send(this, 41);
            }
            return;
        }

        // Load entity targets from cache
        targets = (Vector) entityMap.get(new Short(itemKey));

        // The mapped type itself becomes the first action, except 104. That case returns right
        // after adding a single 104 entry, so chat is not listed twice and no request 41 is sent.
        switch (mappedType) {
            case 104:
                actions.addElement(new Object[] { new Byte((byte) 104) });
                return;

            default:
                actions.addElement(new Object[] { new Byte(mappedType) });

                // Guild actions
                if (mappedType == 20) {
                    // Guild type 20 adds nine further codes in this fixed order. The index passed
                    // to performAction refers to positions in this list.
                    actions.addElement(new Object[] { new Byte((byte) 66) });
                    actions.addElement(new Object[] { new Byte((byte) 23) });
                    actions.addElement(new Object[] { new Byte((byte) 33) });
                    actions.addElement(new Object[] { new Byte((byte) 24) });
                    actions.addElement(new Object[] { new Byte((byte) 25) });
                    actions.addElement(new Object[] { new Byte((byte) 38) });
                    actions.addElement(new Object[] { new Byte((byte) 81) });
                    actions.addElement(new Object[] { new Byte((byte) 21) });
                    actions.addElement(new Object[] { new Byte((byte) 22) });
                }

                // Crafting levels: also offer up to two lower levels
                if (mappedType >= 26 && mappedType <= 32) {
                    // Adds the codes just below mappedType, at most two and none under 26. For 28,
                    // lo is 25 and hi is 27, so 27 and 26 are added; for 27 only 26 is added; for
                    // 26 the loop does not run.
                    int lo = mappedType - 3;
                    int hi = mappedType - 1;
                    for (int i = hi; i > lo && i >= 26; i--) {
                        actions.addElement(new Object[] { new Byte((byte) i) });
                    }
                    actions.addElement(new Object[] { new Byte((byte) 87) });
                    actions.addElement(new Object[] { new Byte((byte) 92) });
                } else if (mappedType == 81) {
                    actions.addElement(new Object[] { new Byte((byte) 95) });
                    actions.addElement(new Object[] { new Byte((byte) 97) });
                    actions.addElement(new Object[] { new Byte((byte) 98) });
                    actions.addElement(new Object[] { new Byte((byte) 82) });
                    actions.addElement(new Object[] { new Byte((byte) 74) });
                    actions.addElement(new Object[] { new Byte((byte) 76) });
                } else if (mappedType == 82) {
                    actions.addElement(new Object[] { new Byte((byte) 73) });
                    actions.addElement(new Object[] { new Byte((byte) 74) });
                    actions.addElement(new Object[] { new Byte((byte) 75) });
                } else if (mappedType == 83) {
                    // Reads the shared current template's level: above 10 the codes 110 and 111
                    // are offered, otherwise only 109.
                    if (ItemTemplate.current.level > 10) {
                        actions.addElement(new Object[] { new Byte((byte) 110) });
                        actions.addElement(new Object[] { new Byte((byte) 111) });
                    } else {
                        actions.addElement(new Object[] { new Byte((byte) 109) });
                    }
                } else if (mappedType == 80) {
                    actions.addElement(new Object[] { new Byte((byte) 36) });
                    actions.addElement(new Object[] { new Byte((byte) 37) });
                    actions.addElement(new Object[] { new Byte((byte) 56) });
                    actions.addElement(new Object[] { new Byte((byte) 35) });
                } else if (mappedType == 40) {
                    actions.addElement(new Object[] { new Byte((byte) 39) });
                    actions.addElement(new Object[] { new Byte((byte) 60) });
                    actions.addElement(new Object[] { new Byte((byte) 61) });
                    actions.addElement(new Object[] { new Byte((byte) 62) });
                    actions.addElement(new Object[] { new Byte((byte) 63) });
                    actions.addElement(new Object[] { new Byte((byte) 64) });
                } else if (mappedType == 48) {
                    actions.addElement(new Object[] { new Byte((byte) 49) });
                    actions.addElement(new Object[] { new Byte((byte) 65) });
                } else if (mappedType == 41) {
                    actions.addElement(new Object[] { new Byte((byte) 43) });
                    actions.addElement(new Object[] { new Byte((byte) 44) });
                    actions.addElement(new Object[] { new Byte((byte) 45) });
                    actions.addElement(new Object[] { new Byte((byte) 46) });
                    actions.addElement(new Object[] { new Byte((byte) 42) });
                } else if (mappedType == 53) {
                    actions.addElement(new Object[] { new Byte((byte) 54) });
                    actions.addElement(new Object[] { new Byte((byte) 100) });
                    actions.addElement(new Object[] { new Byte((byte) 71) });
                    actions.addElement(new Object[] { new Byte((byte) 72) });
                    actions.addElement(new Object[] { new Byte((byte) 105) });
                    actions.addElement(new Object[] { new Byte((byte) 106) });
                    actions.addElement(new Object[] { new Byte((byte) 107) });
                } else if (mappedType == 55) {
                    actions.addElement(new Object[] { new Byte((byte) 71) });
                    actions.addElement(new Object[] { new Byte((byte) 72) });
                } else if (mappedType == 56) {
                    actions.addElement(new Object[] { new Byte((byte) 78) });
                    actions.addElement(new Object[] { new Byte((byte) 36) });
                    actions.addElement(new Object[] { new Byte((byte) 37) });
                } else if (mappedType == 58) {
                    actions.addElement(new Object[] { new Byte((byte) 59) });
                    actions.addElement(new Object[] { new Byte((byte) 70) });
                } else if (mappedType == 67) {
                    actions.addElement(new Object[] { new Byte((byte) 68) });
                    actions.addElement(new Object[] { new Byte((byte) 69) });
                    actions.addElement(new Object[] { new Byte((byte) 77) });
                    actions.addElement(new Object[] { new Byte((byte) 74) });
                } else if (mappedType == 84) {
                    actions.addElement(new Object[] { new Byte((byte) 85) });
                    actions.addElement(new Object[] { new Byte((byte) 86) });
                    actions.addElement(new Object[] { new Byte((byte) 88) });
                    actions.addElement(new Object[] { new Byte((byte) 89) });
                    actions.addElement(new Object[] { new Byte((byte) 90) });
                    actions.addElement(new Object[] { new Byte((byte) 91) });
                    actions.addElement(new Object[] { new Byte((byte) 102) });
                } else if (mappedType == 79) {
                    actions.addElement(new Object[] { new Byte((byte) 120) });
                } else if (mappedType == 99) {
                    actions.addElement(new Object[] { new Byte((byte) 74) });
                } else if (mappedType == 93) {
                    actions.addElement(new Object[] { new Byte((byte) 94) });
                    actions.addElement(new Object[] { new Byte((byte) 101) });
                }
                // Every default path falls through to the shared chat and registration additions
                // below.
                break;
        }

        // Add chat action
        actions.addElement(new Object[] { new Byte((byte) 104) });

        // Offer registration when the label is short
        if (ItemTemplate.label.length() < 3) {
            actions.addElement(new Object[] { new Byte((byte) 57) });
        }

        // Request menu targets for negative type codes
        if (typeCode < 0) {
            // readFrom case 41 answers this by appending code-0 entries to actions and recomputing
            // state.
            AppMain.network.send(this, 41);
        }
    }

    // ───── Targets Loading ─────

    public final void loadTargets() {
        // When actions have not been built yet, this builds them and returns without fetching
        // targets, so a second call is needed for the fetch.
        if (!loaded) {
            buildActions();
            return;
        }

        // Uses the absolute raw typeCode rather than ImageLoader.mapType, as buildActions does, so
        // a negative code maps to its positive value here.
        byte mappedType = (byte) Math.abs(typeCode);
        if (mappedType == 10) return;

        targets = (Vector) entityMap.get(new Short(itemKey));

        // A cached non-empty list is reused. Only a missing or empty list leads to a request.
        if (targets == null || targets.size() == 0) {
            byte requestType = -1;

            // Types 104, 50, 83 and 52 request themselves, 20 and 47 request 34, and 119 requests
            // 121. Any other type sends nothing and leaves targets as found.
            switch (mappedType) {
                case 104:
                case 50:
                case 83:
                case 52:
                    requestType = mappedType;
                    break;
                case 20:
                case 47:
                    requestType = 34;
                    break;
                case 119:
                    requestType = 121;
                    break;
            }

            if (requestType != -1) {
                if (targets == null) {
                    targets = new Vector();
                }
                // The Vector is stored before sending because readFrom cases 52, 83 and 34 add to
                // targets without creating it. An empty stored list still counts as missing, so
                // the next call requests again.
                entityMap.put(new Short(itemKey), targets);
                AppMain.network.send(this, requestType);
            }
        }
    }

    // ───── State Management ─────

    public final void setStatus(byte status) {
        // Needs panel from bindDetail, and sets both states without checking the action list.
        panel.state = status;
        state = status;
    }

    public final void refreshState() {
        // result starts at -1 and is raised according to target kind: 0 takes priority over 1, and
        // kind 2 ends the scan at once.
        int result = -1;
        // Without an action list, neither state nor the panel changes.
        if (actions == null) return;

        int actionCount = actions.size();
        // An empty list leaves result at -1, which the final assignment writes to both this entry
        // and the panel anyway.
        if (actionCount == 0) {
            state = -1;
        }

        for (int i = 0; i < actionCount; i++) {
            Object[] entry = (Object[]) actions.elementAt(i);
            byte actionType = ((Byte) entry[0]).byteValue();

            // Only code-0 entries carry a MenuTarget; entries with any other code are skipped.
            if (actionType != 0) continue;

            MenuTarget target = (MenuTarget) entry[1];
            // Kind 2 sets both states to 2 and returns. For example, kinds 1 then 2 end at 2.
            if (target.kind == 2) {
                state = 2;
                panel.state = 2;
                return;
            }

            // Kinds 3, 0, 6 and 7 give 0 even after a 1 was set, while kinds 1, 8 and 10 give 1
            // only while nothing has been found yet. Kinds 8 then 6 go from 1 to 0; kinds 6 then 8
            // stay at 0.
            if (target.kind == 3 || target.kind == 0 || target.kind == 6 || target.kind == 7) {
                result = 0;
            } else if ((target.kind == 1 || target.kind == 8 || target.kind == 10) && result == -1) {
                result = 1;
            }
        }

        // Requires panel as bound by bindDetail.
        state = (byte) result;
        panel.state = (byte) result;
    }

    // ───── Action Execution ─────

    public final boolean performAction(int index) {
        // AppMain.open(null, 0) runs before the empty check, so it happens even when false is
        // returned.
        AppMain.open(null, 0);

        // index must lie within actions; Vector.elementAt throws for an out-of-range index on a
        // non-empty list.
        if (actions.size() <= 0) return false;

        Object[] action = (Object[]) actions.elementAt(index);
        byte actionType = ((Byte) action[0]).byteValue();

        // Each handled code returns true. Only codes 40 to 46 without an early return fall out of
        // the switch to the confirmation below. A code with no case, such as 57, does nothing more
        // and also returns true.
        switch (actionType) {
            case 0: {
                // Menu target interaction
                MenuTarget target = (MenuTarget) action[1];
                EffectPlayer.play(23, target);
                // A kind-2 target is also applied with this entry's itemKey after the effect
                // plays.
                if (target.kind == 2) {
                    MenuTarget.apply(target, 1, itemKey);
                }
                return true;
            }
            case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
                // Acts only while the current session level is below 2, then stores the level
                // negated: action 4 sets it to -4. classNames[actionType - 2] names the class, so
                // codes 2 to 9 map to indices 0 to 7.
                if (AppMain.session.current().level < 2) {
                    AppMain.session.current().level = (byte) -actionType;
                    AppMain.showMessage(58, -1, "B chi\u0309 \u0111c ho\u0323c 1 pha\u0301i vo\u0303<\u989c\u827240f651>"
                            + classNames[actionType - 2] + "<\u989c\u8272ffffff>ba\u0323n ho\u0323c?", 1);
                }
                return true;
            case 20:
                GameData.chatTarget = "";
                // chatTarget is cleared before effect 139 starts with this int pair and prompt.
                // Cases 58 and 81 follow the same pattern with other pairs.
                EffectPlayer.play(139, new Object[] { new int[] { -20, 29 }, "Guid T\u00ean\uff1a" });
                return true;
            case 21: case 22: case 23: case 24: case 25:
                // actionType - 21 picks one of the five guild action names, and actionType - 20,
                // from 1 to 5, is the message parameter.
                AppMain.showMessage(33, actionType - 20, "Ba\u0323n" + guildActionNames[actionType - 21] + " No\u0301\uff1f", 1);
                return true;
            case 26: case 27: case 28: case 29: case 30: case 31: case 32: {
                CraftQuery query = new CraftQuery();
                // Level steps by ten from 15: code 26 gives 15, 29 gives 45 and 32 gives 75.
                // describeAction builds its label with the same formula.
                query.level = (byte) (15 + (actionType - 26) * 10);
                // The shared CraftQuery.results list is emptied before request 130 is sent.
                CraftQuery.results.removeAllElements();
                AppMain.network.send(query, 130);
                EffectPlayer.play(221, null);
                return true;
            }
            case 33:
                AppMain.showMessage(33, 6, "B mu\u00f4\u0301n chuy\u00ea\u0309n T.ba\u0301o\uff1f", 1);
                return true;
            case 35:
                EffectPlayer.play(136, null);
                return true;
            case 36:
                EffectPlayer.stopAll();
                EffectPlayer.clearPanel();
                EffectPlayer.play(18, null);
                return true;
            case 37:
                EffectPlayer.stopAll();
                EffectPlayer.clearPanel();
                EffectPlayer.play(103, null);
                return true;
            case 38:
                Friend.contacts.removeAllElements();
                AppMain.open(null, 145);
                EffectPlayer.play(226, null);
                return true;
            case 39:
                AppMain.showMessage(27, 10, "Ba\u0323n mu\u00f4\u0301n n\u00e2ng t\u00f4\u0309ng th\u00ea\u0309\uff1f", 1);
                return true;
            case 40:
                // Above level 10 a notice is shown and there is no confirmation; otherwise code 40
                // goes on to the confirmation after the switch.
                if (AppMain.session.lv > 10) {
                    AppMain.showMessage(-1, 1, "Ba\u0323n pha\u0309i nho\u0309 h\u01a1n lv 10!", -1);
                    return true;
                }
                break;
            case 41: case 42: case 44: case 45: case 46:
                break;
            case 43:
                // Code 43 opens screen 27 with 6 and 1 instead of asking for confirmation.
                AppMain.open(new int[] { actionType - 37, 1 }, 27);
                return true;
            case 47: case 66:
                // Both codes need targets from an earlier loadTargets; without them nothing
                // happens.
                if (targets == null) return true;
                EffectPlayer.play(147, targets);
                return true;
            case 48:
                AppMain.open(new Object[] { new Integer(-3), "gmsc" }, 138);
                return true;
            case 49:
                AppMain.open(new Object[] { new Integer(-3), "gmcj" }, 138);
                return true;
            case 50:
                EffectPlayer.play(95, null);
                // Pauses 50 ms after the effect, and any exception from the sleep is ignored.
                try { Thread.sleep(50L); } catch (Exception e) {}
                return true;
            case 52: {
                // Each target is cast to ImageEntry and set to mode 99, the same mode readFrom
                // case 52 gives new entries, before the screen is transformed with the list.
                if (targets == null) return true;
                int count = targets.size();
                for (int i = 0; i < count; i++) {
                    ImageEntry entry = (ImageEntry) targets.elementAt(i);
                    entry.mode = 99;
                }
                GameData.screen = EffectPlayer.transform(GameData.screen, targets, 125);
                return true;
            }
            case 53: case 54:
                // Codes 53 and 54 pass 0 and 1 to screen 139; code 105 passes 2.
                AppMain.open(new Integer(actionType - 53), 139);
                return true;
            case 55:
                AppMain.open(new Integer(6), 99);
                EffectPlayer.play(17, null);
                return true;
            case 56:
                AppMain.open(null, 111);
                EffectPlayer.play(126, null);
                return true;
            case 58:
                GameData.chatTarget = "";
                EffectPlayer.play(139, new Object[] { new int[] { -3, 138 },
                        "Nh\u00e2\u0323p s\u00f4\u0301 l\u01b0\u01a1\u0323ng\uff1a" });
                return true;
            case 59:
                AppMain.open(new Object[] { new Integer(-3), "gmb" }, 138);
                return true;
            case 60: case 61: case 62: case 63: case 64: case 65:
                // Codes 60 to 65 pass 0 to 5 to screen 57; codes 109 to 111 below pass 7 to 9.
                AppMain.open(new Byte((byte) (actionType - 60)), 57);
                return true;
            case 67: case 68:
                // Code 67 plays effect 145 with 7, and code 68 plays effect 146 with 8.
                EffectPlayer.play(145 + (actionType - 67), new Integer(actionType - 67 + 7));
                return true;
            case 69:
                EffectPlayer.play(30, null);
                return true;
            case 70:
                AppMain.open(new Object[] { new Integer(-3), "gmr" }, 138);
                return true;
            case 71: case 72: case 73: case 74: case 75: case 76:
                // Codes 71 to 76 open screen 122 with 1 to 6; code 107 below opens it with 7.
                AppMain.open(new Byte((byte) (actionType - 70)), 122);
                return true;
            case 77:
                AppMain.open(new int[] { 4, 0 }, 117);
                return true;
            case 78: {
                // A throwaway entry with key -2 and typeCode 104 is marked loaded, so loadTargets
                // skips buildActions. With no cached list under -2, it stores an empty one and
                // sends request 104; the entry then goes to effect 148.
                MenuEntry infoEntry = new MenuEntry();
                infoEntry.itemKey = -2;
                infoEntry.info = "Th\u00f4ng tin";
                infoEntry.typeCode = 104;
                infoEntry.quality = -100;
                infoEntry.loaded = true;
                infoEntry.loadTargets();
                EffectPlayer.play(148, infoEntry);
                return true;
            }
            case 79:
                AppMain.open(new int[] { -1, 0, 0 }, 135);
                EffectPlayer.clearAll();
                return true;
            case 80:
                EffectPlayer.play(135, null);
                AppMain.open(null, 89);
                return true;
            case 81:
                AppMain.menuIndex = 0;
                GameData.chatTarget = "";
                EffectPlayer.play(139, new Object[] { new int[] { -30, 38 }, "Guid T\u00ean\uff1a" });
                return true;
            case 82:
                AppMain.open(new Integer(0), 87);
                return true;
            case 83:
                // Reads the second element of the current screen's params, which must be an
                // Object[] of at least two elements.
                EffectPlayer.play(210, ((Object[]) GameData.screen.params)[1]);
                return true;
            case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91: case 92: case 93: case 94:
                // Codes 84 to 94 pass 0 to 10 to effect 158; code 102 passes 12.
                EffectPlayer.play(158, new Integer(actionType - 84));
                return true;
            case 95: case 97: case 98:
                // Codes 95, 97 and 98 open screens 140, 142 and 143 with AppMain.lastSlot; only 97
                // also plays effect 238.
                AppMain.open(new Short(AppMain.lastSlot), 140 + actionType - 95);
                if (actionType == 97) {
                    EffectPlayer.play(238, null);
                }
                return true;
            case 99:
                AppMain.open(new Short(itemKey), 144);
                return true;
            case 100:
                AppMain.open(new Integer(5), 99);
                EffectPlayer.play(137, null);
                return true;
            case 101:
                AppMain.showMessage(1248, -1, "Ba\u0323n s\u01b0\u0309a t\u00e2\u0301t ca\u0309 \u0111\u00f4\u0300?", 1);
                return true;
            case 102:
                EffectPlayer.play(158, new Integer(12));
                return true;
            case 104:
                // Messages are requested only while the list is empty, and readFrom case 104 fills
                // it. The effect receives this entry either way.
                if (messages.isEmpty()) {
                    AppMain.network.send(this, 104);
                }
                EffectPlayer.play(138, this);
                return true;
            case 105:
                AppMain.open(new Integer(2), 139);
                return true;
            case 106:
                AppMain.open(new Integer(7), 99);
                EffectPlayer.play(17, null);
                return true;
            case 107:
                AppMain.open(new Byte((byte) 7), 122);
                return true;
            case 109: case 110: case 111:
                AppMain.open(new Byte((byte) (6 + actionType - 108)), 57);
                return true;
            case 119:
                if (targets == null) return true;
                EffectPlayer.play(141, targets);
                return true;
            case 120:
                EffectPlayer.play(144, null);
                // Empties the inventory, then releases and reloads the sprites before opening
                // screen 124.
                AppMain.inventory.removeAllElements();
                ImageLoader.sprites.release();
                ImageLoader.sprites.reload();
                AppMain.open(null, 124);
                return true;
            default:
                return true;
        }

        // Relationship actions 40-46 ask for confirmation; all but 42 need the group flag first
        if (actionType != 42 && !ItemTemplate.current.hasSkill) {
            AppMain.showMessage(-1, 1, "Nho\u0301m co\u0301 th\u00ea\u0309" + actionNames[actionType - 40], -1);
            return true;
        }
        AppMain.showMessage(27, actionType - 37, "Ba\u0323n mu\u00f4\u0301n" + actionNames[actionType - 40] + " No\u0301\uff1f", 1);
        return true;
    }

    // ───── Description Lookup ─────

    public static String describeAction(int type) {
        // Returns an empty string for any code without a case. The switch runs on
        // ImageLoader.mapType(type), while the arrays are indexed with type itself.
        String result = "";
        switch ((byte) ImageLoader.mapType(type)) {
            case 4: case 2: case 7: case 6: case 9: case 5: case 3:
                // Below level 2 the label names the class for this code; otherwise it names the
                // class at the current level minus 2.
                if (AppMain.session.current().level < 2) {
                    result = "Ho\u0323c" + classNames[type - 2] + "Vo\u0303 thu\u00e2\u0323t";
                } else {
                    result = "Ba\u0323n pha\u0309i ho\u0323c" + classNames[AppMain.session.current().level - 2] + "Vo\u0303 Thu\u00e2\u0323t\uff01";
                }
                break;
            case 20: result = "Tha\u0300nh l\u00e2\u0323p guid"; break;
            case 23: case 24: case 25: case 21: case 22:
                result = guildActionNames[type - 21]; break;
            case 30: case 31: case 26: case 27: case 28: case 29: case 32:
                // Uses the same formula, 15 plus ten per step above 26, as performAction's craft
                // query level.
                result = (15 + (type - 26) * 10) + "ch\u00ea\u0301 ta\u0323o \u0111\u00f4\u0300"; break;
            case 33: result = "Chuy\u00ea\u0309n \u0111\u00ea\u0301n token"; break;
            case 35: result = "Top"; break;
            case 36: result = "Mu\u0323c \u0111\u00e2\u0301u gia\u0301"; break;
            case 37: result = "\u0110\u00e2\u0301u gia\u0301"; break;
            case 38: result = "D.s Li\u00ean Minh"; break;
            case 39: result = "N\u00e2ng t\u00f4\u0309ng th\u00ea\u0309"; break;
            case 40: case 41: case 42: case 43: case 44: case 45: case 46:
                result = actionNames[type - 40]; break;
            case 47: result = "\u0110ang ti\u0300m"; break;
            case 48: result = "H\u01b0\u01a1\u0301ng d\u00e2\u0303n c\u01b0\u01a1\u0301i"; break;
            case 49: result = "C\u01b0\u01a1\u0301i C\u00f4 D\u00e2u"; break;
            case 50: result = "Kho \u0111\u00f4\u0300"; break;
            case 52: result = "Giao di\u0323ch"; break;
            case 53: result = "Vo\u0303 \u0111a\u0300i"; break;
            case 54: result = "Tham gia \u0111\u00e2\u0301u vo\u0303"; break;
            case 55: result = "S\u00f4\u0301 \u0111i\u00ea\u0309m"; break;
            case 56: result = "Thi\u0323 tr\u01b0\u01a1\u0300ng"; break;
            case 57: result = "\u0110\u0103ng ky\u0301"; break;
            case 58: result = "Pha\u0301t ha\u0300nh b\u01a1\u0309i"; break;
            case 59: result = "Ma\u0303 x.nh\u00e2\u0323n"; break;
            case 60: result = "Gia\u0309i show"; break;
            case 61: result = "P.th\u01b0\u01a1\u0309ng \u01afu \u0110a\u0303i"; break;
            case 62: result = "P.th\u01b0\u01a1\u0309ng EXP"; break;
            case 63: result = "P.th\u01b0\u01a1\u0309ng lv20"; break;
            case 64: result = "P.th\u01b0\u01a1\u0309ng lv30"; break;
            case 65: result = "Trao \u0110\u00f4\u0309i"; break;
            case 66: result = "Nhi\u00ea\u0323m vu\u0323 guid"; break;
            case 67: case 68:
                result = categoryNames[type - 67]; break;
            case 69: result = "D.s Ke\u0309 Thu\u0300"; break;
            case 70: result = "C\u00e2\u0301p ba\u0301o"; break;
            case 71: result = "Gia\u0309i tha\u0301ch th\u01b0\u0301c"; break;
            case 72: result = "Gia\u0309i V\u00f4 \u0110i\u0323ck"; break;
            case 73: result = "Gia\u0309i Chi\u00ea\u0301n Guid"; break;
            case 74: result = "Gia\u0309i th\u01b0\u01a1\u0309ng "; break;
            case 75: result = "\u0110\u00f4\u0309i Ti\u00eau \u0110\u00ea\u0300"; break;
            case 76: result = "P.th\u01b0\u01a1\u0309ng ha\u0300ng nga\u0300y"; break;
            case 77: result = "\u0110a\u0303 thoa\u0301t c.thi"; break;
            case 78: result = "Th\u00f4ng tin"; break;
            case 79: result = "Tham gia gia\u0309i \u0111\u00f4\u0301"; break;
            case 80: result = "Xem"; break;
            case 81: result = "Ti\u0300m ki\u00ea\u0301m Guid"; break;
            case 82: result = "Va\u0300o chi\u00ea\u0301n tr\u01b0\u01a1\u0300ng"; break;
            case 83: result = "Xa fu"; break;
            case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91: case 92: case 93: case 94:
                result = itemNames[type - 84]; break;
            case 95: result = "Tha\u0300nh ph\u00e2\u0300n chi\u00ea\u0301n"; break;
            case 97: result = "Th\u00f4ng tin cu\u00f4\u0323c chi\u00ea\u0301n"; break;
            case 98: result = "M\u01a1\u0309 cu\u00f4\u0323c chi\u00ea\u0301n"; break;
            case 99: result = "Chuy\u00ea\u0309n \u0111\u00ea\u0301n token"; break;
            case 100: result = "Vi\u0323 tri\u0301 GM"; break;
            case 101: result = "S\u01b0\u0309a t\u00e2\u0301t ca\u0309 \u0111\u00f4\u0300"; break;
            case 102: result = "E\u0301p ngo\u0323c ng\u01b0\u0323a"; break;
            case 104: result = "Tro\u0300 chuy\u00ea\u0323n"; break;
            case 105: result = "Cu\u00f4\u0323c thi Vo\u0303 Thu\u00e2\u0323t"; break;
            case 106: result = "Tr\u00e2\u0323n \u0111\u00e2\u0301u Guid"; break;
            case 107: result = "P.th\u01b0\u01a1\u0309ng guid"; break;
            case 109: result = "Nh\u00e2\u0323n Ng\u01b0\u0323a"; break;
            case 110: result = "N\u00e2ng c\u00e2\u0301p ng\u01b0\u0323a"; break;
            case 111: result = "N\u00e2ng ng\u01b0\u0323a chi\u00ea\u0301n"; break;
            case 119: result = "Trao \u0111\u00f4\u0309i"; break;
            case 120: result = "Gia\u0309i \u0111\u00f4\u0301"; break;
        }
        return result;
    }

    // ───── Reset ─────

    public final void reset(boolean clearTargets) {
        // true forgets targets, removes the shared entityMap list for this key and clears loaded,
        // so buildActions and loadTargets start over. false only empties actions and messages and
        // leaves loaded and targets as they are.
        if (clearTargets) {
            loaded = false;
            entityMap.remove(new Short(itemKey));
            targets = null;
        } else {
            if (actions != null) actions.removeAllElements();
            if (messages != null) messages.removeAllElements();
        }
    }

    // ───── Packable ─────

    public final void writeTo(int type, DataOutputStream stream) throws Exception {
        // Request 50 carries no body; every other request sends itemKey as a short.
        if (type != 50) {
            stream.writeShort(itemKey);
        }
    }

    /**
     * type selects the record layout, and an unknown type reads nothing. Each case reads its count
     * with read(), so it ranges from 0 to 255, and -1 at end of stream reads as no items.
     */
    public final void readFrom(int type, DataInputStream stream) throws Exception {
        int count;

        switch (type) {
            case 52:
                count = stream.read();
                for (int i = 0; i < count; i++) {
                    ImageEntry obj = new ImageEntry();
                    obj.entry = new ChatStore();
                    obj.mode = 99;
                    obj.entry.itemId = stream.readInt();
                    obj.entry.name = AppMain.readString(stream);
                    obj.entry.type = stream.readByte();
                    obj.entry.flag = stream.readByte();
                    // Masking keeps the colour as an unsigned value from 0 to 65535.
                    obj.entry.color = 0xFFFF & stream.readShort();
                    // An itemKey of 0 sends entries to the shared ChatStore.other list instead.
                    // Otherwise targets must already exist, as loadTargets ensures before request
                    // 52.
                    if (itemKey == 0) {
                        ChatStore.other.addElement(obj);
                    } else {
                        targets.addElement(obj);
                    }
                }
                break;

            case 104:
                messages.removeAllElements();
                count = stream.read();
                for (int i = 0; i < count; i++) {
                    int id = stream.readInt();
                    // Each text gets a 1-based number prefix, so the second message starts with
                    // "2.".
                    String text = (i + 1) + "." + AppMain.readString(stream);
                    LabelEntry lbl = new LabelEntry(id, text);
                    messages.addElement(new Object[] { new Byte((byte) 104), lbl });
                }
                break;

            case 34:
                count = stream.read();
                // Clears the list stored by loadTargets, so a repeated response replaces it rather
                // than appending.
                targets.removeAllElements();
                for (int i = 0; i < count; i++) {
                    MenuTarget target = new MenuTarget();
                    target.id = stream.readShort();
                    target.text = AppMain.readString(stream);
                    target.flag = AppMain.readString(stream);
                    targets.addElement(target);
                    target.kind = 18;
                    target.view.addHeader(target.flag);
                }
                // When a screen of type 147 is current, this list becomes its params and its index
                // returns to 0. 147 is also the effect number performAction plays for codes 47 and
                // 66.
                if (GameData.screen.type == 147) {
                    GameData.screen.index = 0;
                    GameData.screen.params = targets;
                }
                break;

            case 83:
                count = stream.read();
                for (int i = 0; i < count; i++) {
                    String name = AppMain.readString(stream);
                    short x = stream.readShort();
                    short y = stream.readShort();
                    // Each target is an Object[] of the name followed by x and y as Shorts.
                    targets.addElement(new Object[] { name, new Short(x), new Short(y) });
                }
                break;

            case 50:
                // ChatStore.list is shared, so this response replaces its whole content. Here the
                // item mode comes from the stream, unlike case 52.
                ChatStore.list.removeAllElements();
                count = stream.read();
                for (int i = 0; i < count; i++) {
                    ImageEntry item = new ImageEntry();
                    item.entry = new ChatStore();
                    item.entry.itemId = stream.readInt();
                    item.entry.name = AppMain.readString(stream);
                    item.entry.type = stream.readByte();
                    item.mode = stream.readByte();
                    item.entry.value = stream.readInt();
                    ChatStore.list.addElement(item);
                }
                break;

            case 121:
                count = stream.read();
                // Cases 121 and 26 create targets if it is absent, so they do not rely on
                // loadTargets having stored a list. An existing list is cleared and refilled in
                // place.
                if (targets == null) {
                    targets = new Vector();
                } else {
                    targets.removeAllElements();
                }
                for (int i = 0; i < count; i++) {
                    int id = stream.readInt();
                    String name = AppMain.readString(stream);
                    String desc = AppMain.readString(stream);
                    LabelEntry lbl = new LabelEntry(id, name);
                    lbl.extra = desc;
                    targets.addElement(lbl);
                }
                break;

            case 26:
                count = stream.read();
                if (targets == null) {
                    targets = new Vector();
                } else {
                    targets.removeAllElements();
                }
                for (int i = 0; i < count; i++) {
                    ItemEntry ie = new ItemEntry();
                    // Each ItemEntry reads its own fields, given the same type code.
                    ie.readFrom(type, stream);
                    targets.addElement(ie);
                }
                break;

            case 41:
                count = stream.read();
                for (int i = 0; i < count; i++) {
                    MenuTarget target = new MenuTarget();
                    // A type byte read first tells MenuTarget.readFrom how to parse the record.
                    target.readFrom(stream.read(), stream);

                    // Kinds other than 0 and 6 must refer to an already known target
                    if (target.kind != 0 && target.kind != 6) {
                        int existing;
                        // indexOf matches through MenuTarget.equals. When a match is found, the
                        // instance from MenuTarget.all replaces the freshly read one, so shared
                        // state lives on a single object.
                        if ((existing = MenuTarget.all.indexOf(target)) < 0) {
                            continue;
                        }
                        target = (MenuTarget) MenuTarget.all.elementAt(existing);
                    }
                    // Appended after whatever buildActions put in actions, each under code 0,
                    // which performAction and refreshState treat as target entries.
                    actions.addElement(new Object[] { new Byte((byte) 0), target });
                }
                // Recomputes state from the new code-0 entries, so panel must be bound by this
                // point.
                refreshState();
                break;
        }
    }
}
