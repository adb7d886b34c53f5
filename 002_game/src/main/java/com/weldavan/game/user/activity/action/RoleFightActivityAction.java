/*
 * Validates and stores the configuration of one role-fight activity sent as JSON. update copies
 * four config strings from the "infoList" object onto the incoming activity and calls init. It
 * then rejects the request at the first failed check: the reward count, the role and topic-role
 * lists, and each chapter's rewards and NPC roles. A passing activity is either added as new or
 * copied into the stored one, and the server-wide role bonus is then refreshed from the stored
 * instance. The checkRole overloads look each role id up in the role config table.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.jointspell.JointSpellConfig;
import com.weldavan.game.db.data.jointspell.JointSpellConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.activity.rolefight.ChapterData;
import com.weldavan.game.db.user.activity.rolefight.RoleFightActivity;
import com.weldavan.game.db.user.activity.rolefight.RoleFightActivityProvider;
import com.weldavan.game.db.user.activity.rolefight.RoleFightDataProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.RoleFightTemp;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;

import java.util.Collection;
import java.util.Date;

/**
 * 群雄逐鹿
 */
@ActivityDeclare(actType = 16)
public class RoleFightActivityAction extends CommActivityAction<RoleFightActivity> {

	@Override
	public RoleFightActivity newInstance() {
		return new RoleFightActivity();
	}

	@Override
	public ServletResult update(RoleFightActivity data, JSONObject actJson) {
		JSONObject json = actJson.getJSONObject("infoList");
		if (json == null) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		String topicRoles = json.getString("topicRoles");  //话题武将
		String roles = json.getString("roles");  //武将 -转职借帅
		String chapterInfos = json.getString("chapterInfos");  //章节 -章节属性
		String chapterRewards = json.getString("chapterRewards");  //通过奖励
		data.setTopicRoles(topicRoles);
		data.setRoles(roles);
		data.setChapterInfos(chapterInfos);
		data.setChapterRewards(chapterRewards);
		// init runs before any check, because every check below reads data through its getters and
		// not through the raw strings set above.
		data.init();
		
		Resource[] resources = data.getResources();
		// Exactly one reward is accepted, and a null array is reported as -1. For example, two
		// rewards give "reward size error : 2".
		if (resources == null || resources.length != 1) {
			return new ServletResult((short) 1,
					new StringBuilder("reward size error : ").append(resources == null ? -1 : resources.length).toString());
		}
	
		if (!checkRole(data.getRoleList())) {
			return new ServletResult((short) 1, "role error ");
		}
		
		//话题武将
		if (!checkRole(data.getTopicRoleList())) {
			return new ServletResult((short) 1, "topic role error ");
		}
		
		if(data.getChapterDataList() == null || data.getChapterDataList().isEmpty()) {
			return new ServletResult((short) 1, "chapter data error ");
		}
		
		for(ChapterData chapter : data.getChapterDataList()) {
			// A true result from checkResources rejects the whole update, and the first bad
			// chapter stops the loop.
			if(DataCheckUtil.checkResources(chapter.getResources())) {
				return new ServletResult((short) 1, "reward data error ");
			}
			if(!checkRole(chapter.getNpcArray())) {
				return new ServletResult((short) 1, "chapter role error ");
			}
		}
		
		// 检查新旧合并
		RoleFightActivity oldData = RoleFightActivityProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			RoleFightActivityProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			RoleFightActivityProvider.getDefault().update(oldData);
			// data is pointed at the stored instance so that the refresh below sees the merged
			// values and not the request copy.
			data = oldData;
		}
		
		// 刷新全服属性加成
		RoleFightDataProvider.getDefault().checkRoleAttr(data);
		
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		// getIntValue yields 0 when "id" is absent, so a request without an id passes 0 to delete.
		RoleFightActivityProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	public boolean checkRole(Collection<RoleFightTemp> templist) {
		// A null or empty list fails, and so does the first role id missing from the role config
		// table.
		if(templist == null || templist.isEmpty()) return false;
		RoleConfig config = null;
		for(RoleFightTemp role : templist) {
			config = RoleConfigProvider.getDefault().get(role.getRoleId());
			if(config == null) return false;
		}
		return true;
	}
	
	public boolean checkRole(RoleFightTemp[] templist) {
		// Unlike the collection form, null slots are skipped, so an array such as [null, known
		// role] passes. Only a null or empty array fails outright.
		if(templist == null || templist.length <= 0) return false;
		RoleConfig config = null;
		for(RoleFightTemp role : templist) {
			if(role != null) {
				config = RoleConfigProvider.getDefault().get(role.getRoleId());
				if(config == null) return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns false at the first id with no joint spell config, and an empty array passes.
	 */
	public boolean checkJointSpell(int[] array) {
		JointSpellConfig config = null;
		for(int jointId : array) {
			config = JointSpellConfigProvider.getDefault().get(jointId);
			if(config == null) return false;
		}
		return true;
	
	}
	
	@Override
	public ServletResult reload() {
		RoleFightActivityProvider.getDefault().init();
		return new ServletResult((short) 0, "ok");
	}
}
