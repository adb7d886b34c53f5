package com.weldavan.game.db.data.topfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 巅峰对决
 */
@DBTable("t_s_fighttop_race")
public class TopFightRaceConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;

    @DBColumn("id")
    private int id;
    /**
     * The name column holds a numeric text id. The DAO stores the resolved text here.
     */
    @DBColumn(value = "name", isDes = true)
    private String name;
    @DBColumn("grade")
    private int grade;
    /**
     * minScore and maxScore form an inclusive score range. TopFightRaceConfigProvider.getConfig
     * returns the first row whose range holds the score, so where ranges overlap, the winner
     * depends on map iteration order.
     */
    @DBColumn("min_score")
    private int minScore;
    @DBColumn("max_score")
    private int maxScore;

    // 同段位内连续失败次数（超过X次后匹配的都是机器人）
    @DBColumn("robot_fail_count")
    private int robotFailCount;
    // 失败多少次降星
    @DBColumn("grade_fail_count")
    private int gradeFailCount;

    @DBColumn("drop_groups")
    private String dropGroups;

    /**
     * Parsed from dropGroups by init(). It is null until then.
     */
    private Resource[] resources;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the grade
     */
    public int getGrade() {
        return grade;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param grade
     *            the grade to set
     */
    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * @return the dropGroups
     */
    public String getDropGroups() {
        return dropGroups;
    }

    /**
     * @param dropGroups
     *            the dropGroups to set
     */
    public void setDropGroups(String dropGroups) {
        this.dropGroups = dropGroups;
    }

    /**
     * @return the resources
     */
    public Resource[] getResources() {
        return resources;
    }

    /**
     * @param resources
     *            the resources to set
     */
    public void setResources(Resource[] resources) {
        this.resources = resources;
    }

    /**
     * @return the minScore
     */
    public int getMinScore() {
        return minScore;
    }

    /**
     * @param minScore
     *            the minScore to set
     */
    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    /**
     * @return the maxScore
     */
    public int getMaxScore() {
        return maxScore;
    }

    /**
     * @param maxScore
     *            the maxScore to set
     */
    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * @return the robotFailCount
     */
    public int getRobotFailCount() {
        return robotFailCount;
    }

    /**
     * @param robotFailCount
     *            the robotFailCount to set
     */
    public void setRobotFailCount(int robotFailCount) {
        this.robotFailCount = robotFailCount;
    }

    /**
     * @return the gradeFailCount
     */
    public int getGradeFailCount() {
        return gradeFailCount;
    }

    /**
     * @param gradeFailCount
     *            the gradeFailCount to set
     */
    public void setGradeFailCount(int gradeFailCount) {
        this.gradeFailCount = gradeFailCount;
    }

    /**
     * Runs once per load, before check(). A later setDropGroups does not refresh resources.
     */
    public void init() {
        resources = ItemUtil.parseResources(dropGroups);
    }

    /**
     * Returns null when the drop rewards pass. Otherwise it returns one message prefixed with the
     * table name and id.
     */
    public String check() {
        StringBuffer buffer = null;

        if (DataCheckUtil.checkResources(resources)) {
            buffer = DataCheckUtil.append(buffer, "[dropGroups : " + dropGroups + "]");
        }

        if (buffer != null) {
            DBTable anno = this.getClass().getAnnotation(DBTable.class);
            buffer.insert(0, anno.value() + " >>> id[" + this.id + "] >>> ");

            return buffer.toString();
        }

        return null;
    }
}
