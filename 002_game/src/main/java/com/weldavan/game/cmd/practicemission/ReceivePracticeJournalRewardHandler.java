/*
 * Maps command code 14408 to a ReceivePracticeJournalRewardsRequest and passes its id to the
 * practice-mission helper's receiveJournalRewards, reporting any nonzero code back to the session.
 */
package com.weldavan.game.cmd.practicemission;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPracticeMissionMsg;
import com.weldavan.game.user.helper.PlayerPracticeMissionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 修行历炼系统 - 领取杂记奖励
 *
 */
@CmdDeclare(cmdCode = 14408, requestClass = C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest.class)
public class ReceivePracticeJournalRewardHandler extends AfterLogonCmdHandler<C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPracticeMissionMsg.ReceivePracticeJournalRewardsRequest request) throws Exception {
        short result = PlayerPracticeMissionHelper.getDefault().receiveJournalRewards(user, request.getId());
        // Only a nonzero code triggers sendErrorMsg, so a successful claim (code 0) sends nothing
        // from here; the code value itself is passed through unchanged.
        if (result != 0) {
            sendErrorMsg(session, result);
        }
    }
}
