/*
 * Handles command 14339 by asking the target-reward helper to grant the reward whose id comes from
 * the request. A non-zero code returned by the helper is sent to the session as an error.
 */
package com.weldavan.game.cmd.target.reward;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STargetRewardMsg;
import com.weldavan.game.user.helper.PlayerTargetRewardHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取目标达成奖励
 */
@CmdDeclare(cmdCode = 14339, requestClass = C2STargetRewardMsg.GetTargetRewardRequest.class)
public class GetTargetRewardHandler extends AfterLogonCmdHandler<C2STargetRewardMsg.GetTargetRewardRequest> {


    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STargetRewardMsg.GetTargetRewardRequest request) throws Throwable {


        // The id is forwarded without checks, so duplicate or unknown ids are the helper's
        // concern; its short result drives the branch below.
        short code = PlayerTargetRewardHelper.getDefault().getReward(user, request.getId());

        // A zero code means the reward call succeeded and the method returns without replying from
        // here.
        if (code!=0){
            // 发送错误信息
            sendErrorMsg(session,code);
        }

    }
}
