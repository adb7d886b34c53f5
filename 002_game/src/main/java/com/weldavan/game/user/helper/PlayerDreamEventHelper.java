/*
 * Runs a per-player dream-event activity. A player spends an attempt to roll candidate identities
 * (startLife) and picks one (selectIdentity). The server then generates chains of life events from
 * configured pools, and the player resolves them by choices until a death or ending event closes
 * the run. All state sits in the PlayerDreamEventSet from eventProvider: a PlayerDreamEvent with
 * status (0 idle, 1 rolled, 2 in progress, 3 ended), stage, counters, current identity and best
 * record, plus the ordered list of PlayerDreamEventLife entries. triggerEvent, randomEvent and
 * createLife append lives; choice and updateEvent resolve them; nextStep walks a log cursor over
 * them; endEventAction records results and pays rewards, with each change saved and pushed as a
 * CommandMessage.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.dream.DreamEventChoiceConfig;
import com.weldavan.game.db.data.dream.DreamEventChoiceConfigProvider;
import com.weldavan.game.db.data.dream.DreamEventConfig;
import com.weldavan.game.db.data.dream.DreamEventConfigProvider;
import com.weldavan.game.db.data.dream.DreamEventPoolConfig;
import com.weldavan.game.db.data.dream.DreamEventPoolConfigProvider;
import com.weldavan.game.db.data.dream.DreamIdentityConfig;
import com.weldavan.game.db.data.dream.DreamIdentityConfigProvider;
import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.dream.DreamActivity;
import com.weldavan.game.db.user.activity.dream.DreamActivityProvider;
import com.weldavan.game.db.user.activity.dream.DreamItemDetail;
import com.weldavan.game.db.user.dream.DreamIdentityPojo;
import com.weldavan.game.db.user.dream.PlayerDreamEvent;
import com.weldavan.game.db.user.dream.PlayerDreamEventLife;
import com.weldavan.game.db.user.dream.PlayerDreamEventProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.DreamConstants;
import com.weldavan.game.obj.pool.DreamEventPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CDreamEventMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.log.DreamEventLogger;
import com.weldavan.game.user.set.PlayerDreamEventSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Player dream event helper.
 */
public class PlayerDreamEventHelper extends IActivityAction {
	/**
	 * Single shared instance reached through getDefault; the helper keeps no per-player fields and
	 * reads all player state from the providers on each call.
	 */
	private static final PlayerDreamEventHelper DEFAULT = new PlayerDreamEventHelper();

	/**
	 * Gets default.
	 *
	 * @return the default
	 */
	public static PlayerDreamEventHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Config providers are fetched once when DEFAULT is built; event, pool, identity and choice
	 * configs are then looked up by id on each request.
	 */
	private DreamEventConfigProvider eventConfigProvider = DreamEventConfigProvider.getDefault();

	private DreamEventPoolConfigProvider poolConfigProvider = DreamEventPoolConfigProvider.getDefault();

	private DreamIdentityConfigProvider identityConfigProvider = DreamIdentityConfigProvider.getDefault();

	private DreamEventChoiceConfigProvider choiceConfigProvider = DreamEventChoiceConfigProvider.getDefault();

	/**
	 * eventProvider holds each player's PlayerDreamEventSet and performs every database write;
	 * activityProvider supplies the activity window, attempt count and reward brackets.
	 */
	private PlayerDreamEventProvider eventProvider = PlayerDreamEventProvider.getDefault();

	private DreamActivityProvider activityProvider = DreamActivityProvider.getDefault();

