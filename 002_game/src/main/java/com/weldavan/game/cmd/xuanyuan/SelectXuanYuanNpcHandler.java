/*
 * Selects an NPC at a XuanYuan cell by passing the layer, position and NPC id to
 * PlayerXuanYuanHelper.selectNpc, and reports any nonzero status code to the session as an error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5385, requestClass = C2SXuanYuanMsg.SelectXuanYuanNpcRequest.class)
public class SelectXuanYuanNpcHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.SelectXuanYuanNpcRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.SelectXuanYuanNpcRequest request) throws Throwable {
		// The position is narrowed to a byte, so 300 becomes 44, while the NPC id keeps its full
		// value.
		short code = PlayerXuanYuanHelper.getDefault().selectNpc(user, request.getLayer(), (byte)request.getPos(), request.getNpcId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
