/*
 * Changes the user's avatar frame. The pid from the request goes to
 * PlayerHelper.modifyHeadPicFrame, and a non-zero short code it returns is sent back on the
 * session as an error.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 修改头像框请求
 * 
 * 
 */
@CmdDeclare(cmdCode = 269,
	requestClass = C2SUserMsg.ModifyHeadPicFrame.class)
public class ModifyHeadPicFrameHandler extends AfterLogonCmdHandler<C2SUserMsg.ModifyHeadPicFrame> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.ModifyHeadPicFrame request) throws Throwable {
		
		short result = PlayerHelper.getDefault().modifyHeadPicFrame(user, request.getPid());

		// A zero result sends nothing from this handler.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
