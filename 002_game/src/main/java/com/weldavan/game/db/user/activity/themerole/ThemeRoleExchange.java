package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.db.user.activity.tianji.TianJiExchange;

/**
 * 全民神将兑换, one entry of the activity's "exchanges" json: the same exchange entry as the
 * tianji one (consume for rewards, at most number times).
 */
public class ThemeRoleExchange extends TianJiExchange {
}
