package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.game.db.data.gala.GalaGiftItem;

/**
 * 主题招募礼包, one entry of the activity's "gifts" json: the same gift entry as the gala gifts
 * (type 1 limited per day, number 0 unlimited, rechargeId 0 bought with resType).
 */
public class ThemeRecruitGift extends GalaGiftItem {
}
