/*
 * Holds one row of the t_s_guild_relic_city table and, in init, derives the forms other code
 * reads. init turns the reward strings into Resource arrays and takes single score values from the
 * score strings. It splits breathUp into a score part and a reward part, and parses the npc id
 * groups. The derived fields are valid only after init and are not refreshed when the raw string
 * setters change a value later. check validates the three derived reward arrays and returns a
 * message prefixed with table name and id, or null when all pass. getCityName formats the name
 * with a one-based position.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

@DBTable(value = "t_s_guild_relic_city")
public class GuildRelicCityConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;

    @DBColumn(value = "id")
    private int id;

    @DBColumn(value = "type")
    private byte type;

    @DBColumn(value = "name", isDes = true)
    private String name;

    @DBColumn(value = "quality")
    private byte quality;

    @DBColumn(value = "level")
    private short level;

    @DBColumn(value = "score")
    private String score;

    @DBColumn(value = "rewards")
    private String rewards;

    @DBColumn(value = "first_score")
    private String firstScore;

    @DBColumn(value = "first_rewards")
    private String firstRewards;

    @DBColumn(value = "ligature")
    private boolean ligature;

    @DBColumn(value = "role_quality")
    private byte roleQuality;

    @DBColumn(value = "npc_ids")
    private String npcIds;

    @DBColumn(value = "npc_max_num")
    private int npcMaxNum;

    @DBColumn(value = "npc_revive_time")
    private int npcReviveTime;

    @DBColumn(value = "garrison_num")
    private int garrisonNum;

    @DBColumn(value = "breath_up")
    private String breathUp;

    /**
     * The derived fields below are filled by init. The score values stay 0 and the arrays stay
     * null until it runs.
     */
    private Resource[] rewardsArray;
    private Resource[] firstRewardArray;
    private Resource[] breathUpRewardArray;
    private List<int[]> npcList;
    private int firstScoreVal;
    private int scoreVal;
    private int breathUPScoreVal;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the type
     */
    public byte getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(byte type) {
        this.type = type;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the quality
     */
    public byte getQuality() {
        return quality;
    }

    /**
     * @param quality the quality to set
     */
    public void setQuality(byte quality) {
        this.quality = quality;
    }

    /**
     * @return the level
     */
    public short getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(short level) {
        this.level = level;
    }

    /**
     * @return the score
     */
    public String getScore() {
        return score;
    }

    /**
     * @param score the score to set
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * @return the rewards
     */
    public String getRewards() {
        return rewards;
    }

    /**
     * @param rewards the rewards to set
     */
    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    /**
     * @return the firstScore
     */
    public String getFirstScore() {
        return firstScore;
    }

    /**
     * @param firstScore the firstScore to set
     */
    public void setFirstScore(String firstScore) {
        this.firstScore = firstScore;
    }

    /**
     * @return the firstRewards
     */
    public String getFirstRewards() {
        return firstRewards;
    }

    /**
     * @param firstRewards the firstRewards to set
     */
    public void setFirstRewards(String firstRewards) {
        this.firstRewards = firstRewards;
    }

    /**
     * @return the ligature
     */
    public boolean isLigature() {
        return ligature;
    }

    /**
     * @param ligature the ligature to set
     */
    public void setLigature(boolean ligature) {
        this.ligature = ligature;
    }

    /**
     * @return the roleQuality
     */
    public byte getRoleQuality() {
        return roleQuality;
    }

    /**
     * @param roleQuality the roleQuality to set
     */
    public void setRoleQuality(byte roleQuality) {
        this.roleQuality = roleQuality;
    }

    /**
     * @return the npcIds
     */
    public String getNpcIds() {
        return npcIds;
    }

    /**
     * @param npcIds the npcIds to set
     */
    public void setNpcIds(String npcIds) {
        this.npcIds = npcIds;
    }

    /**
     * @return the npcMaxNum
     */
    public int getNpcMaxNum() {
        return npcMaxNum;
    }

    /**
     * @param npcMaxNum the npcMaxNum to set
     */
    public void setNpcMaxNum(int npcMaxNum) {
        this.npcMaxNum = npcMaxNum;
    }

    /**
     * @return the npcReviveTime
     */
    public int getNpcReviveTime() {
        return npcReviveTime;
    }

    /**
     * @param npcReviveTime the npcReviveTime to set
     */
    public void setNpcReviveTime(int npcReviveTime) {
        this.npcReviveTime = npcReviveTime;
    }

    /**
     * @return the garrisonNum
     */
    public int getGarrisonNum() {
        return garrisonNum;
    }

    /**
     * @param garrisonNum the garrisonNum to set
     */
    public void setGarrisonNum(int garrisonNum) {
        this.garrisonNum = garrisonNum;
    }

    /**
     * @return the breathUp
     */
    public String getBreathUp() {
        return breathUp;
    }

    /**
     * @param breathUp the breathUp to set
     */
    public void setBreathUp(String breathUp) {
        this.breathUp = breathUp;
    }

    /**
     * Takes the number of the first parsed resource only. Any later entries in the score string
     * are ignored, and a null or empty array gives 0.
     */
    private int toScore(Resource[] resources) {
        return resources != null && resources.length > 0 ? resources[0].number : 0;
    }

    public void init() {
        this.rewardsArray = ItemUtil.parseResources(rewards);
        this.firstRewardArray = ItemUtil.parseResources(firstRewards);
        final Resource[] scoreArray = ItemUtil.parseResources(score);
        this.scoreVal = toScore(scoreArray);
        final Resource[] fscoreArray = ItemUtil.parseResources(firstScore);
        this.firstScoreVal = toScore(fscoreArray);
        final Resource[] breathUpArray = ItemUtil.parseResources(breathUp);
        // The breathUp split needs a first score resource to match against. Without one, or when
        // breathUp parses to null, the whole breathUp array becomes the reward array and
        // breathUPScoreVal stays unchanged.
        if (scoreArray != null && scoreArray.length > 0 && breathUpArray != null) {
            boolean set = true;
            for (int i = 0; i < breathUpArray.length; i++) {
                // An entry counts as the score part when its type and id equal those of the first
                // score resource. Example: score parses to a resource of type 1 and id 2, and
                // breathUp parses to [type 1 id 2 number 50, A, B]. This gives breathUPScoreVal 50
                // and breathUpRewardArray [A, B].
                if (scoreArray[0].type == breathUpArray[i].type && scoreArray[0].id == breathUpArray[i].id) {
                    this.breathUPScoreVal = breathUpArray[i].number;
                    // If the matching entry is the only one, no reward array is built.
                    // breathUpRewardArray keeps its previous value, which is null on a fresh
                    // object.
                    if (breathUpArray.length > 1) {
                        int count = 0;
                        this.breathUpRewardArray = new Resource[breathUpArray.length - 1];
                        // Copies every entry except the matched one, keeping their order, into an
                        // array one shorter than breathUp.
                        for (int j = 0; j < breathUpArray.length; j++) {
                            if (j != i) {
                                this.breathUpRewardArray[count++] = breathUpArray[j];
                            }
                        }
                    }
                    set = false;
                    // Only the first matching entry is taken as the score. A second entry with the
                    // same type and id would be kept as a reward.
                    break;
                }
            }
            // No entry matched the score resource, so every breathUp entry is a reward and
            // breathUPScoreVal is left as it was.
            if (set) {
                this.breathUpRewardArray = breathUpArray;
            }
        } else {
            this.breathUpRewardArray = breathUpArray;
        }

        // npcList is reset to an empty list on every init, so it is never null afterwards, even
        // when npcIds is empty.
        this.npcList = new ArrayList<>();
        if (this.npcIds == null || this.npcIds.length() <= 0) {
            return;
        }

        // Groups are separated by "|" and the values in a group by "_". A group is kept only when
        // garrisonNum is positive and the group has at least garrisonNum values. Values beyond
        // garrisonNum are dropped. Example with garrisonNum 3: "1_2_3_9|4_5" gives one array, [1,
        // 2, 3].
        for (String str : this.npcIds.split("\\|")) {
            String[] ss = str.split("\\_");
            if (garrisonNum <= 0 || ss.length < garrisonNum) {
                continue;
            }
            int[] values = new int[garrisonNum];
            for (int i = 0; i < garrisonNum; i++) {
                // A value that is not an integer throws NumberFormatException out of init, and the
                // npc list stays partly filled.
                values[i] = Integer.parseInt(ss[i].trim());
            }
            npcList.add(values);
        }
    }

    public String check() {
        StringBuffer buffer = null;
        // Each true result from checkResources is reported as a problem. The two score strings and
        // the npc list are not checked.
        if (DataCheckUtil.checkResources(this.rewardsArray)) {
            buffer = DataCheckUtil.append(buffer, "[rewards : " + this.rewards + "]");
        }
        if (DataCheckUtil.checkResources(this.firstRewardArray)) {
            buffer = DataCheckUtil.append(buffer, "[firstRewards : " + this.firstRewards + "]");
        }
        // This checks the derived breathUp reward array, which excludes the entry matched as
        // score, but the message shows the full raw breathUp string.
        if (DataCheckUtil.checkResources(this.breathUpRewardArray)) {
            buffer = DataCheckUtil.append(buffer, "[breathUp : " + this.breathUp + "]");
        }

        if (buffer != null) {
            DBTable dbTable = this.getClass().getAnnotation(DBTable.class);
            // The prefix uses the DBTable annotation value, so a failing row reads like
            // "t_s_guild_relic_city >>> id[5] >>> [rewards : ...]".
            buffer.insert(0, new StringBuilder(dbTable.value()).append(" >>> id[").append(this.id).append("] >>> "));
            return buffer.toString();
        }
        return null;
    }

    /**
     * @return the rewardsArray
     */
    public Resource[] getRewardsArray() {
        return rewardsArray;
    }

    /**
     * @param rewardsArray the rewardsArray to set
     */
    public void setRewardsArray(Resource[] rewardsArray) {
        // Replaces the array built by init, and a later init call overwrites this value again.
        this.rewardsArray = rewardsArray;
    }

    /**
     * @return the firstRewardArray
     */
    public Resource[] getFirstRewardArray() {
        return firstRewardArray;
    }

    /**
     * @param firstRewardArray the firstRewardArray to set
     */
    public void setFirstRewardArray(Resource[] firstRewardArray) {
        this.firstRewardArray = firstRewardArray;
    }

    /**
     * @return the npcList
     */
    public List<int[]> getNpcList() {
        return npcList;
    }

    /**
     * @param npcList the npcList to set
     */
    public void setNpcList(List<int[]> npcList) {
        this.npcList = npcList;
    }

    /**
     * @return the score
     */
    public int getScoreInt() {
        return this.scoreVal;
    }

    /**
     * @return the firstScore
     */
    public int getFirstScoreInt() {
        return firstScoreVal;
    }

    /**
     * @return the breathUPScore
     */
    public int getBreathUPScore() {
        return breathUPScoreVal;
    }

    /**
     * @return the breathUpRewardArray
     */
    public Resource[] getBreathUpRewardArray() {
        return breathUpRewardArray;
    }

    /**
     * Positions are zero-based and shown one-based, so posX 0 and posY 4 give "name(1, 5)".
     */
    public String getCityName(int posX, int posY) {
        return name + "(" + (posX + 1) + ", " + (posY + 1) + ")";
    }

}
