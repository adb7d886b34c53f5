/*
 * Stores a wandering trader setup whose "infoList" is a JSON array of items. update parses it into
 * a WanderingItem list, rejects an empty or missing list, and saves both the raw string and the
 * parsed items on the activity. The request object itself is added when no record has its id.
 * Otherwise the stored record is refreshed through copyInit and then updated.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.operatemission.wandering.WanderingArtificial;
import com.weldavan.game.db.user.operatemission.wandering.WanderingArtificialProvider;
import com.weldavan.game.obj.other.WanderingItem;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;

import java.util.List;

/**
 * 游商设定
 */
@ActivityDeclare(actType = 3)
public class WanderingTraderAction extends CommActivityAction<WanderingArtificial>{

	@Override
	public WanderingArtificial newInstance() {
		return new WanderingArtificial();
	}

	@Override
	public ServletResult update(WanderingArtificial data, JSONObject actJson) {
		String json = actJson.getString("infoList");
		List<WanderingItem> items = JSON.parseArray(json, WanderingItem.class);
		if(items == null || items.isEmpty()) {
			return new ServletResult((short) 1, "not found items!");
		}
		
		WanderingArtificial oldData = WanderingArtificialProvider.getDefault().get(data.getId());
		if(oldData == null) {
			// The request object becomes the stored record, so it is given the raw json and the
			// parsed items before add.
			oldData = data;
			oldData.setJson(json);
			oldData.updateItems(items);
			WanderingArtificialProvider.getDefault().add(oldData);
		} else {
			oldData.copyInit(data);
			oldData.setJson(json);
			oldData.updateItems(items);
			WanderingArtificialProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		WanderingArtificialProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		return null;
	}

	
}
