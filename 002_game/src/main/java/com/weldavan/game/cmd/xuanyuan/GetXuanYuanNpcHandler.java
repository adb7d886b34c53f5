/*
 * Looks up NPC information for a XuanYuan cell by passing the layer, position and instance id to
 * PlayerXuanYuanHelper.getNpcMsg, and turns any nonzero status code into an error sent to the
 * session.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5390, requestClass = C2SXuanYuanMsg.GetXuanYuanNpcRequest.class)
public class GetXuanYuanNpcHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.GetXuanYuanNpcRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.GetXuanYuanNpcRequest request) throws Throwable {
		// The position is narrowed to byte while the instance id is passed unchanged, so only the
		// position can wrap; for example, 300 becomes 44.
		short code = PlayerXuanYuanHelper.getDefault().getNpcMsg(user, request.getLayer(), (byte)request.getPos(), request.getInstanceId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
