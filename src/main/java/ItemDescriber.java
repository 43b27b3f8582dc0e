/*
 * Builds the chat-log text that describes an item, compares two items, and decides whether an item
 * may be used. Each ChatStore item carries a type byte and a char array of stat words. The display
 * methods choose label arrays by type, colour the name from words found in it, and append lines to
 * ImageLoader.chatLog, using addHeader for the opening line and addLine after it. For equipment
 * the array holds the level at index 0, core stats at 1..4, six extra stats at 5..10, eleven gem
 * values at 11..21 and a slot count in the high byte of 22. The last three words hold a packed
 * enhance level and bind state, then current and maximum durability. tryUseItem checks the
 * player's level and class, then applies a potion cooldown, sends the item with code 78, or opens
 * a screen.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemDescriber {
    /**
     * Eleven gem labels, indexed by gem position 0..10 and paired with data[i+11].
     */
    public static final String[] attributeNames =
            { "T\u0103ng ma\u0301u","Dame","Hi\u0301t","Ne\u0301 tra\u0301nh",
                    "T\u00e2\u0301n c\u00f4ng","Thu\u0309","S\u01b0\u0301c ma\u0323nh","Sa\u0301ng ta\u0323o","Tri\u0301 tu\u00ea\u0323","Th\u00ea\u0309 l\u01b0\u0323c","Ne\u0301 tra\u0301nh" };

    /**
     * Five labels for type 4 items, paired with data[1..5].
     */
    public static final String[] primaryStatNames =
            { "S\u01b0\u0301c ma\u0323nh","Sa\u0301ng ta\u0323o","Tri\u0301 tu\u00ea\u0323","Th\u00ea\u0309 l\u01b0\u0323c","Ne\u0301 tra\u0301nh" };
    /**
     * Labels for data[5..10] on items of type 60 or below.
     */
    public static final String[] combatStatNames =
            { "T\u0103ng ma\u0301u","Dame","Hi\u0301t","Ne\u0301 tra\u0301nh",
                    "T\u00e2\u0301n c\u00f4ng","Thu\u0309" };
    /**
     * Labels for the same data[5..10] slots on items whose type is above 60.
     */
    public static final String[] secondaryStatNames =
            { "T\u0103ng ma\u0301u","S\u01b0\u0301c ma\u0323nh","Sa\u0301ng ta\u0323o","Tri\u0301 tu\u00ea\u0323","Th\u00ea\u0309 l\u01b0\u0323c","Ne\u0301 tra\u0301nh" };
    /**
     * Labels for the four core stats in data[1..4].
     */
    public static final String[] coreStatNames =
            { "T\u00e2\u0301n c\u00f4ng","Thu\u0309","Dame","Ne\u0301 tra\u0301nh" };

    /**
     * Indexed by the low byte of the packed word data[length-3]. Only four entries exist, so that
     * byte must be 0..3.
     */
    public static final String[] bindStateNames =
            { "不绑定","拾取绑定","Tr\u01b0a r\u0103\u0300ng bu\u00f4\u0323c","\u0110a\u0303 r\u0103\u0300ng bu\u00f4\u0323c" };

    /**
     * Prefixes indexed by getStatGroup, whose result is always 0..4.
     */
    public static String[] qualityNames ={ "","黄","","","?" };

    /* ----------  整数字符串 ---------- */
    public static String formatNumber(int n) {
        // Puts the sign first, then splits the digits into groups of three separated by spaces.
        // For 1234567, len is 7 and first is 1, so spaces go before i=1 and i=4, giving "1 234
        // 567". For 123456, first is 0; the i > 0 test skips index 0 and a space goes only before
        // i=3, giving "123 456".
        StringBuffer sb = new StringBuffer();
        if (n < 0) { sb.append("-"); n = -n; }
        int len = Integer.toString(n).length();
        StringBuffer tmp = new StringBuffer(len);
        tmp.append(n);
        String s = tmp.toString();
        // first is the size of the leading partial group. A new group starts wherever i-first is a
        // multiple of three.
        int first = len % 3;
        for (int i = 0; i < len; i++) {
            if (i > 0 && (i - first) % 3 == 0) sb.append(" ");
            sb.append(s.substring(i, i + 1));
        }
        return sb.toString();
    }

    public static void drawItemIcon(Graphics g, int x, int y, ChatStore item){
        // Masking with 0xff keeps only the low eight bits of the icon index, so the renderer
        // receives 0..255.
        IconRenderer.draw(g,item.iconIndex&0xff,x,y,null);
    }

    public static boolean isEnhanceable(ChatStore item)
    {

        // Only equipment types 41..92 can qualify.
        if (item.type>=41&&item.type<=92)
        {
            char[] data=item.data;
            if (data==null)
                return false;
            int length=data.length;
            if (length<=0)
                return false;
            // The packed enhance and bind word. Its low byte is a bindStateNames index, and only
            // index 2 makes the item enhanceable.
            int i = data[length-3];
            if (i==0) return false;
            return (i&0xff)==2;
        }
        return false;
    }

    public static String colorForName(String name){
        // Default is white. The tests run in order and the first matching tier wins, so a name
        // containing both 一级 and 五级 gets 00ffff. The result is six hex digits with no prefix and
        // goes straight into a colour tag.
        String color="ffffff";
        if(name.indexOf("好汉的")!=-1)color="40f651";
        else if(name.indexOf("义士的")!=-1 || name.indexOf("破碎的")!=-1 || name.indexOf("崩坏的")!=-1 || name.indexOf("陈旧的")!=-1
                || name.indexOf("一等")!=-1 || name.indexOf("一级")!=-1 )color="00ffff";
        else if(name.indexOf("侠客的")!=-1 || name.indexOf("二等")!=-1 || name.indexOf("二级")!=-1)color="00a0e9";
        else if(name.indexOf("高手的")!=-1 || name.indexOf("完整的")!=-1 || name.indexOf("精致的")!=-1 || name.indexOf("完美的")!=-1 || name.indexOf("不凡的")!=-1
                || name.indexOf("三等")!=-1 || name.indexOf("三级")!=-1)color="eb40f6";
        else if(name.indexOf("宗师的")!=-1 || name.indexOf("四等")!=-1 || name.indexOf("四级")!=-1)color="f69140";
        else if(name.indexOf("神秘的")!=-1 || name.indexOf("五等")!=-1 || name.indexOf("五级")!=-1 || name.indexOf("六级")!=-1 ||
                name.indexOf("七级")!=-1   || name.indexOf("八级")!=-1 )color="f7ec34";
        return color;
    }

    public static byte getQualityLevel(String name){
        // Yields 0, 2, 3 or 4 and never 1. The tier-2 words are tested first, so they win over
        // later tiers.
        byte quality=0;
        if(name.indexOf("高手的")!=-1||name.indexOf("完整的")!=-1||name.indexOf("精致的")!=-1||name.indexOf("完美的")!=-1||name.indexOf("不凡的")!=-1)
            quality = 2;                            //高手的，完整的，精致的,完美的,不凡的
        else if(name.indexOf("宗师的")!=-1)quality = 3;   //宗师的
        else if(name.indexOf("神秘的")!=-1)quality = 4;   //神秘的
        return quality;
    }

    private static String getTypeName(ChatStore item){
        // Unknown types return an empty string, and so do 57..60. The exact tests for 43..46 and
        // 51..56 come before the 41..56 range, so only 41, 42 and 47..50 reach the generic
        // equipment label.
        String info="";
        byte t=item.type;
        if(t==1)info="Ng.li\u00ea\u0323u";
        else if(t==2)info="Ma\u0301u";
        else if(t==3)info="Mana";
        else if(t==4)info="Th\u01b0\u0323c ph\u00e2\u0309m";
        else if(t==16)info="配方秘籍";
        else if(t==17)info="特殊物品";
        else if(t==18)info="任务物品";
        else if(t==19)info="任务物品(可交易)";
        else if(t==20)info="\u0110a\u0303 r\u0103\u0300ng bu\u00f4\u0323c";
        else if(t==21)info="商城道具";
        else if(t==22)info="请帖";
        else if(t==24)info="兽魂";
        else if(t==51||t==43)info="\u0110\u00f4\u0300 thi\u00ea\u0301u l\u00e2m";
        else if(t==52||t==44)info="\u0110\u00f4\u0300 t\u01b0\u01a1ng d\u01b0\u01a1ng";
        else if(t==53||t==45)info="\u0110\u00f4\u0300 nga my";
        else if(t==54 || t == 46)info= "\u0110\u00f4\u0300 M\u00f4\u0323 dung";
        else if(t==55 || t == 56)info="新手专用";
        else if(t>=41&&t<=56)info="T\u00f4\u0309ng thi\u00ea\u0301t bi\u0323";
        else if(t>=61&&t<=68)info="南少林套装";  //  南少林套装
        else if(t>=69&&t<=76)info="襄阳卫套装";  //    襄阳卫套装
        else if(t>=77&&t<=84)info="清风寨套装";  //    清风寨套装
        else if(t>=85&&t<=92)info="慕容府套装";  //    慕容府套装
        return info;
    }

    public static void showItemComparison(ChatStore oldItem, ChatStore newItem){
        // Both names and type lines are printed before any check, so even items that cannot be
        // compared still appear.
        String clr=colorForName(oldItem.name);
        ImageLoader.chatLog.addHeader("<颜色ff00ff>当前装备");
        ImageLoader.chatLog.addLine("<颜色"+clr+">"+oldItem.name);
        ImageLoader.chatLog.addLine("<颜色ffffff>"+getTypeName(oldItem));
        clr=colorForName(newItem.name);
        ImageLoader.chatLog.addLine("<颜色ff00ff>so sa\u0301nh");
        ImageLoader.chatLog.addLine("<颜色"+clr+">"+newItem.name);
        ImageLoader.chatLog.addLine("<颜色ffffff>"+getTypeName(newItem));
        // Only equipment types 41..92 are compared stat by stat. For anything else a red notice is
        // printed instead.
        if (oldItem.type<41||oldItem.type>92||newItem.type<41||newItem.type>92){
            ImageLoader.chatLog.addHeader("<颜色ff0000>k so sa\u0301nh \u0111c");
            return;
        }
        if (oldItem.data==null||oldItem.data.length==0||newItem.data==null||newItem.data.length==0)
            return;
        // From here on, fixed indexes 0..22 and the last three words are read directly, so both
        // arrays must be long enough for them.
        ImageLoader.chatLog.addLine("<颜色ffffff>c\u00e2\u0301p  "+(oldItem.data[0]&0xFFFF)+" >> "+(newItem.data[0]&0xFFFF));
        // A core stat row appears if either item has a nonzero value in it.
        for (int i = 0; i < 4; i++){
            if (oldItem.data[i+1]!=0 || newItem.data[i+1]!=0)
                ImageLoader.chatLog.addLine(coreStatNames[i]+" "+(oldItem.data[i+1]&0xFFFF)+" >> "+(newItem.data[i+1]&0xFFFF));
        }
        // items above type 60 use the secondary stat names
        if (oldItem.type>60&&newItem.type>60||oldItem.type<=60&&newItem.type<=60)
            for (int i = 0; i < 6; i++)
            {
                // When both items fall on the same side of type 60, the six slots share labels and
                // are printed side by side.
                if (oldItem.data[i+5]!=0 || newItem.data[i+5]!=0)
                    ImageLoader.chatLog.addLine((oldItem.type>60)?"<颜色40f651>"+secondaryStatNames[i]+" "+(oldItem.data[i+5]&0xFFFF)+" >> "+(newItem.data[i+5]&0xFFFF):"<颜色40f651>"+combatStatNames[i]+" "+(oldItem.data[i+5]&0xFFFF)+" >> "+(newItem.data[i+5]&0xFFFF));
            }
        else{
            // When the items fall on opposite sides of type 60, the same slot means different
            // stats. Each item's nonzero values are therefore listed with its own labels, and 0
            // stands in for the other item.
            for (int i= 0; i < 6; i++) {
                if (oldItem.data[i+5]!=0)
                    ImageLoader.chatLog.addLine((oldItem.type>60)?"<颜色40f651>"+secondaryStatNames[i]+" "+(oldItem.data[i+5]&0xFFFF)+" >> 0":"<颜色40f651>"+combatStatNames[i]+" "+(oldItem.data[i+5]&0xFFFF)+" >> 0");
                if (newItem.data[i+5]!=0)
                    ImageLoader.chatLog.addLine((newItem.type>60)?"<颜色40f651>"+secondaryStatNames[i]+" 0"+" >> "+(newItem.data[i+5]&0xFFFF):"<颜色40f651>"+combatStatNames[i]+" 0"+" >> "+(newItem.data[i+5]&0xFFFF));
            }
        }

        // Gem rows appear when either item has that gem.
        for (int i = 0; i < 11; i++){

            if (oldItem.data[i+11]!=0||newItem.data[i+11]!=0){
                ImageLoader.chatLog.addLine("<颜色40f651>\u0111a\u0301 "+attributeNames[i]+" "+(oldItem.data[i+11]&0xFFFF)+" >> "+(newItem.data[i+11]&0xFFFF));
            }
        }

        int oldLen=oldItem.data.length;
        int newLen=newItem.data.length;
        // The high byte is the enhance level and the low byte the bind index. For example, 0x0302
        // reads as level 3 with bind index 2.
        if (oldItem.data[oldLen-3]!=0||newItem.data[newLen-3]!=0)
        {
            ImageLoader.chatLog.addLine("<颜色ffffff>N\u00e2ng C\u00e2\u0301p Tri\u0300nh \u0110\u00f4\u0323  "+(oldItem.data[oldLen-3]>>8)+" >> "+(newItem.data[newLen-3]>>8));
            ImageLoader.chatLog.addLine("<颜色ffffff>"+bindStateNames[oldItem.data[oldLen-3]&0xFF]+" >> "+bindStateNames[newItem.data[newLen-3]&0xFF]);
        }
        // Durability is always printed as current/max for both items.
        ImageLoader.chatLog.addLine("<颜色ffffff>\u0110.b\u00ea\u0300n  "+(oldItem.data[oldLen-2]&0xFFFF)+"/"+(oldItem.data[oldLen-1]&0xFFFF)+" >> "+(newItem.data[newLen-2]&0xFFFF)+"/"+(newItem.data[newLen-1]&0xFFFF));
    }
    /**
     * 显示物品信息
     * @param who   0 已装备    -1:普通显示
     * @param item 物品
     */
    public static void showItemInfo(int who, ChatStore item) {

        // who selects the opening line: -1 gives a plain header, 0 a current-equipment header, and
        // 1 a labelled line. Any other value prints no name at all.
        String clr=colorForName(item.name);
        if (who==-1){
            ImageLoader.chatLog.addHeader("<颜色"+clr+">"+item.name);
        }else
        if (who==0){
            ImageLoader.chatLog.addHeader("<颜色ff00ff>当前装备");
            ImageLoader.chatLog.addLine("<颜色"+clr+">"+item.name);
        }
        else
        if (who==1){
            ImageLoader.chatLog.addLine("<颜色ff00ff>k \u0111c trang bi\u0323");
            ImageLoader.chatLog.addLine("<颜色"+clr+">"+item.name);
        }

        byte type = item.type;
        // Type 24 items skip the type line, and types 21 and 24 also skip the price.
        if (type!=24)
            ImageLoader.chatLog.addLine("<颜色ffffff>"+getTypeName(item));
        char[] data = item.data;
        if(type!=21&&type!=24)
            ImageLoader.chatLog.addLine("Gia\u0301  "+item.price);

        // Consumables 2..4 and equipment 41..92 are described from the stat array. Type 24 uses
        // the item's own fields, and every other type prints the array as text.
        if ((type >= 2 && type <= 4) || (type >= 41&&type <= 92)){

            if (data==null||data.length==0)
                return;
            String levelColor="ffffff";
            // The level turns red when it is above the player's level, the same limit
            // tryUseItem enforces.
            if ((data[0]&0xFFFF)>AppMain.session.lv) levelColor="ff0000";
            ImageLoader.chatLog.addLine("<颜色"+levelColor+">"+"lv  "+(data[0]&0xFFFF)+"<颜色ffffff>");
            // Types 2 and 3 show a single amount from data[1] and stop there.
            if (type==2||type==3)
            {
                ImageLoader.chatLog.addLine("T\u0103ng  +"+(data[1]&0xFFFF));
                return;
            }
            // Type 4 lists its five primary stats, then shows data[6] as the duration.
            if(type==4){
                for (int i = 0; i < 5; i++) {
                    if (data[i + 1] != 0)
                        ImageLoader.chatLog.addLine("<颜色55e947>" + primaryStatNames[i] + " " + (data[i + 1] & 0xFFFF));
                }

                ImageLoader.chatLog.addLine("<颜色fdf656>持续时间  "+(data[6]&0xFFFF));
                return;
            }
            for (int i = 0; i < 4; i++){
                if (data[i+1]!=0){
                    ImageLoader.chatLog.addLine(coreStatNames[i]+" "+(data[i+1]&0xFFFF));
                }
            }
            for (int i= 0; i < 6; i++)
                if (data[i+5]!=0)
                    ImageLoader.chatLog.addLine((type>60)?"<颜色40f651>"+secondaryStatNames[i]+" "+(data[i+5]&0xFFFF):"<颜色40f651>"+combatStatNames[i]+" "+(data[i+5]&0xFFFF));

            // Counts the gems that are present, so the remaining slots can be drawn as empty
            // markers.
            int filled = 0;

            // high byte of data[22] holds the number of gem slots
            if (data[22]!=0) {
                int slotCount;
                // The slot count comes from the high byte of data[22]. A zero count draws no gem
                // row.
                if ((slotCount = data[22] >> 8) > 0) {
                    String str = "<颜色45f7f3>\u0111a\u0301/l\u00f4\u0303  ";
                    for (int i = 0; i < 11; i++) {
                        if (data[i + 11] != 0) {
                            // Gem indexes 0..5 choose a marker by pair, in the same grouping
                            // getStatGroup uses, and 6..10 share one marker. For example, gems at
                            // 0 and 6 with three slots give the 20 marker, the 14 marker, then one
                            // empty marker.
                            if (i < 6 || i > 10) {
                                if (i == 4 || i == 5) str = str + "<\u589e\u654816>";
                                else if (i == 1 || i == 3) str = str + "<\u589e\u654818>";
                                else if (i == 2 || i == 0) str = str + "<\u589e\u654820>";
                            } else str = str + "<\u589e\u654814>";

                            filled++;
                        }
                    }
                    // Pads up to slotCount with empty markers. If filled already reaches
                    // slotCount, nothing is added.
                    for (int i = filled; i < slotCount; i++) {
                        str = str + "<\u589e\u65480>";
                    }
                    if (str != "") {
                        ImageLoader.chatLog.addLine(str);
                    }
                }
            }

            // Each gem row is prefixed by the qualityNames entry for its group.
            for (int i=0;i<11;i++){
                if (data[i+11]!=0){
                    ImageLoader.chatLog.addLine("<颜色40f651>"+qualityNames[getStatGroup(i)]+"\u0110a\u0301 "+attributeNames[i]+" +"+(data[i+11]&0xFFFF));
                }
            }

            int dataLen=data.length;
            // A zero packed word shows neither enhance level nor bind state. Otherwise the level
            // is shown only when above zero.
            if (data[dataLen-3]!=0){
                int level=data[dataLen-3]>>8;
                int bind=data[dataLen-3]&255;
                if (level>0){
                    ImageLoader.chatLog.addLine("<颜色ffffff>N\u00e2ng C\u00e2\u0301p Tri\u0300nh \u0110\u00f4\u0323  "+level);
                }
                if (bind>=0){
                    ImageLoader.chatLog.addLine("<颜色ffffff>"+bindStateNames[bind]);
                }
            }
            // Durability above 10 is shown in white, and 10 or below in red with a different
            // label.
            if ((data[dataLen-2]&0xFFFF)>10)
                ImageLoader.chatLog.addLine("<颜色ffffff>\u0110.b\u00ea\u0300n  "+(data[dataLen-2]&0xFFFF)+"/"+(data[dataLen-1]&0xFFFF));
            else
                ImageLoader.chatLog.addLine("<颜色ff0000>耐久  "+(data[dataLen-2]&0xFFFF)+"/"+(data[dataLen-1]&0xFFFF));
            return;
        }else
        if (type==24) {  //兽魂
            // Each attribute of type 24 items is shown only when positive, while experience and
            // level-up points are always shown.
            if(item.strength>0)//力量
                ImageLoader.chatLog.addLine("<颜色ffffff>s\u01b0\u0301c ma\u0323nh  <颜色00ff00>"+item.strength);
            if(item.creativity>0)
                ImageLoader.chatLog.addLine("<颜色ffffff>sa\u0301ng ta\u0323o  <颜色00ff00>"+item.creativity);
            if(item.stamina>0)//体质
                ImageLoader.chatLog.addLine("<颜色ffffff>th\u00ea\u0309 l\u01b0\u0323c  <颜色00ff00>"+item.stamina);
            if(item.intellect>0)//智力
                ImageLoader.chatLog.addLine("<颜色ffffff>tri\u0301 tu\u00ea\u0323  <颜色00ff00>" + item.intellect);
            if(item.dodge>0)//闪避
                ImageLoader.chatLog.addLine("<颜色ffffff>ne\u0301 tra\u0301nh  <颜色00ff00>" + item.dodge);
            ImageLoader.chatLog.addLine("<颜色ffffff>当前经验  <颜色ffff00>" +item.currentExp);
            ImageLoader.chatLog.addLine("<颜色ffffff>\u0110i\u00ea\u0309m t\u0103ng c\u00e2\u0301p  <颜色ffff00>" +item.levelUpPoints);
            return;
        }
        // Types outside the groups above have their data array turned straight into a String and
        // shown as a line.
        if (data==null||data.length==0)
            return;
        ImageLoader.chatLog.addLine(new String(data));
    }

    public static boolean tryUseItem(ChatStore item){
        byte type=item.type;
        // Consumables and equipment need data[0], the required level, to be no higher than the
        // session level. Equipment also needs a matching class level.
        if ((type>=2&&type<=4)||(type>=41&&type<=92)) {
            if((item.data[0]&0xFFFF)>AppMain.session.lv){
                AppMain.messageLog.showMessage("K \u0111u\u0309 lv", 0xff0000);
                return false;
            }


            // Types 61..92 form four sets of eight, and (type-61)/8 gives the set 0..3, which must
            // equal the class level minus 2. Example: type 69 needs class level 3.
            if(type>=61){
                if((AppMain.session.current().level-2)!=(type-61)/8){
                    AppMain.messageLog.showMessage("\u0110\u00f4\u0300 k phu\u0300 h\u01a1\u0323p", 0xff0000);
                    return false;
                }
            }
            else if (type>=51&&type<=54)
            {
                // Types 51..54 need class level type-49, so type 51 needs level 2 and type 54
                // needs level 5.
                if (AppMain.session.current().level!=type-49)
                {
                    AppMain.messageLog.showMessage("\u0110\u00f4\u0300 k phu\u0300 h\u01a1\u0323p", 0xff0000);
                    return false;
                }
            }
            else if(type >= 43 && type<=46){
                // Types 43..46 need class level type-41, which again covers levels 2..5.
                if (AppMain.session.current().level!=type-41)
                {
                    AppMain.messageLog.showMessage("\u0110\u00f4\u0300 k phu\u0300 h\u01a1\u0323p", 0xff0000);
                    return false;
                }
            }
        }
        // Case labels match regardless of where default sits. Types 2 and 3 break out to the send
        // after the switch, 4 and 15..17 send directly, 21 opens screen 117, and any other type
        // returns true without sending.
        switch(type)
        {
            case 2:
                if (type==2)
                {
                    // Equal values mean the cooldown is idle. Decrementing element 0 marks the
                    // potion as used, and later uses fail until the two values match again.
                    if (GameManager.potionCooldowns[0]==GameManager.potionCooldowns[1]){
                        GameManager.potionCooldowns[0]--;
                    }
                    else{
                        AppMain.messageLog.showMessage("药品冷却中！",0xff0000);
                        return false;
                    }
                }
                break;
            case 3:
                if(type==3)
                {
                    if(GameManager.elixirCooldowns[0]==GameManager.elixirCooldowns[1])
                    {
                        GameManager.elixirCooldowns[0]--;
                    }
                    else{
                        AppMain.messageLog.showMessage("药品冷却中！",0xff0000);
                        return false;
                    }
                }
                break;
            default:
                return true;
            case 4:
            case 15:
            case 16:

            case 17:
                AppMain.network.send(item,78);
                return true;
            case 21:
                AppMain.open(new int[]{ 1,item.itemId},117);
                return true;
        }

        AppMain.network.send(item,78);
        return true;
    }

    public static void refreshLists(){
        // Each list is checked on its own, so both screens, 47 for mail and then 94 for items, can
        // be opened in one call.
        if (GameData.mailList.size()>0)
            AppMain.open(null,47);
        if (GameData.itemList.size()>0){
            AppMain.open(null,94);
        }
    }

    private static byte getStatGroup(int statIndex){
        // Maps a gem index to a qualityNames index: 4 and 5 give 1, 1 and 3 give 2, 0 and 2 give
        // 3, and 6..10 give 0. Any index above 10 or below 0 gives 4.
        return statIndex<6||statIndex>10?(statIndex==4||statIndex==5?(byte)1:(statIndex==1||statIndex==3?(byte)2:(statIndex==2||statIndex==0?(byte)3:4))):0;
    }
}
