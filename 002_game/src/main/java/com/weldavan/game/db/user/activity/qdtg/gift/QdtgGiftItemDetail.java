package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.game.db.user.activity.hqmr.gift.HqmrGiftItemDetail;

/**
 * qdtg 礼包条目, the same entry as the hqmr gift: limitType 1 resets daily, 2 weekly.
 */
public class QdtgGiftItemDetail extends HqmrGiftItemDetail {
}
