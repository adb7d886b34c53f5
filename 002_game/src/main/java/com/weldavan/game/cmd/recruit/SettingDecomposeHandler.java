/*
 * Handles command 1804 by passing the decompose setting from a SettingDecomposeRequest to
 * PlayerRecruitHelper for the calling user.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 设置分解属性
 */
@CmdDeclare(cmdCode = 1804, requestClass = C2SRecruitMsg.SettingDecomposeRequest.class)
public class SettingDecomposeHandler extends
		AfterLogonCmdHandler<C2SRecruitMsg.SettingDecomposeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,C2SRecruitMsg.SettingDecomposeRequest request) throws Throwable {
		
		// settingDecompose returns no result code here, so this handler sends no error message,
		// whatever the outcome.
		PlayerRecruitHelper.getDefault().settingDecompose(user, request.getDecompose());
	}

}