	/**
	 * 发送全部信息
	 *
	 * @param user the user
	 */
	public void sendAllMsg(IUser user) {
		// Builds the full snapshot sent as command 17665. Status decides which parts are filled: 1
		// adds the rolled candidates, 2 and 3 add the current identity and every life so far, and
		// 0 sends only count, status, end time and log cursor.
		DreamActivity activity = activityProvider.getActivity();
		S2CDreamEventMsg.DreamEventMsg.Builder builder = S2CDreamEventMsg.DreamEventMsg.newBuilder();
		builder.setEndTime(activity.getEndTime(user).getTime());
		PlayerDreamEventSet set = eventProvider.get(user.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		builder.setNumber(event.getNumber());
		builder.setStatus(event.getStatus());
		if (event.getStatus() == 1) {
			for (DreamIdentityPojo pojo : event.getRandomList()) {
				builder.addRandoms(toBuilderIndentity(pojo));
			}
		} else if (event.getStatus() == 2 || event.getStatus() == 3) {
			DreamIdentityPojo pojo = event.getIdentPojo();
			if (pojo != null) {
				builder.setInfo(toBuilderIndentity(pojo));
			}
			List<PlayerDreamEventLife> lifes = set.getLifeList();
			if (lifes != null && !lifes.isEmpty()) {
				for (PlayerDreamEventLife life : lifes) {
					builder.addLifeInfos(toBuilderEventLife(life));
				}
			}
		}
		builder.setCurrentLogId(event.getLogId());
		CmdUtils.sendCMD(user, new CommandMessage(17665, builder.build().toByteArray()));
	}

	/**
	 * 开始无间道
	 *
	 * @param user the user
	 * @return the short
	 */
	public short startLife(IUser user) {
		// Checks run in this order, so the first failing one decides the code: 10 when the
		// activity is closed, 17665 when no attempts remain, 3 when no initial identities exist,
		// 17666 when a run is already rolled or in progress.
		if (!isOpen(user)) {
			return 10;
		}
		PlayerDreamEventSet set = eventProvider.get(user.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		if (event.getNumber() <= 0) {
			return 17665;
		}
		Collection<DreamIdentityConfig> list = identityConfigProvider.getInitList();
		if (list == null) {
			return 3;
		}
		if (event.getStatus() != 0) {
			return 17666;
		}


		// Draws a set of identity configs sized by DreamConstants.RANDOM_IDENTITY_NUMBER; each
		// becomes a candidate pojo whose attributes are rolled below.
		Set<DreamIdentityConfig> randomList = RandomUtil.randomEleSet(list, DreamConstants.RANDOM_IDENTITY_NUMBER);
		if (randomList != null && !randomList.isEmpty()) {
			List<DreamIdentityPojo> pojoList = new ArrayList<DreamIdentityPojo>();
			DreamIdentityPojo pojo = null;
			for (DreamIdentityConfig config : randomList) {
				pojo = new DreamIdentityPojo();
				pojo.setId(config.getId());
				pojo.setLevelId(config.getId());
				Map<Integer, Integer> attrMap = new HashMap<>();
				if (config.getRandomArrays() != null) {
					// diffPoint is the budget spread over the keys in getRandomArrays. Each key
					// takes a random value, but a roll that would overdraw the budget, and the
					// last key in every case, takes the remainder capped at 4. Example: budget 10
					// with rolls 3, 2, 4 leaves 1, so the fourth key gets 1; budget 2 with a roll
					// of 3 gives that key 2.
					int diffPoint = config.getRandomNum();
					for (int i = 0; i < config.getRandomArrays().length; i++) {
						int key = config.getRandomArrays()[i];
						int value = config.randomValue();
						if ((diffPoint - value) < 0 || i + 1 >= config.getRandomArrays().length) {
							value = (diffPoint > 4 ? 4 : diffPoint);
						}
						diffPoint -= value;
						attrMap.put(key, value);
					}
					// spread the remaining points over attributes still below the cap of 4
					if (diffPoint > 0) {
						// Leftover exists only when the last key's cap clipped the remainder; it
						// goes out in HashMap iteration order. Example: budget 12 and rolls 1, 1,
						// 1 leave 9, the last key takes 4, and the remaining 5 raise one key from
						// 1 to 4 and another from 1 to 3. Points left once every key is at 4 are
						// dropped.
						for (Map.Entry<Integer, Integer> entry : attrMap.entrySet()) {
							int diff = 4 - entry.getValue();
							if (diff > 0) {
								if (diffPoint > diff) {
									attrMap.put(entry.getKey(), entry.getValue() + diff);
									diffPoint -= diff;
								} else {
									attrMap.put(entry.getKey(), entry.getValue() + diffPoint);
									diffPoint = 0;
								}
							}
							if (diffPoint <= 0) {
								break;
							}
						}
					}
				}
				// Fixed bonuses from the identity config are added on top of the rolled values, so
				// a key can end above 4; keys that were not rolled get the bonus alone.
				if (config.getArrayMap() != null) {
					for (Map.Entry<Integer, Integer> entry : config.getArrayMap().entrySet()) {
						Integer value = attrMap.get(entry.getKey());
						if (value != null) {
							attrMap.put(entry.getKey(), attrMap.get(entry.getKey()) + entry.getValue());
						} else {
							attrMap.put(entry.getKey(), entry.getValue());
						}
					}
				}
				pojo.setArrayMap(attrMap);
				pojoList.add(pojo);
			}
			event.setRandomList(pojoList);
		}
		// One attempt is spent and status moves to 1, after which selectIdentity accepts a pick
		// and the client gets a fresh snapshot.
		event.setNumber(event.getNumber() - 1);
		event.setStatus((byte) 1);
		eventProvider.updateDB(event);
		sendAllMsg(user);
		return 0;
	}

	/**
	 * Re start life short.
	 *
	 * @param user the user
	 * @return the short
	 */
	public short reStartLife(IUser user) {
		// Only an ended run (status 3) can be reset; anything else returns 2. Identity,
		// candidates, stage, parma and log cursor return to zero and stored lives are deleted,
		// while the remaining count, total runs and best record are kept, so a new run needs
		// startLife and another attempt.
		PlayerDreamEventSet set = eventProvider.get(user.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		if (event.getStatus() != 3) {
			return 2;
		}
		event.setIdentPojo(null);
		event.getRandomList().clear();
		event.setState((byte) 0);
		event.setStatus((byte) 0);
		event.setParma(0);
		event.setLogId(0);
		// Rows are deleted before the in-memory list is cleared, since deleteLifeDB receives that
		// same list.
		eventProvider.deleteLifeDB(set.getLifeList());
		set.getLifeList().clear();
		set.resetId();
		eventProvider.updateDB(event);
		sendAllMsg(user);
		sendStatusUpdate(user, event);
		return 0;
	}

	/**
	 * 无间道事件选择
	 *
	 * @param player  the player
	 * @param eventId the event id
	 * @param index   the index
	 * @return return error code
	 */
	public short choice(IUser player, int eventId, int index) {
		// Resolves a choice on the newest life only. Codes: 10 closed, 17667 no lives, 1 when
		// eventId is not the newest life's event, 17666 when the run is not in progress or the
		// life already has a trigger, 17668 when index or the pool's trigger lists do not fit, 3
		// when a needed config is missing.
		if (!isOpen(player)) {
			return 10;
		}
		PlayerDreamEventSet set = eventProvider.get(player.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		List<PlayerDreamEventLife> lifeList = set.getLifeList();
		if (lifeList == null || lifeList.isEmpty()) {
			return 17667;
		}
		PlayerDreamEventLife life = lifeList.get(lifeList.size() - 1);
		if (eventId != life.getEventId()) {
			return 1;
		}
		if (event.getStatus() != 2 || life.getTriggerId() != 0) {
			return 17666;
		}
		DreamEventPoolConfig config = poolConfigProvider.get(life.getTopicId());
		if (config.getChoiceArray() == null || config.getChoiceArray().length <= index) {
			return 17668;
		}
		DreamEventChoiceConfig choiceConfig = null;
		if (config.getTriggerList() == null || config.getTriggerList().size() <= 0) {
			return 17668;
		}
		int[] eventArray = null;
		// Random pools read trigger row 0 whatever the index; other pools read the row at index.
		if (config.isRandom()) {
			eventArray = config.getTriggerList().get(0);
		} else {
			eventArray = config.getTriggerList().get(index);
		}
		if (eventArray == null || eventArray.length <= 0) {
			return 17668;
		}
		DreamIdentityPojo pojo = event.getIdentPojo();
		// A one-entry row resolves directly to that choice config.
		if (eventArray.length <= 1) {
			choiceConfig = choiceConfigProvider.get(eventArray[0]);
			if (choiceConfig == null) {
				return 3;
			}
			updateEvent(player, event, life, choiceConfig);
		} else {
			DreamEventConfig econfig = eventConfigProvider.get(life.getEventId());
			if (econfig == null) {
				return 3;
			}
			// For non-random pools outside event type 3, candidates are tried in order and the
			// first whose isRange accepts pojo.getValue(event.getParma()) is applied; e.g. if that
			// value is 5, the first trigger whose range holds 5 wins. If none fits, 3 is returned
			// with nothing changed. Otherwise one entry is picked uniformly.
			if (!config.isRandom() && econfig.getEventType() != 3) {
				boolean flag = false;
				for (int i = 0; i < eventArray.length; i++) {
					int triggerId = eventArray[i];
					choiceConfig = choiceConfigProvider.get(triggerId);
					if (choiceConfig != null) {
						int value = pojo.getValue(event.getParma());
						if (choiceConfig.isRange(value)) {
							updateEvent(player, event, life, choiceConfig);
							flag = true;
							break;
						}
					}
				}
				if (!flag) {
					return 3;
				}
			} else {
				int trigger = eventArray[RandomUtil.random(eventArray.length)];
				choiceConfig = choiceConfigProvider.get(trigger);
				updateEvent(player, event, life, choiceConfig);
			}
		}
		// A death choice closes the run through endEventAction; any other choice asks triggerEvent
		// for the next events.
		if (choiceConfig.isDeath()) {
			endEventAction(player, set);
		} else {
			triggerEvent(player);
		}
		return 0;
	}

	/**
	 * Update event.
	 *
	 * @param user          the user
	 * @param event         the event
	 * @param life          the life
	 * @param triggerConfig the trigger config
	 */
	public void updateEvent(IUser user, PlayerDreamEvent event, PlayerDreamEventLife life, DreamEventChoiceConfig triggerConfig) {
		// The choice's points are added to the identity and recorded on the life as old and new
		// totals, e.g. identity at 20 and a choice worth 5 gives old 20, new 25. Both choice maps
		// are merged into the life's map, and that whole map is then passed to the identity's
		// addArray.
		DreamIdentityPojo pojo = event.getIdentPojo();
		int oldPoint = pojo.getPoint();
		pojo.setPoint(pojo.getPoint() + triggerConfig.getPoint());
		life.setTriggerId(triggerConfig.getId());
		life.setNewPoint(pojo.getPoint());
		life.setOldPoint(oldPoint);
		life.addMap(triggerConfig.getArrayMap());
		life.addMap(triggerConfig.getAttrMap());
		if (triggerConfig.getHighLight() > 0) {
			life.setHightLight(true);
			event.addHlList(triggerConfig.getHighLight());
		}
		if (triggerConfig.getEndDes() > 0) {
			event.addEndList(triggerConfig.getEndDes());
		}
		// A nonzero guild value becomes parma, which choice later passes to pojo.getValue when
		// matching trigger ranges.
		if (triggerConfig.getGuild() != 0) {
			event.setParma(triggerConfig.getGuild());
		}
		if (triggerConfig.getIdentityId() != 0) {
			pojo.setLevelId(triggerConfig.getIdentityId());
		}
		pojo.addArray(life.getMap());
		// Event and life are saved before the client hears of them; the attribute update 17667
		// goes out before the choice response 17669.
		eventProvider.updateDB(event);
		eventProvider.updateLifeDB(life);
		sendMainAttrUpdate(user, event);
		S2CDreamEventMsg.ChoiceDreamEventResponse.Builder builder = S2CDreamEventMsg.ChoiceDreamEventResponse.newBuilder();
		builder.setLife(toBuilderEventLife(life));
		CmdUtils.sendCMD(user, new CommandMessage(17669, builder.build().toByteArray()));
	}

	/**
	 * 无间道身份选择
	 *
	 * @param player the player
	 * @param id     the id
	 * @return the short
	 */
	public short selectIdentity(IUser player, int id) {
		// Accepts only an id from the rolled candidates while status is 1; codes: 10 closed, 17666
		// wrong status, 1 when there are no candidates or the id is not among them.
		if (!isOpen(player)) {
			return 10;
		}
		PlayerDreamEventSet set = eventProvider.get(player.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		if (event.getStatus() != 1) {
			return 17666;
		}
		if (event.getRandomList() == null) {
			return 1;
		}
		DreamIdentityPojo temp = null;
		for (DreamIdentityPojo pojo : event.getRandomList()) {
			if (pojo.getId() == id) {
				temp = pojo.copy();
				break;
			}
		}
		if (temp == null) {
			return 1;
		}
		// The stored identity is pojo.copy(), not the candidate entry. Status 2 must be set before
		// triggerEvent, which generates the opening lives, and nextStep then moves the log cursor
		// onto them.
		event.setIdentPojo(temp);
		event.setStatus((byte) 2);
		eventProvider.updateDB(event);
		sendStatusUpdate(player, event);
		triggerEvent(player);
		nextStep(player);
		return 0;
	}

	/**
	 * 触发事件
	 *
	 * @param user the user
	 */
	public void triggerEvent(IUser user) {
		// Chooses what to generate from the newest life's event type and does nothing unless
		// status is 2. With no lives yet, one type 1 event is drawn for the current stage, the
		// stage rises by one, and a type 2 series is drawn for the new stage.
		PlayerDreamEventSet set = eventProvider.get(user.getId());
		List<PlayerDreamEventLife> lifeList = set.getLifeList();
		PlayerDreamEvent event = set.getDreamEvent();
		if (event.getStatus() != 2) {
			return;
		}
		if (lifeList == null || lifeList.isEmpty()) {
			randomEvent(user, set, (byte) 1, event.getState());
			event.setState((byte) (event.getState() + 1));
			eventProvider.updateDB(event);
			randomEvent(user, set, (byte) 2, event.getState());
		} else {
			PlayerDreamEventLife life = lifeList.get(lifeList.size() - 1);
			DreamEventConfig config = eventConfigProvider.get(life.getEventId());
			if (config != null) {
				// Type 5 is the final event. Types 3 and 4 wait until the player's choice sets
				// triggerId; other types draw nothing here.
				if (config.getEventType() == 5) {
					logger.info("event is end !");
					return;
				}
				// A resolved type 3 event is followed by another type 2 series on the same stage.
				if (config.getEventType() == 3) {
					if (life.getTriggerId() == 0) {
						return;
					}
					randomEvent(user, set, (byte) 2, event.getState());
				} else if (config.getEventType() == 4) {
					if (life.getTriggerId() == 0) {
						return;
					}
					// A resolved type 4 event enters the next stage if a type 4 pool exists for
					// it; otherwise a type 5 event from stage 0 ends the chain. Example: at stage
					// 2 with no type 4 pool for stage 3, the ending is drawn and the stage stays
					// 2.
					DreamEventPool nextPool = eventConfigProvider.getPool(config.getEventType(), (byte) (event.getState() + 1));
					if (nextPool == null) {
						randomEvent(user, set, (byte) 5, (byte) 0);
					} else {
						event.setState((byte) (event.getState() + 1));
						randomEvent(user, set, (byte) 2, event.getState());
						eventProvider.updateDB(event);
					}
				}
			}
		}
	}

	/**
	 * Random event.
	 *
	 * @param user         the user
	 * @param set          the set
	 * @param eventType    the event type
	 * @param stage the stage
	 */
	public void randomEvent(IUser user, PlayerDreamEventSet set, byte eventType, byte stage) {
		// Draws events for eventType and stage, appends each as a life via createLife, and sends
		// all new lives in one 17668 message; nothing is sent when none were created. Types 1 and
		// 5 take a single entry from the pool.
		DreamEventPool pool = eventConfigProvider.getPool(eventType, stage);
		// eventSet lists pool ids already used for this stage and type; it is passed to
		// randomSingle, grows with each pick, and its size counts toward the limits in
		// RANDOM_EVENT_NUMBER.
		List<Integer> eventSet = set.getStageEventIds(stage, eventType);
		int[] config = null;
		boolean death = false;
		S2CDreamEventMsg.DreamEventLifeUpdateMsg.Builder lifeMsg = S2CDreamEventMsg.DreamEventLifeUpdateMsg.newBuilder();
		if (eventType == 1 || eventType == 5) {
			config = pool.randomSingle();
			createLife(user, lifeMsg, set, config);
		} else if (eventType == 2) {
			// A type 2 series tops the stage up toward RANDOM_EVENT_NUMBER[1]; e.g. with a limit
			// of 5 and 2 already used, at most 3 draws are tried.
			int randomNum = DreamConstants.RANDOM_EVENT_NUMBER[1] - eventSet.size();
			boolean flag = false;
			if (randomNum > 0 && pool != null) {
				PlayerDreamEventLife lastLife = null;
				for (int i = 0; i < randomNum; i++) {
					lastLife = set.getLastLife();
					// Once the last life is older than 1, each draw has ADVENTURE_EVENT_RATE in
					// 10000 odds of switching to the type 3 pool; an adventure ends the series
					// after it is placed.
					if (lastLife.getAge() > 1 && RandomUtil.random(10000) < DreamConstants.ADVENTURE_EVENT_RATE) {
						pool = eventConfigProvider.getPool((byte) 3, stage);
						flag = true;
					}
					// The age used for the draw is raised by one when the last life is aged 1 or
					// less, e.g. 0 becomes 1 and 1 becomes 2.
					int age = lastLife.getAge();
					if (lastLife.getAge() <= 1) {
						age += 1;
					}
					config = pool.randomSingle(age, eventSet);
					// An empty draw clears the adventure flag and returns to the type 2 pool,
					// still using up one of the randomNum tries.
					if (config == null) {
						flag = false;
						pool = eventConfigProvider.getPool(eventType, stage);
					} else {
						createLife(user, lifeMsg, set, config);
						eventSet.add(config[1]);
						DreamEventPoolConfig pconfig = poolConfigProvider.get(config[1]);
						// A death pool stops the series at once and suppresses the closing type 4
						// event.
						if (pconfig.isDeath()) {
							death = true;
							break;
						}
						// The series also ends once more than RANDOM_EVENT_NUMBER[0] events are
						// used and a roll above 5000 out of 10000 comes up, or when the
						// RANDOM_EVENT_NUMBER[1] limit is reached.
						if (flag || (eventSet.size() > DreamConstants.RANDOM_EVENT_NUMBER[0] && RandomUtil.random(10000) > 5000) ||
								eventSet.size() >= DreamConstants.RANDOM_EVENT_NUMBER[1]) {
							break;
						}
					}
				}
			}
			// Unless an adventure or death ended the series, it is closed with one type 4 event
			// from this stage, which triggerEvent later uses to change stage; this also happens
			// when no type 2 draw was possible.
			if (!flag && !death) {
				pool = eventConfigProvider.getPool((byte) 4, stage);
				config = pool.randomSingle();
				createLife(user, lifeMsg, set, config);
			}
		}
		if (lifeMsg.getLifeInfosCount() <= 0) {
			return;
		}
		CmdUtils.sendCMD(user, new CommandMessage(17668, lifeMsg.build().toByteArray()));
	}

	/**
	 * Create life.
	 *
	 * @param user   the user
	 * @param lifeMsg the life msg
	 * @param set    the set
	 * @param parmas the parmas
	 */
	public void createLife(IUser user, S2CDreamEventMsg.DreamEventLifeUpdateMsg.Builder lifeMsg, PlayerDreamEventSet set, int[] parmas) {
		// parmas holds the event id at index 0 and the pool id at index 1; null means the pool
		// gave nothing and no life is made.
		if (parmas == null) {
			return;
		}
		int eventId = parmas[0];
		int poolId = parmas[1];
		DreamEventPoolConfig tconfig = poolConfigProvider.get(poolId);
		PlayerDreamEventLife life = new PlayerDreamEventLife();
		life.setPlayerId(user.getPlayerId());
		life.setEventId(eventId);
		if (tconfig.getHighLight() > 0) {
			life.setHightLight(true);
		}
		// Points and age carry over from the previous life: with a last total of 30 and a pool
		// point of 5 the life shows old 30, new 35, and its age is the last age plus the pool's
		// randomValue. The first life runs from 0 to the pool point and its age is not set here.
		PlayerDreamEventLife lastLife = set.getLastLife();
		if (lastLife == null) {
			life.setOldPoint(0);
			life.setNewPoint(tconfig.getPoint());
		} else {
			life.setOldPoint(lastLife.getNewPoint());
			life.setNewPoint(lastLife.getNewPoint() + tconfig.getPoint());
			life.setAge(lastLife.getAge() + tconfig.randomValue());
		}
		// triggerId 0 marks the life as awaiting a choice, which choice and triggerEvent test for.
		life.setTriggerId(0);
		life.setTopicId(tconfig.getId());
		life.setLogId(set.getLogId());
		life.addMap(tconfig.getAttrMap());
		life.addMap(tconfig.getArrayMap());
		// The life joins the list before the next getLastLife call, so the following createLife in
		// the same series builds on it.
		set.getLifeList().add(life);
		eventProvider.insertLifeDB(life);
		lifeMsg.addLifeInfos(toBuilderEventLife(life));
	}

	/**
	 * End event action.
	 *
	 * @param user the user
	 * @param set  the set
	 */
	public void endEventAction(IUser user, PlayerDreamEventSet set) {
		// Status 3 makes triggerEvent a no-op and makes choice reject further picks, and the run
		// counter rises. The best record keeps the higher value field by field (age, levelId,
		// point, each attribute key), e.g. record age 40 and run age 55 gives 55 while a record
		// point of 90 beats a run point of 70. The first ended run copies the identity as the
		// record.
		PlayerDreamEvent dreamEvent = set.getDreamEvent();
		dreamEvent.setStatus((byte) 3);
		dreamEvent.setTotalNumber(dreamEvent.getTotalNumber() + 1);
		sendStatusUpdate(user, dreamEvent);
		DreamIdentityPojo record = dreamEvent.getRecordPojo();
		DreamIdentityPojo idenPojo = dreamEvent.getIdentPojo();
		if (record != null) {
			if (record.getAge() < idenPojo.getAge()) {
				record.setAge(idenPojo.getAge());
			}
			if (record.getLevelId() < idenPojo.getLevelId()) {
				record.setLevelId(idenPojo.getLevelId());
			}
			if (record.getPoint() < idenPojo.getPoint()) {
				record.setPoint(idenPojo.getPoint());
			}
			Map<Integer, Integer> rmap = record.getArrayMap();
			Map<Integer, Integer> pmap = idenPojo.getArrayMap();
			for (Map.Entry<Integer, Integer> entry : pmap.entrySet()) {
				Integer v1 = rmap.get(entry.getKey());
				if (v1 == null || v1 < entry.getValue()) {
					rmap.put(entry.getKey(), entry.getValue());
				}
			}
		} else {
			record = idenPojo.copy();
			dreamEvent.setRecordPojo(record);
		}
		eventProvider.updateDB(dreamEvent);
		// Pays only the first bracket, in itemsMap iteration order, whose min and max ages both
		// include the identity's age; an age outside every bracket earns nothing.
		DreamActivity activity = activityProvider.getActivity();
		if (activity == null || activity.getItemsMap().isEmpty()) {
			return;
		}
		for (DreamItemDetail detail : activity.getItemsMap().values()) {
			if (idenPojo.getAge() >= detail.getMinAge() && idenPojo.getAge() <= detail.getMaxAge()) {
				DropUtil.give(user, detail.getReward(), 17665, (byte) 0);
				DreamEventLogger.rewards(user, detail.getId(), detail.getReward());
				break;
			}
		}

	}

	/**
	 * Send status update.
	 *
	 * @param user      the user
	 * @param dreamEvent the dream event
	 */
	public void sendStatusUpdate(IUser user, PlayerDreamEvent dreamEvent) {
		S2CDreamEventMsg.DreamEventStatusUpdateMsg.Builder builder = S2CDreamEventMsg.DreamEventStatusUpdateMsg.newBuilder();
		builder.setStatus(dreamEvent.getStatus());
		CmdUtils.sendCMD(user, new CommandMessage(17674, builder.build().toByteArray()));
	}

	/**
	 * Returns 17669 while no record exists; otherwise sends the record, its attributes as four
	 * values for keys 1 to 4 with 0 where missing, and the count of ended runs.
	 */
	public short getRecord(IUser player) {
		PlayerDreamEventSet set = eventProvider.get(player.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		DreamIdentityPojo pojo = event.getRecordPojo();
		if (pojo == null) {
			return 17669;
		}
		S2CDreamEventMsg.DreamEventRecordResponse.Builder builder = S2CDreamEventMsg.DreamEventRecordResponse.newBuilder();
		builder.setAge(pojo.getAge());
		builder.setIdentityId(pojo.getLevelId());
		builder.setPoint(pojo.getPoint());
		for (int key = 1; key <= 4; key++) {
			Map<Integer, Integer> map = pojo.getArrayMap();
			if (map.containsKey(key)) {
				builder.addAttr(map.get(key));
			} else {
				builder.addAttr(0);
			}
		}

		builder.setLifeNum(event.getTotalNumber());
		CmdUtils.sendCMD(player, new CommandMessage(17670, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Gets hight light.
	 *
	 * @param player the player
	 * @return the hight light
	 */
	public short getHightLight(IUser player) {
		PlayerDreamEventSet set = eventProvider.get(player.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		S2CDreamEventMsg.DreamEventHightLifeResponse.Builder builder = S2CDreamEventMsg.DreamEventHightLifeResponse.newBuilder();
		// Sends the highlight and ending ids collected by updateEvent and nextStep.
		builder.addAllEventId(event.getHlList());
		builder.addAllEndId(event.getEndList());
		CmdUtils.sendCMD(player, new CommandMessage(17671, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Send main attr update.
	 *
	 * @param user      the user
	 * @param dreamEvent the dream event
	 */
	public void sendMainAttrUpdate(IUser user, PlayerDreamEvent dreamEvent) {
		S2CDreamEventMsg.DreamEventUpdateMsg.Builder builder = S2CDreamEventMsg.DreamEventUpdateMsg.newBuilder();
		builder.setInfo(toBuilderIndentity(dreamEvent.getIdentPojo()));
		CmdUtils.sendCMD(user, new CommandMessage(17667, builder.build().toByteArray()));
	}

	/**
	 * To builder indentity s 2 c dream event msg . dream event identity.
	 *
	 * @param pojo the pojo
	 * @return the s 2 c dream event msg . dream event identity
	 */
	public S2CDreamEventMsg.DreamEventIdentity toBuilderIndentity(DreamIdentityPojo pojo) {
		// Absent attribute keys are filled with 0 so the list always holds four entries, for keys
		// 1 to 4.
		S2CDreamEventMsg.DreamEventIdentity.Builder builder = S2CDreamEventMsg.DreamEventIdentity.newBuilder();
		builder.setAge(pojo.getAge());
		for (int key = 1; key <= 4; key++) {
			Map<Integer, Integer> map = pojo.getArrayMap();
			if (map.containsKey(key)) {
				builder.addAttr(map.get(key));
			} else {
				builder.addAttr(0);
			}
		}
		builder.setId(pojo.getId());
		builder.setLevelId(pojo.getLevelId());
		builder.setPoint(pojo.getPoint());
		return builder.build();
	}

	/**
	 * To builder event life s 2 c dream event msg . dream event life.
	 *
	 * @param life the life
	 * @return the s 2 c dream event msg . dream event life
	 */
	public S2CDreamEventMsg.DreamEventLife toBuilderEventLife(PlayerDreamEventLife life) {
		S2CDreamEventMsg.DreamEventLife.Builder builder = S2CDreamEventMsg.DreamEventLife.newBuilder();
		builder.setAge(life.getAge());
		builder.setEventId(life.getEventId());
		builder.setHightLife(life.isHightLight());
		builder.setNewPoint(life.getNewPoint());
		builder.setOldPoint(life.getOldPoint());
		builder.setTriggerId(life.getTriggerId());
		builder.setTopicId(life.getTopicId());
		builder.setLogId(life.getLogId());
		// Same four-slot layout as identities, except a life with no map sends no attributes at
		// all.
		for (int key = 1; key <= 4; key++) {
			Map<Integer, Integer> map = life.getMap();
			if (map != null) {
				if (map.containsKey(key)) {
					builder.addAttr(map.get(key));
				} else {
					builder.addAttr(0);
				}
			}
		}
		return builder.build();
	}

	/**
	 * Is open boolean.
	 *
	 * @param user the user
	 * @return the boolean
	 */
	public boolean isOpen(IUser user) {
		// Open only while the activity window is valid and isFuncOpen allows this user.
		if (isTimeOut() || !isFuncOpen(user)) {
			return false;
		}
		return true;
	}

	/**
	 * Is time out boolean.
	 *
	 * @return the boolean
	 */
	public boolean isTimeOut() {
		// Closed when there is no activity or it has timed out; otherwise open only if the server
		// open time is known and no later than the activity's end time, so a server opened after
		// the end time treats the activity as over.
		DreamActivity activity = activityProvider.getActivity();
		if (activity == null || activity.isTimeOut()) {
			return true;
		}
		Date severOpenDate = ServerInfoManager.getDefault().getOpenTime();
		if (severOpenDate != null && severOpenDate.getTime() <= activity.getEndTime(null).getTime()) {
			return false;
		}
		return true;
	}

	/**
	 * 发送活动奖励
	 *
	 * @param user the user
	 */
	public void sendActivityReward(IUser user) {
		DreamActivity activity = activityProvider.getActivity();
		if (activity == null) {
			return;
		}
		S2CDreamEventMsg.DreamEventActivityRewardMsg.Builder builder = S2CDreamEventMsg.DreamEventActivityRewardMsg.newBuilder();
		S2CDreamEventMsg.DreamActivityReward.Builder rmsg = null;
		// Lists every reward bracket with its age range and items; endEventAction pays out from
		// the same map.
		for (Map.Entry<Integer, DreamItemDetail> entry : activity.getItemsMap().entrySet()) {
			DreamItemDetail item = entry.getValue();
			rmsg = S2CDreamEventMsg.DreamActivityReward.newBuilder();
			rmsg.setId(item.getId());
			rmsg.setMaxAge(item.getMaxAge());
			rmsg.setMinAge(item.getMinAge());
			for (Resource res : item.getReward()) {
				rmsg.addItems(res.buildResMsg());
			}
			builder.addRewards(rmsg);
		}
		CmdUtils.sendCMD(user, new CommandMessage(17676, builder.build().toByteArray()));
	}

	/**
	 * Next step.
	 *
	 * @param user the user
	 */
	public void nextStep(IUser user) {
		// logId is a cursor over the lives; each call moves it by one only while set.getcurId is
		// ahead, announces it as 17677, and applies that life's age, attributes and point total to
		// the identity.
		S2CDreamEventMsg.DreamEventNextStepResponse.Builder builder = S2CDreamEventMsg.DreamEventNextStepResponse.newBuilder();
		PlayerDreamEventSet set = eventProvider.get(user.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		if (set.getcurId() > event.getLogId()) {
			event.setLogId(event.getLogId() + 1);
			eventProvider.updateDB(event);
			builder.setCurrentLogId(event.getLogId());
			CmdUtils.sendCMD(user, new CommandMessage(17677, builder.build().toByteArray()));
			PlayerDreamEventLife nextLife = set.getLife(event.getLogId());
			if (nextLife != null) {
				DreamIdentityPojo pojo = event.getIdentPojo();
				pojo.setAge(nextLife.getAge());
				pojo.addArray(nextLife.getMap());
				pojo.setPoint(nextLife.getNewPoint());
				DreamEventPoolConfig poolConfig = poolConfigProvider.get(nextLife.getTopicId());
				if (poolConfig != null) {
					if (poolConfig.getHighLight() > 0) {
						event.addHlList(poolConfig.getHighLight());
					}
					if (poolConfig.getEndDes() > 0) {
						event.addEndList(poolConfig.getEndDes());
					}
				}
				DreamEventConfig econfig = eventConfigProvider.get(nextLife.getEventId());
				// A missing or type 5 event config, or a type 2 life from a death pool, ends the
				// run here; the identity update is still sent and saved afterwards.
				if (econfig == null || econfig.getEventType() == 5) {
					endEventAction(user, set);
				} else if (econfig.getEventType() == 2 && poolConfig != null && poolConfig.isDeath()) {
					endEventAction(user, set);
				}
				sendMainAttrUpdate(user, event);
				eventProvider.updateDB(event);
			}
		}
		// Runs even when the cursor did not move; after an ending, status 3 makes it return at
		// once.
		triggerEvent(user);
	}

	/**
	 * 设置剩余次数
	 *
	 * @param user  the user
	 * @param value the value
	 */
	public void addNumberMiji(IUser user, int value) {
		// Replaces the remaining attempt count with value instead of adding to it, then resends
		// the snapshot.
		PlayerDreamEventSet set = eventProvider.get(user.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		event.setNumber(value);
		eventProvider.updateDB(event);
		sendAllMsg(user);
	}

	@Override
	public int getOpenId() {
		return 513;
	}

	@Override
	public int getSWeight() {
		return 4002901;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		// Login pushes the snapshot and the reward list only while the activity is open.
		if (!isOpen(user)) {
			return;
		}
		sendAllMsg(user);
		sendActivityReward(user);
	}

	@Override
	public short getActType() {
		return 12;
	}

	@Override
	public Object checkNew() {
		return activityProvider.checkNew();
	}

	@Override
	public void timeOutAction(Object obj) {

	}

	@Override
	public void timeStartAction(Object obj) {
		// Stored lives are cleared when the activity starts.
		eventProvider.clearLife();
	}

	@Override
	public Object checkTimeOut() {
		return activityProvider.checkTimeOut();
	}

	@Override
	public void notifyDelete() {
		// One message is built and reused for every online user; nothing is built when nobody is
		// online.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}
		S2CDreamEventMsg.DreamEventActivityDeleteMsg.Builder builder = S2CDreamEventMsg.DreamEventActivityDeleteMsg.newBuilder();
		CommandMessage message = new CommandMessage(17675, builder.build().toByteArray());
		for (IUser user : onlines) {
			CmdUtils.sendCMD(user, message);
		}
	}

	@Override
	public void dailyAction(IUser user, long now) {
		// Refills attempts to the activity's configured number on the first call and whenever
		// TimeUtil.betweenDay4Clock reports a positive gap since the last reset; further calls
		// within the same period change nothing.
		DreamActivity config = activityProvider.getActivity();
		if (config == null) {
			return;
		}
		PlayerDreamEventSet set = eventProvider.get(user.getId());
		PlayerDreamEvent event = set.getDreamEvent();
		if (event.getResetTime() == null || TimeUtil.betweenDay4Clock(new Date(now), event.getResetTime()) > 0) {
			event.setResetTime(new Date(now));
			event.setNumber(config.getNumber());
			eventProvider.updateDB(event);
			sendAllMsg(user);
		}
	}
}
