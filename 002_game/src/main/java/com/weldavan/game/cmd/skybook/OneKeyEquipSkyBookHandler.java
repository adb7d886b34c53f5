/*
 * Equips a sky book onto a role in one step, passing role id, instance id and replacement id to
 * the shared sky book helper, and sends any nonzero result back as an error code.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.OneKeyUpEquipSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6405, requestClass = OneKeyUpEquipSkyBookRequest.class)
public class OneKeyEquipSkyBookHandler extends AfterLogonCmdHandler<OneKeyUpEquipSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, OneKeyUpEquipSkyBookRequest data) throws Throwable {
		// All three ids go through unchecked, so oneKeyUpSkyBook alone decides how the replacement
		// id is used and returns zero on success.
		short errorCode = PlayerSkyBookHelper.getDefault().oneKeyUpSkyBook(user, data.getRoleId() , data.getInstanceId(), data.getReplaceId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
