/*
 * Holds one role fight activity: json columns list the topic roles, the lent roles and the
 * chapters, and a reward text applies to the whole activity. init() parses them into lists and a
 * resource array, with the chapters sorted by number. The lookups then search those lists, and
 * getRoleIds lays the lent roles out on nine slots by their index. copy() takes the raw columns
 * and re-runs init, so a copy builds its own parsed objects.
 */
package com.weldavan.game.db.user.activity.rolefight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.game.obj.other.RoleFightTemp;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 角色战活动: the player fights the chapters with the lent roles; topicRoles, roles and
 * chapterInfos are json arrays, chapterRewards the reward for passing them all.
 */
@DBTable(value = "t_u_role_fight_activity", mergeType = 2)
public class RoleFightActivity extends CommActivity<RoleFightActivity> {

	/** 话题武将 */
	@DBColumn("topic_roles")
	private String topicRoles;
	/** 借用武将 */
	@DBColumn("roles")
	private String roles;
	/** 章节 */
	@DBColumn("chapter_infos")
	private String chapterInfos;
	/** 通关奖励 */
	@DBColumn("chapter_rewards")
	private String chapterRewards;
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;

	/**
	 * Empty until init runs, so lookups made before that find nothing instead of failing.
	 */
	private List<RoleFightTemp> topicRoleList = Collections.emptyList();
	private List<RoleFightTemp> roleList = Collections.emptyList();
	/** 章节, 按章节号排序 */
	private List<ChapterData> chapterDataList = Collections.emptyList();
	/** 通关奖励 */
	private Resource[] resources;

	public String getTopicRoles() {
		return topicRoles;
	}

	public void setTopicRoles(String topicRoles) {
		this.topicRoles = topicRoles;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getChapterInfos() {
		return chapterInfos;
	}

	public void setChapterInfos(String chapterInfos) {
		this.chapterInfos = chapterInfos;
	}

	public String getChapterRewards() {
		return chapterRewards;
	}

	public void setChapterRewards(String chapterRewards) {
		this.chapterRewards = chapterRewards;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<RoleFightTemp> getTopicRoleList() {
		return topicRoleList;
	}

	public List<RoleFightTemp> getRoleList() {
		return roleList;
	}

	public List<ChapterData> getChapterDataList() {
		return chapterDataList;
	}

	public Resource[] getResources() {
		return resources;
	}

	/**
	 * Linear search of the sorted chapters; null when no chapter has that number.
	 */
	public ChapterData getChapterData(int chapter) {
		for (ChapterData data : chapterDataList) {
			if (data.getChapter() == chapter) {
				return data;
			}
		}
		return null;
	}

	/** 借用武将 */
	public RoleFightTemp getRoleTemp(int roleId) {
		for (RoleFightTemp role : roleList) {
			if (role.getRoleId() == roleId) {
				return role;
			}
		}
		return null;
	}

	/** An empty slot (0) or a lent role may stay in the formation. */
	public boolean checkRoleId(long roleId) {
		// Example: 0 or any negative id passes as an empty slot; 1001 passes only if a lent role
		// has id 1001.
		return roleId <= 0 || getRoleTemp((int) roleId) != null;
	}

	/** 借用武将按位置排成的九格编队, 空位为0 */
	public List<Long> getRoleIds() {
		// Starts as nine zeros. A role whose index is outside 0 to 8 is skipped, and when two
		// roles share an index, the later one in roleList stays.
		List<Long> list = new ArrayList<>(Collections.nCopies(9, 0L));
		for (RoleFightTemp role : roleList) {
			if (role.getIndex() >= 0 && role.getIndex() < list.size()) {
				list.set(role.getIndex(), (long) role.getRoleId());
			}
		}
		return list;
	}

	/** 话题武将id, the first topic role; 0 without one */
	public int getTopicId() {
		return topicRoleList.isEmpty() ? 0 : topicRoleList.get(0).getRoleId();
	}

	@Override
	public void init() {
		topicRoleList = parse(topicRoles, RoleFightTemp.class);
		roleList = parse(roles, RoleFightTemp.class);
		// Copied into a new ArrayList so the sort never works on the list that parse returned,
		// which for blank json is the immutable empty list.
		List<ChapterData> chapterDataList = new ArrayList<>(parse(chapterInfos, ChapterData.class));
		// Ascending by chapter number, e.g. 3, 1, 2 becomes 1, 2, 3.
		chapterDataList.sort(Comparator.comparingInt(ChapterData::getChapter));
		this.chapterDataList = chapterDataList;
		resources = ItemUtil.parseResources(chapterRewards);
	}

	private static <T extends IItem> List<T> parse(String json, Class<T> clazz) {
		// Null or blank json gives an empty immutable list without calling the parser.
		if (json == null || json.trim().isEmpty()) {
			return Collections.emptyList();
		}
		return ItemUtil.parseByJsonToItem(json, clazz);
	}

	@Override
	public RoleFightActivity copy() {
		RoleFightActivity data = new RoleFightActivity();
		data.copy(this);
		return data;
	}

	@Override
	public void copy(RoleFightActivity data) {
		copyInit(data);
		this.topicRoles = data.getTopicRoles();
		this.roles = data.getRoles();
		this.chapterInfos = data.getChapterInfos();
		this.chapterRewards = data.getChapterRewards();
		this.createTime = data.getCreateTime();
		init();
	}
}
