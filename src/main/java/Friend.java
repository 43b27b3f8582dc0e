/*
 * Models a player record of id, relation, online status and name, and keeps such records in the
 * static friends, enemies and guild lists. writeTo sends the id and relation. readFrom does one of
 * three things by code: it applies a relation change held in this object, rebuilds a list from a
 * counted batch, or updates one friend's online status. Equality is by playerId alone, so the
 * lists' indexOf and removeElement match any object with the same id.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class Friend implements Packable {
    public int playerId;
    public byte relation;
    public byte onlineStatus;
    public String name;

    public Friend(int playerId) {
        this.playerId = playerId;
    }

    /**
     * Writes playerId and relation byte.
     */
    public final void writeTo(int code, DataOutputStream stream) throws Exception {
        stream.writeInt(this.playerId);
        stream.writeByte(this.relation);
    }

    /**
     * Friend lifecycle handler. Code 24: state transitions. Code 26/105: bulk list read. Code 102: player id and online status.
     */
    public final void readFrom(int code, DataInputStream stream) throws Exception {
        Friend existing;
        Vector target;
        ItemTemplate template;
        Vector list;
        if (code == 24) {
            // Relations 1 and 4 add to friends, while 2, 5, 6 and 7 each touch one list. Any other
            // value changes no list but still reaches the screen check below.
            if (this.relation != 1 && this.relation != 4) {
                // case 2: 从好友表里删除
                if (this.relation == 2) {
                    removeFrom(friends, this);
                } else if (this.relation == 5) { // case 5: 添加到 仇人表
                    addTo(enemies, this);
                } else if (this.relation == 6) { // case 6: 从仇人表里删除
                    removeFrom(enemies, this);
                } else if (this.relation == 7) { // case 7: 从帮会成员表里删除
                    removeFrom(guildList, this);
                }
            } else {
                // case 1 or 4: 增加好友
                // 根据playerId去找名字
                if (!(template = ItemTemplate.find(this.playerId)).name.equals("?")) {
                    // A looked-up name of "?" is not taken, which leaves any name already set.
                    this.name = template.name;
                }
                // 89 is the status the code 102 branch treats as online, so a newly added friend
                // shows as online.
                this.onlineStatus = 89;
                addTo(friends, this);
                // 如果在仇人表里有就删除
                // Removing from enemies after adding keeps one playerId out of both lists.
                removeFrom(enemies, this);
            }
            if (GameData.screen.type == 29 || GameData.screen.type == 30 || GameData.screen.type == 26) {
                EffectPlayer.play(GameData.screen.type);
            }
        } else if (code == 26 || code == 105) {
            // read() gives 0 to 255, or -1 at end of stream, and then the loop adds nothing.
            int count = stream.read();
            // Code 105 clears only guildList. Code 26 clears both friends and enemies, because its
            // entries are split between them: a status of -1 goes to enemies and any other value
            // to friends.
            if (code == 105) {
                list = guildList;
            } else {
                friends.removeAllElements();
                list = enemies;
            }
            list.removeAllElements();
            int i = 0;
            while (i < count) {
                Friend friend = new Friend(0);
                friend.playerId = stream.readInt();
                friend.name = AppMain.readString(stream);
                friend.onlineStatus = stream.readByte();
                target = code == 105 ? guildList : (friend.onlineStatus == -1 ? enemies : friends);
                target.addElement(friend);
                i++;
            }
        } else if (code == 102) {
            this.playerId = stream.readInt();
            this.onlineStatus = stream.readByte();
            int idx;
            // This object holds only an id and a status, so the match relies on equals by
            // playerId. An id not in friends is dropped without a message.
            if ((idx = friends.indexOf(this)) != -1) {
                existing = (Friend)friends.elementAt(idx);
                existing.onlineStatus = this.onlineStatus;
                // "Online" or "Offline" message
                StringBuffer sb = new StringBuffer().append(" ").append(existing.name);
                // The message is a space, the stored name, then a suffix with no space between
                // them.
                if (existing.onlineStatus == 89) {
                    sb.append("Online");
                } else {
                    sb.append("Offline");
                }
                AppMain.messageLog.showMessage(sb.toString(), 0xffffff);
            }
        }
    }

    public static Vector friends = new Vector();
    public static Vector guildList = new Vector();
    public static Vector enemies = new Vector();
    public static Vector contacts = new Vector();

    /**
     * Skips a friend whose id is already listed, keeping the older object with its name and
     * status.
     */
    private static void addTo(Vector list, Friend friend) {
        if (list.indexOf(friend) == -1) {
            list.addElement(friend);
        }
    }

    private static void removeFrom(Vector list, Friend friend) {
        list.removeElement(friend);
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof Friend) {
            return ((Friend)obj).playerId == this.playerId;
        }
        return false;
    }
}
