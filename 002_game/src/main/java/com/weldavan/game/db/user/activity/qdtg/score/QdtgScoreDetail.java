package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreDetail;

/**
 * qdtg 积分奖励条目, the same entry as the hqmr score reward.
 */
public class QdtgScoreDetail extends HqmrScoreDetail {
}
