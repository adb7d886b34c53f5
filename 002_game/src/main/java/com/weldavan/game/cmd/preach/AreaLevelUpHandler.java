/*
 * Maps command code 5125 to an AreaLevelUpRequest and asks the preach-area helper to level up the
 * user's area, reporting any nonzero result code as an error.
 */
package com.weldavan.game.cmd.preach;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPreachAreaMsg;
import com.weldavan.game.user.helper.PlayerPreachAreaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 游历据点 - 据点等级提升
 *
 */
@CmdDeclare(cmdCode = 5125, requestClass = C2SPreachAreaMsg.AreaLevelUpRequest.class)
public class AreaLevelUpHandler extends AfterLogonCmdHandler<C2SPreachAreaMsg.AreaLevelUpRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPreachAreaMsg.AreaLevelUpRequest request) throws Throwable {
        // No request field is read here; areaLevelUp works from the user alone, and a result of 0
        // means nothing is sent from this method.
        short result = PlayerPreachAreaHelper.getDefault().areaLevelUp(user);
        if (result != 0) sendErrorMsg(session, result);
    }
}
