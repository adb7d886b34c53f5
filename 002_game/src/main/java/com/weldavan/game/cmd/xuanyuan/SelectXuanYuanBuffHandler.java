/*
 * Picks a buff at a XuanYuan cell: the layer, position and chosen buff id go to
 * PlayerXuanYuanHelper.selectBuff, and any nonzero status code the helper returns is sent back to
 * the session as an error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5383, requestClass = C2SXuanYuanMsg.SelectXuanYuanBuffRequest.class)
public class SelectXuanYuanBuffHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.SelectXuanYuanBuffRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.SelectXuanYuanBuffRequest request) throws Throwable {
		// Only the position is cast to byte, so a position of 200 reaches the helper as -56, while
		// the buff id is passed unchanged.
		short code = PlayerXuanYuanHelper.getDefault().selectBuff(user, request.getLayer(), (byte)request.getPos(), request.getBuffId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
