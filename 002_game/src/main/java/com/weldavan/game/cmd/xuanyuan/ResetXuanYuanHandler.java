/*
 * Resets the player's XuanYuan progress through PlayerXuanYuanHelper.reset. If that fails, the
 * status code goes back as an error; if it succeeds, PlayerFuncXianceHelper is triggered with
 * mission parameters, so the reset and the mission update happen in that order.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerFuncXianceHelper;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * The request type is the same one EnterNextXuanYuanHandler declares, and no field of it is read
 * here.
 */
@CmdDeclare(cmdCode = 5387, requestClass = C2SXuanYuanMsg.EnterXuanYuanNextRequest.class)
public class ResetXuanYuanHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.EnterXuanYuanNextRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.EnterXuanYuanNextRequest request) throws Throwable {
		short code = PlayerXuanYuanHelper.getDefault().reset(user, false);
		if (code != 0) {
			sendErrorMsg(session, code);
		}else{
			// This runs only after reset returns zero, so a failed reset never feeds the mission
			// trigger built from the values 72 and 1.
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(72, 1));
		}
	}

}
