package com.weldavan.game.db.user.activity.gala.beasts;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.CommCfgActivity;

/**
 * 开服嘉年华: 怪兽入侵. The beasts and their rewards come from the design data, so datas carries
 * nothing the activity parses.
 */
@DBTable(value = "t_u_gala_beasts_activity", mergeType = 2)
public class GalaBeastsActivity extends CommCfgActivity<GalaBeastsActivity> {

	@Override
	protected void initByDataJsons(JSONObject jsons) {
	}

	@Override
	protected GalaBeastsActivity newInstance() {
		return new GalaBeastsActivity();
	}
}
