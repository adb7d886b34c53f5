/*
 * Maps command code 14415 to a ReceivePracticeJournalMissionRequest and hands the request's id,
 * with the user, to the shared practice-mission helper's receiveJournal, turning a nonzero result
 * code into an error reply.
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
 * 修行历炼系统 - 领取杂记任务
 *
 */
@CmdDeclare(cmdCode = 14415, requestClass = C2SPracticeMissionMsg.ReceivePracticeJournalMissionRequest.class)
public class ReceivePracticeJournalHandler extends AfterLogonCmdHandler<C2SPracticeMissionMsg.ReceivePracticeJournalMissionRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPracticeMissionMsg.ReceivePracticeJournalMissionRequest request) throws Exception {

        // The helper decides whether the journal mission can be received; a result of 0 counts as
        // success here, and nothing further is sent from this method.
        short result = PlayerPracticeMissionHelper.getDefault().receiveJournal(user, request.getId());
        if (result != 0) {
            sendErrorMsg(session, result);
        }
    }
}
