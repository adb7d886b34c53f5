/*
 * Spring controller exposing admin HTTP endpoints on the game server that inspect and change
 * player state: kicking users, renaming, resetting map and era progress, listing or removing a
 * player's resources, managing channel VIP auth entries, and editing ranking lists. Most handlers
 * read parameters through the AbstractHandler helpers, look the player up through UserHelper, and
 * delegate the real work to provider or helper singletons. They reply with a JSON message from
 * createJsonMsg carrying a short code (0 for success, 1 or 3 for rejected input or missing data,
 * -1 for an exception) and a text message. Handlers that edit ranks or query era maps from the
 * database flush the DB queues first. Connected clients are told about changes with CommandMessage
 * packets whose bodies are protobuf bytes.
 */
package com.weldavan.game.servlet.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.BaseRankInfo;
import com.weldavan.game.db.data.ResourceTypeConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.db.data.stage.StageMapinfoConfig;
import com.weldavan.game.db.data.stage.StageMapinfoConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.era.PlayerEraMap;
import com.weldavan.game.db.user.era.PlayerEraMapDBQueue;
import com.weldavan.game.db.user.era.PlayerEraMapDaoImpl;
import com.weldavan.game.db.user.era.PlayerEraMapProvider;
import com.weldavan.game.db.user.experience.PlayerExperienceMap;
import com.weldavan.game.db.user.experience.PlayerExperienceMapProvider;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;
import com.weldavan.game.db.user.goods.PlayerDestinyGridProvider;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipGoods;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.noticecross.NoticePlayer;
import com.weldavan.game.db.user.noticecross.NoticePlayerProvider;
import com.weldavan.game.db.user.other.VipAuth;
import com.weldavan.game.db.user.other.VipAuthProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.road.GameRoadMissionProvider;
import com.weldavan.game.db.user.road.PlayerRoadMissionProvider;
import com.weldavan.game.db.user.role.PlayerRole;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBookProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.general.constants.ResourceConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.UserInfo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.BanInfo;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.SDKRoleManager;
import com.weldavan.game.user.async.RankUpdateTask;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.game.user.helper.OpenRankHelper;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.game.user.helper.PlayerExperienceHelper;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.helper.PlayerResourceRecoupHelper;
import com.weldavan.game.user.helper.PlayerRoleMemoirsHelper;
import com.weldavan.game.user.helper.PlayerUnsubscribeHelper;
import com.weldavan.game.user.helper.RankHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerDestinyGridSet;
import com.weldavan.game.user.set.PlayerEquipSet;
import com.weldavan.game.user.set.PlayerEraMapSet;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.HttpUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class UserServlet extends AbstractHandler {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 踢用户下线
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/kick_user.do", method = RequestMethod.GET)
	public void kickUser(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Defaults mean success with an empty message; branches overwrite them, and the finally
		// block sends whatever they hold, so the caller gets a reply even after an exception.
		short code = 0;
		String msg = "";
		try {
			// playerId selects the cached user; status selects how the connection is dropped.
			int playerId = getIntParam(request, "playerId");
			byte status = getByteParam(request, "status");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = "not found user!";
			} else {
				logger.info("kick user : {}, {}", playerId, status);
				try {
					// Queued database writes are flushed before the user is dropped, so pending
					// changes for this player are issued while the user is still in the cache.
					DBQueueProvider.getDefault().flush();

					logger.info("remote player cache : {}", user.getId());
					// Status 0 sends the HOT_NOTICE code over the connection and closes it, calls
					// offline() and then removes the user from the cache. Any other status removes
					// the user from the cache first and then closes the session directly, with no
					// notice and no offline() call.
					if (status == 0) {
						//发送热更错误码，关闭链接
						CmdUtils.sendAndClose(user, GameConstants.HOT_NOTICE);
						user.offline();
						UserHelper.getDefault().removeUser(user.getId());
					} else {
						UserHelper.getDefault().removeUser(user.getId());
						
						CmdUtils.close(user.getSession());
					}
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
		} catch (Exception e) {
			// Reached when reading the parameters or the lookup throws; the exception text becomes
			// the reply message.
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/modify_identity.do", method = RequestMethod.GET)
	public void modifyIdentity(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			byte identity = getByteParam(request, "identity");
			String name = getParam(request, "name");
			logger.info("modify identity : {}, {}, {}", playerId, identity, name);
			// The helper's short result is passed straight through as the reply code, so callers
			// see its own non-zero values.
			code = PlayerHelper.getDefault().modifyIdentity(playerId, identity, name);
			if (code != 0) {
				// For example, playerId 1001, identity 2 and name "abc" give the message "error :
				// 1001-2-abc".
				msg = new StringBuilder().append("error : ").append(playerId).append("-").append(identity).append("-")
						.append(name).toString();
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/get_user_status.do", method = RequestMethod.GET)
	public void getUserStatus(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			// Joins the ids of all online users with commas: users 5, 9 and 12 give "5,9,12", and
			// no users give an empty message.
			StringBuffer buffer = new StringBuffer();
			List<IUser> onlines = UserHelper.getDefault().getOnlines();
			for (IUser user : onlines) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(user.getId());
			}
			msg = buffer.toString();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 检查是否在线
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/check_online.do", method = RequestMethod.POST)
	public void checkOnline(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			// The request body is a comma-separated list of player ids, for example "3,7,8". The
			// reply keeps only those that isOnline reports as online, in input order, so "7" when
			// only player 7 is online.
			String str = this.getDataStr(request);
			List<Integer> playerIds = StringUtil.parseListByInt(str, "\\,");
			StringBuffer buffer = new StringBuffer();
			for (int id : playerIds) {
				if (UserHelper.getDefault().isOnline(id, false)) {
					if (buffer.length() > 0) {
						buffer.append(",");
					}
					buffer.append(id);
				}
			}
			msg = buffer.toString();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
	
	/**
	 * 获取在线人数
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/get_online_num.do", method = RequestMethod.GET)
	public void getOnlineNum(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// No try block here, so an exception goes to the framework and the caller gets no JSON
		// reply.
		sendToClient(response, createJsonMsg((short) 0, String.valueOf(UserHelper.getDefault().getOnlineSize())));
	}

	/**
	 * 重置地图信息
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/reset_map.do", method = RequestMethod.GET)
	public void resetUserMap(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			final int mapId = getIntParam(request, "mapId");
			// Only a reset value of exactly 1 turns the flag on; any other byte gives false.
			final boolean resetMap = getByteParam(request, "reset") == 1;
			logger.info("reset map : {}, {}, {}", playerId, mapId, resetMap);
			// A positive playerId resets that one player on the request thread. Zero or a negative
			// id schedules a background pass over every player id known to PlayerDaoImpl, and the
			// reply (code 0) is sent at once, before that pass finishes.
			if (playerId > 0) {
				IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if (user == null) {
					logger.info("not found user : {}", playerId);
					code = 1;
					msg = "not found online user!";
				} else {
					StageDataConfig dconfig = null;
					StageMapinfoConfig mconfig = null;
					// The map config comes first from the stage the user is on, through that
					// stage's mapid. If that gives nothing, it falls back to the map stored in the
					// player's experience-map record, looked up with getByMapId instead of get.
					if (user.getStageId() > 0) {
						dconfig = StageDataConfigProvider.getDefault().get(user.getStageId());
						if (dconfig != null && dconfig.getMapid() > 0) {
							mconfig = StageMapinfoConfigProvider.getDefault().get(dconfig.getMapid());
						}
					}
					if (mconfig == null) {
						PlayerExperienceMap playerExperienceMap = PlayerExperienceMapProvider.getDefault()
								.get(user.getId());
						if (playerExperienceMap.getMapId() > 0) {
							mconfig = StageMapinfoConfigProvider.getDefault().getByMapId(playerExperienceMap.getMapId());
						}
					}
					// When neither source yields a config, the reply is code 1 and nothing is
					// reset.
					if (mconfig == null) {
						code = 1;
						msg = new StringBuilder().append("not found map config : ").append(playerId).toString();
					} else {
						// mapId 0 resets whatever map the player resolved to. A non-zero mapId
						// only resets when it matches: mapId 3 with the player on map 5 does
						// nothing and still replies code 0. The comparison uses getMapId, while
						// resetMap receives the config's getId.
						if (mapId != 0 && mconfig.getMapId() != mapId) {
							// 不需要重置

						} else {
							PlayerExperienceHelper.getDefault().resetMap(user, mconfig.getId(), resetMap);
						}
					}
				}
			} else {
				// The Runnable reads the final copies of mapId and resetMap captured from the
				// request. It repeats the single-player resolution for each id, and any reply has
				// already been sent by the time it runs.
				AsyncManager.asyncExec(new Runnable() {
					@Override
					public void run() {
						long time = System.currentTimeMillis();
						List<Integer> playerIds = PlayerDaoImpl.getDefault().getAllPlayerIds();
						logger.info("reset map begin : {}, {}, {}", playerIds.size(), mapId, resetMap);
						for (int playerId : playerIds) {
							try {
								IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
								// Ids with no user object or an accountId of 0 are skipped.
								if (user == null || user.getAccountId() == 0) {
									continue;
								}

								StageDataConfig dconfig = null;
								StageMapinfoConfig mconfig = null;
								if (user.getStageId() > 0) {
									dconfig = StageDataConfigProvider.getDefault().get(user.getStageId());
									if (dconfig != null && dconfig.getMapid() > 0) {
										mconfig = StageMapinfoConfigProvider.getDefault().get(dconfig.getMapid());
									}
								}
								if (mconfig == null) {
									PlayerExperienceMap playerExperienceMap = PlayerExperienceMapProvider.getDefault()
											.get(user.getId());
									if (playerExperienceMap.getMapId() > 0) {
										mconfig = StageMapinfoConfigProvider.getDefault()
												.getByMapId(playerExperienceMap.getMapId());
									}
								}
								// A player without a resolvable map is logged and skipped, so the
								// pass goes on with the next id.
								if (mconfig == null) {
									logger.error("not found map config : {}", playerId);
									continue;
								}
								if (mapId != 0 && mconfig.getMapId() != mapId) {
									// 不需要重置
								} else {
									logger.info("reset map : {}， {}", playerId, mapId);
									PlayerExperienceHelper.getDefault().resetMap(user, mconfig.getId(), resetMap);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Logs the total time the pass took, measured from just before the id list
						// was loaded.
						logger.info("reset map end : {}", (System.currentTimeMillis() - time));
					}
				});
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 重置时空悖论
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/reset_era_map.do", method = RequestMethod.GET)
	public void resetEraMap(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			int mapId = getIntParam(request, "mapId");
			byte type = getByteParam(request, "type");

			logger.info("reset era map : {}, {}, {}", playerId, mapId, type);
			// There are four cases. A positive mapId resets that era map, either for every player
			// whose stored rows include it or for one online player. A mapId of 0 or below clears
			// era data by type, either for every stored row or for one player.
			if (mapId > 0) {
				if (playerId <= 0) {
					// Pending era-map writes are flushed first so that queryMaps sees the current
					// rows in the database.
					PlayerEraMapDBQueue.getDefault().flush();
					List<PlayerEraMap> list = PlayerEraMapDaoImpl.getDefault().queryMaps(mapId);
					for (PlayerEraMap data : list) {
						IUser user = UserHelper.getDefault().getUserByPlayerId(data.getPlayerId());
						if (user != null) {
							PlayerEraMapSet set = PlayerEraMapProvider.getDefault().get(user.getId());
							for (PlayerEraMap playerEraMap : set.values()) {
								// Type 0 matches entries of any type; otherwise only entries of
								// that type qualify. Only the first qualifying entry whose map id
								// equals mapId is reset, then the loop breaks, so each user gets
								// at most one reset. The flush after it writes that reset before
								// the next user is handled.
								if (type == 0 || playerEraMap.getType() == type) {
									if (playerEraMap.getMapId() != mapId) {
										continue;
									}
									PlayerEraHelper.getDefault().resetEra(user, playerEraMap);
									PlayerEraMapDBQueue.getDefault().flush();
									break;
								}
							}
						}
					}
					// A final flush covers anything still queued after the loop.
					PlayerEraMapDBQueue.getDefault().flush();
				} else {
					// This is the single-player form of the same rule: the first entry matching
					// type and mapId is reset and flushed.
					IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
					if (user != null) {
						PlayerEraMapSet set = PlayerEraMapProvider.getDefault().get(user.getId());
						for (PlayerEraMap playerEraMap : set.values()) {
							if (type == 0 || playerEraMap.getType() == type) {
								if (playerEraMap.getMapId() != mapId) {
									continue;
								}
								PlayerEraHelper.getDefault().resetEra(user, playerEraMap);
								PlayerEraMapDBQueue.getDefault().flush();
								break;
							}
						}
					} else {
						logger.info("not found user : {}", playerId);
						code = 1;
						msg = "not found online user!";
					}
				}
			} else {
				if (playerId <= 0) {
					PlayerEraMapDBQueue.getDefault().flush();
					// All stored era-map rows are loaded after a flush. Rows whose type differs
					// are skipped unless type is 0. clearEra runs once per remaining row that
					// belongs to a known user, so a user with two matching rows is cleared twice.
					List<PlayerEraMap> list = PlayerEraMapDaoImpl.getDefault().queryAllMaps();
					for (PlayerEraMap data : list) {
						if (type != 0 && data.getType() != type) {
							continue;
						}
						IUser user = UserHelper.getDefault().getUserByPlayerId(data.getPlayerId());
						if (user != null) {
							PlayerEraHelper.getDefault().clearEra(user, type);
						}
					}
				} else {
					IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
					if (user == null) {
						logger.info("not found user : {}", playerId);
						code = 1;
						msg = "not found online user!";
					} else {
						// For one player, clearEra receives the raw type, where 0 is passed
						// through unchanged to the helper.
						PlayerEraHelper.getDefault().clearEra(user, type);
					}
				}
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 修复宝藏书籍
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/repair_memoirs.do", method = RequestMethod.GET)
	public void repairMemoirs(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			logger.info("repair memoir : {}", playerId);
			// All the work is delegated; the reply is code 0 unless the helper throws.
			PlayerRoleMemoirsHelper.getDefault().repair(playerId);
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/gag.do", method = RequestMethod.GET)
	public void gag(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			byte gag = getByteParam(request, "gag");
			logger.info("gag : {}, {}", playerId, gag);
			// Uses the online lookup. If the player is not online or has no client info, the
			// method returns early, and the finally block still replies code 0 with an empty
			// message.
			IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (user == null) {
				return;
			}
			ClientInfo clientInfo = user.getClientInfo();
			if (clientInfo == null) {
				return;
			}
			try {
				// Builds a GET request to the account service host on the gag_get.do path, passing
				// the user's accountId and serverId, and sends it with a timeout argument of 5000.
				String url = new StringBuilder().append(ServerInfoManager.getDefault().getHost())
						.append("/account/gag_get.do").append("?accountId=").append(user.getAccountId())
						.append("&serverId=").append(user.getServerId()).toString();

				String result = HttpUtil.sendGet(url, 5000);
				JSONObject obj = JSONObject.parseObject(result);
				// On status 0, the msg field holds a JSON array of BanInfo. An empty or missing
				// list clears the gag, and otherwise only the first entry is applied. Any other
				// status leaves the current gag info as it is.
				if (obj.getShort("status") == 0) {
					logger.info(result);
					List<BanInfo> infos = JSONArray.parseArray(obj.getString("msg"), BanInfo.class);
					if (infos == null || infos.isEmpty()) {
						clientInfo.setGagInfo(null);
					} else {
						clientInfo.setGagInfo(infos.get(0));
					}
				}
			} catch (Throwable e) {
				// 查询失败时，解除禁言仍然生效
				if (gag == 0) {
					// Only the gag value matters here, after a failed lookup: 0 still clears the
					// local gag before the error is rethrown, so the reply reports -1.
					clientInfo.setGagInfo(null);
				}
				throw e;
			}
		} catch (Throwable e) {
			// Throwable is caught here, unlike most handlers, so the rethrown lookup failure also
			// ends in a -1 reply.
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/change_name.do", method = RequestMethod.POST)
	public void changeName(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		short code = 0;
		String msg = "";
		try {
			String text = readStr(request);
			logger.info("change name : {}", text);
			JSONObject json = JSONObject.parseObject(text);
			// The body is JSON with playerId and name; a missing playerId reads as 0.
			int playerId = json.getIntValue("playerId");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = new StringBuilder().append("not found user").append(playerId).append("!").toString();
			} else {
				String name = json.getString("name");
				// A missing or blank name falls back to UserConstants.INIT_NAME. Otherwise the
				// trimmed text is used, so "  Bob " becomes "Bob".
				if (name == null || ((name = name.trim()).length() == 0)) {
					name = UserConstants.INIT_NAME;
				}
				Player player = user.getPlayer();
				// Work happens only when the name differs from the current one: it is saved, the
				// client gets command 267 with the new name and the modify-name count from
				// PlayerRecord, and the cross-server and SDK role data are updated. An unchanged
				// name replies code 0 and sends nothing.
				if (!player.getName().equals(name)) {
					player.setName(name);
					PlayerProvider.getDefault().updateDB(player);

					S2CUserMsg.UpdateUserName.Builder builder = S2CUserMsg.UpdateUserName.newBuilder();
					builder.setName(name);
					PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(playerId);
					builder.setModifyNameNum(playerRecord.getModifyNameNum());
					CmdUtils.sendCMD(user, new CommandMessage(267, builder.build().toByteArray()));

					PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 1);
					SDKRoleManager.getDefault().updateUser(user);
				}
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/change_signature.do", method = RequestMethod.POST)
	public void changeSignature(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		short code = 0;
		String msg = "";
		try {
			String text = readStr(request);
			logger.info("change signature : {}", text);
			JSONObject json = JSONObject.parseObject(text);
			int playerId = json.getIntValue("playerId");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = new StringBuilder().append("not found user").append(playerId).append("!").toString();
			} else {
				String signature = json.getString("signature");
				// A missing signature counts as the empty string, so sending none clears a stored
				// signature.
				if (signature == null) {
					signature = "";
				}
				PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
				// A null stored signature always counts as a change. Otherwise the record is
				// saved, and command 266 sent, only when the text differs.
				if (playerRecord.getSignature() == null || !playerRecord.getSignature().equals(signature)) {
					playerRecord.setSignature(signature);
					PlayerRecordProvider.getDefault().updateDB(playerRecord);
					S2CUserMsg.SaveSignatureResponse.Builder builder = S2CUserMsg.SaveSignatureResponse.newBuilder();
					builder.setSignature(signature);
					CmdUtils.sendCMD(user,
							new CommandMessage(266, builder.build().toByteArray()));
				}
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 重置跨服数据
	 */
	@RequestMapping(value = "game/user/reset_cross_user.do", method = RequestMethod.GET)
	public void resetNoticeCross(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			byte reset = getByteParam(request, "reset");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = new StringBuilder().append("not found user").append(playerId).append("!").toString();
			} else {
				NoticePlayer noticePlayer = NoticePlayerProvider.getDefault().get(user.getId());
				// Any positive reset value clears the NoticePlayer data first. The cross-player
				// update is scheduled in both cases, so reset 0 only resends the current data.
				if (reset > 0) {
					noticePlayer.reset();
				}
				AsyncManager.updateCrossPlayer(user.getId());
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 查询玩家资源
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/get_resource.do", method = RequestMethod.GET)
	public void getResource(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		// The success path sends the array reply itself inside the try and sets sent. The finally
		// block sends the plain code/msg reply only when that did not happen, such as a missing
		// user or an exception, so exactly one reply is written.
		boolean sent = false;
		try {
			int playerId = getIntParam(request, "playerId");
			int type = getIntParam(request, "type");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = new StringBuilder().append("not found user").append(playerId).append("!").toString();
				// The return still runs the finally block, which sends the code 1 reply.
				return;
			} else {
				JSONArray array = new JSONArray();
				// type chooses the category: 0 roles, 1 resource counters, 2 goods, 3 equipment, 4
				// spell books, 5 destiny grids. Any other value sends an empty array with code 0.
				// Every entry carries rtype, the requested category.
				if (type == 0) { // 角色
					PlayerRoleUnitSet playerRoleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
					// Iterates a copy of the set's values, so the live set is not walked directly
					// while the entries are being read.
					for (PlayerRoleUnit data : new ArrayList<PlayerRoleUnit>(playerRoleSet.values())) {
						JSONObject obj = new JSONObject();
						obj.put("rtype", type); // 资源分类
						obj.put("binsId", data.getInstanceId()); // 资源实例id
						obj.put("bid", data.getTemplateId()); // 资源id
						obj.put("btype", (byte) 2); // 资源类型
						// Name and camp are added only when a role config exists for the template
						// id; the other fields come from the role unit and its PlayerRole.
						RoleConfig config = RoleConfigProvider.getDefault().get(data.getTemplateId());
						if (config != null) {
							obj.put("bname", config.getName());
						}

						PlayerRole playerRole = data.getPlayerRole();
						if (config != null) {
							obj.put("bcamp", config.getCamp());
						}
						obj.put("blv", data.getLevel());
						obj.put("btlv", data.getTargetLevel());
						obj.put("bexp", playerRole.getExp());
						obj.put("bquality", data.getQuality());
						obj.put("btquality", data.getTargetQuality());
						obj.put("bpower", data.getPower());
						obj.put("bartifact", data.getArtifactId());

						obj.put("btime", TimeUtil.formatYMDhms(playerRole.getCreateTime()));
						obj.put("butime", TimeUtil.formatYMDhms(playerRole.getUpdateTime()));
						
						array.add(obj);
					}
				} else if (type == 1) { // 各类资源数量
					// Lists one entry per declared field of ResourceConstants except
					// DEFAULT_PARAM. Each field's value is read as a static byte through
					// reflection, so any other field there must be a public static byte; otherwise
					// getByte throws and the reply becomes -1. Values 1 and 2 are skipped. Each
					// remaining value gets its display name from ResourceTypeConfigProvider and
					// the player's amount from PlayerInfoHelper.
					Class<?> clazz = ResourceConstants.class;
					Field[] fields = clazz.getDeclaredFields();
					for (Field field : fields) {
						if (field.getName().equals("DEFAULT_PARAM")) {
							continue;
						}

						byte btype = field.getByte(null);
						if (btype == 1 || btype == 2) {
							continue;
						}
						JSONObject obj = new JSONObject();
						obj.put("rtype", type);
						obj.put("bid", 0);
						obj.put("btype", btype);
						obj.put("bname", ResourceTypeConfigProvider.getDefault().getName(btype));
						obj.put("bvalue", PlayerInfoHelper.getDefault().getResValue(user, btype));
						array.add(obj);
					}
				} else if (type == 2) { // 道具
					PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
					for (PlayerGoods data : new ArrayList<PlayerGoods>(playerGoodsSet.values())) {
						JSONObject obj = new JSONObject();
						obj.put("rtype", type);
						// Goods report their template id and count. bname is left out when there
						// is no GoodsConfig for the template.
						obj.put("bid", data.getTemplateId());
						obj.put("btype", (byte) 1);
						GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(data.getTemplateId());
						if (gconfig != null) {
							obj.put("bname", gconfig.getName());
						}
						obj.put("bvalue", data.getNumber());

						obj.put("btime", TimeUtil.formatYMDhms(data.getCreateTime()));
						obj.put("butime", TimeUtil.formatYMDhms(data.getLastUpdate()));

						array.add(obj);
					}

				} else if (type == 3) { // 装备
					PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(user.getId());
					for (PlayerEquipGoods data : new ArrayList<PlayerEquipGoods>(playerEquipSet.values())) {
						JSONObject obj = new JSONObject();
						obj.put("rtype", type);
						obj.put("binsId", data.getInstanceId());
						obj.put("bid", data.getTemplateId());
						obj.put("btype", (byte) 1);
						GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(data.getTemplateId());
						if (gconfig != null) {
							obj.put("bname", gconfig.getName());
						}
						obj.put("bvalue", data.getNumber());
						obj.put("blv", data.getLevel());
						obj.put("badv", data.getAdvance());
						obj.put("badvLv", data.getAdvanceLevel());
						obj.put("badvExp", data.getAdvanceExp());
						// brecasts is filled only for items that report isEquip, cast to
						// PlayerEquip, and is otherwise the empty string. buse is 1 when the item
						// is attached to a role instance id above 0.
						obj.put("brecasts", data.isEquip() ? ((PlayerEquip) data).getRecasts() : "");
						obj.put("buse", data.getRoleId() > 0 ? 1 : 0);
						obj.put("btime", TimeUtil.formatYMDhms(data.getCreateTime()));
						obj.put("butime", TimeUtil.formatYMDhms(data.getUpdateTime()));

						array.add(obj);
					}
				} else if (type == 4) { // 法术
					PlayerRoleUnit playerRoleUnit = null;
					PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
					PlayerRoleSkyBookSet playerRoleSkyBookSet = PlayerRoleSkyBookProvider.getDefault().get(
							user.getId());
					for (PlayerRoleSkyBook data : new ArrayList<PlayerRoleSkyBook>(playerRoleSkyBookSet.values())) {
						JSONObject obj = new JSONObject();
						obj.put("rtype", type);
						obj.put("binsId", data.getInstanceId());
						obj.put("bid", data.getTemplateId());
						obj.put("btype", (byte) 1);
						GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(data.getTemplateId());
						if (gconfig != null) {
							obj.put("bname", gconfig.getName());
						}
						obj.put("bvalue", data.getNumber());
						obj.put("bspell", data.getSpellId());
						obj.put("broleInsId", data.getRoleId());
						// broleInsId is the role instance id the item is attached to. broleId
						// resolves it to that role's template id through the player's role set,
						// and gives 0 when the item is unattached or the instance is not in the
						// set.
						playerRoleUnit = data.getRoleId() > 0 ? playerRoleUnitSet.get(data.getRoleId()) : null;
						obj.put("broleId", playerRoleUnit != null ? playerRoleUnit.getTemplateId() : 0);
						obj.put("binLv", data.getIntensifyLevel());
						obj.put("binExp", data.getIntensifyExp());
						obj.put("bawakeLv", data.getAwakeLevel());

						obj.put("btime", TimeUtil.formatYMDhms(data.getCreateTime()));
						obj.put("butime", TimeUtil.formatYMDhms(data.getUpdateTime()));

						array.add(obj);
					}
				} else if (type == 5) { // 命运星图
					PlayerRoleUnit playerRoleUnit = null;
					PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
					PlayerDestinyGridSet playerDestinyGridSet = PlayerDestinyGridProvider.getDefault().get(
							user.getId());
					for (PlayerDestinyGrid data : new ArrayList<PlayerDestinyGrid>(playerDestinyGridSet.values())) {
						JSONObject obj = new JSONObject();
						obj.put("rtype", type);
						obj.put("binsId", data.getInstanceId());
						obj.put("bid", data.getTemplateId());
						obj.put("btype", (byte) 1);
						GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(data.getTemplateId());
						if (gconfig != null) {
							obj.put("bname", gconfig.getName());
						}
						obj.put("bvalue", data.getNumber());
						obj.put("bquality", data.getQuality());
						obj.put("broleInsId", data.getRoleId());
						playerRoleUnit = data.getRoleId() > 0 ? playerRoleUnitSet.get(data.getRoleId()) : null;
						obj.put("broleId", playerRoleUnit != null ? playerRoleUnit.getTemplateId() : 0);
						obj.put("bcamp", data.getCamp());

						obj.put("btime", TimeUtil.formatYMDhms(data.getCreateTime()));
						obj.put("butime", TimeUtil.formatYMDhms(data.getUpdateTime()));

						array.add(obj);
					}
				}
				// The array goes out through createJsonMsgByObj with code 0. The reference is then
				// dropped and sent marks the reply as done.
				sendToClient(response, createJsonMsgByObj(code, array));
				array = null;
				sent = true;
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			if (!sent) {
				sendToClient(response, createJsonMsg(code, msg));
			}
		}
	}

	/**
	 * 削减玩家资源
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/lost_resource.do", method = RequestMethod.POST)
	public void lostResource(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			String text = getDataStr(request);
			JSONObject json = JSONObject.parseObject(text);
			int playerId = json.getIntValue("playerId");
			// type is read as a byte and widened to int.
			int type = json.getByteValue("type");
			String items = json.getString("items");

			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);

			if (user == null) {
				code = 1;
				msg = new StringBuilder().append("not found user").append(playerId).append("!").toString();
			} else {
				if (type == 0) {
					// 不处理
				} else if (type == 1 || type == 2) {
					List<DropItem> list = ItemUtil.parseItems(items);
					DropUtil.lost(user, list, 262);
				} else if (type == 3 || type == 4 || type == 5) {
					// 不处理
				} else {
					code = 1;
					msg = new StringBuilder().append("not found type : ").append(type).toString();
				}
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 更换账号
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/change_account.do", method = RequestMethod.GET)
	public void changeAccount(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			String userid = getParam(request, "userid");
			String channel = getParam(request, "channel");
			String platform = getParam(request, "platform");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = "not found online user!";
			} else {
				// The user, userid, channel and platform go to UserHelper.checkAccount, which does
				// all the checking and rebinding; this handler only reports a missing user or an
				// exception.
				UserHelper.getDefault().checkAccount(user, userid, channel, platform);
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 获取玩家基础数据
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "game/user/get_player_info.do", method = RequestMethod.GET)
	public void getPlayerInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int page = getIntParam(request, "page");
			int limit = getIntParam(request, "limit");
			int playerId = getIntParam(request, "playerId");
			String channel = getParam(request, "channel");
			String userId = getParam(request, "userId");
			int accountId = getIntParam(request, "accountId");
			String name = getParam(request, "name");
			// page and limit page the query, and the remaining values filter it; all are passed
			// unchanged to queryAllUser.
			List<UserInfo> list = PlayerInfoDaoImpl.getDefault().queryAllUser(page, limit, playerId, channel, userId,
					accountId, name);
			List<JSONObject> jsonList = new ArrayList<JSONObject>();
			for (UserInfo info : list) {
				JSONObject json = new JSONObject();
				json.put("playerId", info.getPlayerId()); // 角色id
				json.put("userId", info.getUserId()); // 用户id
				json.put("accountId", info.getAccountId()); // 账号id
				json.put("name", info.getName()); // 角色名称
				json.put("level", info.getLevel()); // 等级
				json.put("serverId", info.getServerId()); // 所在游戏服
				json.put("coin", info.getCoin()); // 铜币
				json.put("otherSycee", info.getOtherSycee()); // 元宝
				json.put("exp", info.getExp()); // 部将经验
				json.put("power", info.getPower()); // 武力值

				json.put("rechargeRmb", info.getRechargeRmb()); // 充值总额
				json.put("averageRecharge", info.getAverageRecharge()); // 平均充值
				json.put("day", info.getDay()); // 登录天数

				json.put("createTime", TimeUtil.formatYMDhms(info.getCreateTime())); // 角色创建时间
				json.put("firstRechargeTime", TimeUtil.formatYMDhms(info.getFirstRechargeTime())); // 首次充值时间
				json.put("rechargeTime", TimeUtil.formatYMDhms(info.getRechargeTime())); // 最近充值时间
				json.put("loginTime", TimeUtil.formatYMDhms(info.getLoginTime())); // 最近登录时间

				jsonList.add(json);
			}
			// The message is the JSON array text of the built objects, for example "[{...}]" for
			// one match and "[]" for none, and it is sent as the message string.
			msg = jsonList.toString();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/add_chvip_auth.do", method = RequestMethod.POST)
	public void addCHVipAuth(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			String text = readStr(request);
			logger.info("add chvip auth : {}", text);
			JSONObject json = JSONObject.parseObject(text);
			int id = json.getIntValue("id");
			String weChat = json.getString("weChat");
			String rewards = json.getString("rewards");
			String platforms = json.getString("platforms");
			int recharge = json.getIntValue("recharge");
			// Rejects with code 1 when id is not positive or weChat or rewards is missing or
			// blank. The trimmed weChat and rewards strings are the ones used afterwards.
			if (id <= 0 || weChat == null || (weChat = weChat.trim()).length() == 0 || rewards == null
					|| (rewards = rewards.trim()).length() == 0) {
				code = 1;
			} else {
				Resource[] resources = ItemUtil.parseResources(rewards);
				// A rewards string that parseResources cannot read, reported as null, gives code 3
				// with nothing stored.
				if (resources == null) {
					code = 3;
				} else {
					// The entry is fetched by id, filled, initialised with init(), and then
					// written to the database.
					VipAuth data = VipAuthProvider.getDefault().get(id);
					data.setWeChat(weChat);
					data.setRecharge(recharge);
					data.setRewardArray(resources);
					data.setPlatforms(platforms);
					data.init();

					VipAuthProvider.getDefault().updateDB(data);

					// 通知符合条件的在线玩家
					List<IUser> onlines = UserHelper.getDefault().getOnlines();
					// Builds command 3080 once, holding the WeChat text and one item per reward,
					// and reuses it for every recipient. An online user receives it only when
					// their recharge RMB is at least the entry's threshold and data.has accepts
					// their platform: with recharge 100, a user at 99 is skipped and one at 100 is
					// notified.
					if (!onlines.isEmpty()) {
						// 拼装数据
						S2CRechargeMsg.GetVipAuthMsg.Builder builder = S2CRechargeMsg.GetVipAuthMsg.newBuilder();
						builder.setWeChat(weChat);
						if (resources != null && resources.length > 0) {
							for (Resource resource : resources) {
								builder.addItems(resource.buildResMsg());
							}
						}
						CommandMessage cmdMsg = new CommandMessage(3080, builder.build()
								.toByteArray());
						for (IUser user : onlines) {
							if (((PlayerInfo) user.getPlayerInfo()).getRechargeRMB() < recharge) {
								continue;
							}
							if (!data.has(user.getPlatform())) {
								continue;
							}
							CmdUtils.sendCMD(user, cmdMsg);
						}
					}
				}
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/del_chvip_auth.do", method = RequestMethod.GET)
	public void delCHVipAuth(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int id = getIntParam(request, "id");
			logger.info("del chvip auth : {}", id);
			// remove returns the removed entry, or null when the id was absent, in which case
			// nothing is deleted and the reply is code 0.
			VipAuth data = VipAuthProvider.getDefault().remove(id);
			if (data != null) {
				VipAuthProvider.getDefault().deleteDB(data);

				// Online users who met the removed entry's recharge threshold and platform filter
				// get an empty command 3081, built once and shared.
				List<IUser> onlines = UserHelper.getDefault().getOnlines();
				if (!onlines.isEmpty()) {
					S2CRechargeMsg.VipAuthFinishMsg.Builder builder = S2CRechargeMsg.VipAuthFinishMsg.newBuilder();
					CommandMessage cmdMsg = new CommandMessage(3081, builder.build()
							.toByteArray());

					for (IUser user : onlines) {
						if (((PlayerInfo) user.getPlayerInfo()).getRechargeRMB() < data.getRecharge()) {
							continue;
						}
						if (!data.has(user.getPlatform())) {
							continue;
						}
						CmdUtils.sendCMD(user, cmdMsg);
					}
				}
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/user/get_chvip_auth.do", method = RequestMethod.GET)
	public void getCHVipAuth(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			JSONArray array = new JSONArray();
			int id = getIntParam(request, "id");
			// A positive id returns at most that one entry, giving an empty array when get yields
			// null. Otherwise every entry is returned. The message is the fastjson text of the
			// array.
			if (id > 0) {
				VipAuth data = VipAuthProvider.getDefault().get(id);
				if (data != null) {
					array.add(data);
				}
			} else {
				array.addAll(VipAuthProvider.getDefault().values());
			}
			msg = array.toJSONString();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 修改渠道认证状态
	 */
	@RequestMapping(value = "game/user/modify_chvip_auth.do", method = RequestMethod.GET)
	public void modifyCHVipAuth(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			byte vipAuth = getByteParam(request, "vipAuth");
			// The helper's result becomes the reply code; any non-zero value adds a message such
			// as "error : 1001-1" for playerId 1001 and vipAuth 1.
			code = PlayerHelper.getDefault().modifyCHAuth(playerId, vipAuth);
			logger.info("modify chvip auth : {}, {}", playerId, vipAuth);
			if (code != 0) {
				msg = new StringBuilder().append("error : ").append(playerId).append("-").append(vipAuth).toString();
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 重新加载枢纽
	 */
	@RequestMapping(value = "game/user/reload_road.do", method = RequestMethod.GET)
	public void reloadRoad(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			logger.info("reload road");
			// The game-wide road missions are reloaded before the per-player ones.
			GameRoadMissionProvider.getDefault().reloadByAll();
			PlayerRoadMissionProvider.getDefault().reloadByAll();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 重置枢纽
	 */
	@RequestMapping(value = "game/user/reset_road.do", method = RequestMethod.GET)
	public void resetRoad(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			logger.info("reset road");
			// Clears the game-wide road mission data first and the per-player data second, in the
			// same order as the reload.
			GameRoadMissionProvider.getDefault().clearByAll();
			PlayerRoadMissionProvider.getDefault().clearByAll();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 刷新遗迹活动
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/user/flush_relic.do", method = RequestMethod.GET)
	public void flushRelic(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// No try/finally and no createJsonMsg reply here, and an exception from the helper
		// propagates to the framework.
		int relicId = getIntParam(request, "relicId");

		logger.info("flush relic : {}", relicId);
		GuildRelicHelper.getDefault().flushRelic(relicId);
	}

	/**
	 * 还原账号的数据，来自于注销账号
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/user/restore_account.do", method = RequestMethod.GET)
	public void restoreAccount(HttpServletRequest request, HttpServletResponse response) throws IOException {
		int accountId = getIntParam(request, "accountId");
		int serverId = getIntParam(request, "serverId");
		int playerId = getIntParam(request, "playerId");

		logger.info("restore account : {}, {}, {}", accountId, serverId, playerId);
		// Whatever restoreAccount returns is sent as the whole reply, with no code/msg wrapping
		// added here.
		sendToClient(response, PlayerUnsubscribeHelper.getDefault().restoreAccount(accountId, serverId, playerId));
	}
	
	/**
	 * 回收资源
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/user/recoup_resource.do", method = RequestMethod.POST)
	public void recoupResource(HttpServletRequest request, HttpServletResponse response) throws IOException{
		short code = 0;
		String msg = "";
		try {
			String text = readStr(request);
			logger.info("recoup resource : {}", text);
			JSONObject json = JSONObject.parseObject(text);
			String title = json.getString("title");
			String context = json.getString("context");
			String values = json.getString("values");
			
			// title, context and values are passed as raw strings from the JSON body, and the
			// helper applies the recoup to all players.
			PlayerResourceRecoupHelper.getDefault().recoupAll(title, context, values);
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
	
	/**
	 * 移除排行，没有检查
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/user/remove_rank.do", method = RequestMethod.GET)
	public void removeRank(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			// rtype chooses the key type: 0 parses id as an int, 1 as a long. Any other rtype does
			// nothing and replies code 0. A non-numeric id throws during parsing and gives -1.
			byte rtype = getByteParam(request, "rtype");
			String id = getParam(request, "id");
			int rankType = getIntParam(request, "rankType");

			logger.info("remove rank : {}, {}, {}", rtype, id, rankType);
			if (rtype == 0) {
				int key = Integer.valueOf(id);

				// Queued writes are flushed before the rank lists are edited.
				DBQueueProvider.getDefault().flush();

				// The key is removed from the open-rank list when one exists for rankType. It is
				// then removed from the RankHelper list; if that list is missing, the reply is -1
				// even though the open-rank removal already ran.
				AbstractRankingList<Integer, ?, ?> openRankList = OpenRankHelper.getDefault().getRankList(rankType);
				if (openRankList != null) {
					openRankList.remove(key);
				}

				AbstractRankingList<Integer, BaseRankInfo<Integer, ?>, ?> rankList = RankHelper.getDefault()
						.getRankList(rankType);
				if (rankList == null) {
					code = -1;
					msg = new StringBuilder().append("not found rank list : ").append(rankType).toString();
					logger.error("{}", msg);
				} else {
					// Scans a copy of the entries and removes those whose key equals the parsed
					// id. The int is boxed for equals, so an Integer key 42 matches id "42".
					for (BaseRankInfo<Integer, ?> info : new ArrayList<BaseRankInfo<Integer, ?>>(rankList.values())) {
						if (info.getKey().equals(key)) {
							rankList.remove(info.getKey());
						}
					}
				}
			} else if (rtype == 1) {
				// The long-key case follows the same order as the int-key case: flush, remove from
				// the open-rank list, then remove matching entries from the RankHelper list.
				long key = Long.valueOf(id);
				
				DBQueueProvider.getDefault().flush();

				AbstractRankingList<Long, ?, ?> openRankList = OpenRankHelper.getDefault().getRankList(rankType);
				if (openRankList != null) {
					openRankList.remove(key);
				}

				AbstractRankingList<Long, BaseRankInfo<Long, ?>, ?> rankList = RankHelper.getDefault().getRankList(
						rankType);
				if (rankList != null) {
					for (BaseRankInfo<Long, ?> info : new ArrayList<BaseRankInfo<Long, ?>>(rankList.values())) {
						if (info.getKey().equals(key)) {
							rankList.remove(info.getKey());
						}
					}
				} else {
					code = -1;
					msg = new StringBuilder().append("not found rank list : ").append(rankType).toString();
					logger.error("{}", msg);
				}
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
	
	
	@RequestMapping(value = "game/user/update_rank.do", method = RequestMethod.GET)
	public void updateRank(HttpServletRequest request, HttpServletResponse response) throws IOException{
		short code = 0;
		String msg = "";
		try {
			int playerId = getIntParam(request, "playerId");
			int taskType = getIntParam(request, "taskType");
			logger.info("remove rank : {}, {}, {}", playerId, taskType);
			
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user == null){
				code = -1;
				msg = new StringBuilder().append("not found player : ").append(playerId).toString();
				
				// The return still reaches the finally block, which sends the -1 reply naming the
				// player id.
				return;
			}
			// The rank refresh itself is done by RankUpdateTask.flushRank for the given taskType.
			RankUpdateTask.flushRank(user, taskType);
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

}
