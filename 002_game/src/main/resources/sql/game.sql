-- The game database `game`: the t_u_* tables, t_c_recruit_pool, the view v_u_player and the
-- procedure create_player. load.sh loads it into a new, empty database (utf8mb4).
-- One table per DAO under com/weldavan/game/db/user: the columns its SQL and row mapper name,
-- the primary key from the WHERE of its update (or delete), and a KEY for a select by another
-- column. Numbers are NOT NULL DEFAULT 0; strings TEXT (VARCHAR(255) in a key), dates DATETIME
-- and battle data MEDIUMBLOB, nullable. No foreign keys: the code truncates many of these tables.
-- A player's server id is player_id / 131072, so t_u_player starts at 131072 (server 1);
-- ServiceInit moves AUTO_INCREMENT to serverId * 131072 on the first start of another server.
-- The AUTO_INCREMENT ids of t_u_battle_error, t_u_guild_wish_record, t_u_player_castor_artifact
-- and t_u_player_dragoncave_record are ids the code leaves at 0 when it inserts a row.

CREATE TABLE `t_c_recruit_pool` (
  `pool_type` INT NOT NULL DEFAULT 0,
  `items` TEXT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`pool_type`)
);
CREATE TABLE `t_u_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `title` TEXT,
  `type` INT NOT NULL DEFAULT 0,
  `time_type` TINYINT NOT NULL DEFAULT 0,
  `reset_type` INT NOT NULL DEFAULT 0,
  `reset_cron` TEXT,
  `status` TINYINT NOT NULL DEFAULT 0,
  `details` TEXT,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `icon` TEXT,
  `item_ids` TEXT,
  `day_interval` TEXT,
  `mail_template_ids` TEXT,
  `extra_att` TEXT,
  `show_weight` INT NOT NULL DEFAULT 0,
  `cross_server` INT NOT NULL DEFAULT 0,
  `show_activity` INT NOT NULL DEFAULT 0,
  `limit_store_activity` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_activity_award` (
  `award_id` INT NOT NULL DEFAULT 0,
  `resource_type` INT NOT NULL DEFAULT 0,
  `resource_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `desc` TEXT,
  `extra_att` TEXT,
  PRIMARY KEY (`award_id`)
);
CREATE TABLE `t_u_activity_item` (
  `item_id` INT NOT NULL DEFAULT 0,
  `target_ids` TEXT,
  `award_ids` TEXT,
  `get_count` INT NOT NULL DEFAULT 0,
  `extra_att` TEXT,
  PRIMARY KEY (`item_id`)
);
CREATE TABLE `t_u_activity_progress` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `awards` TEXT,
  `extra` TEXT,
  `last_update` DATETIME,
  PRIMARY KEY (`player_id`, `activity_id`)
);
CREATE TABLE `t_u_activity_target` (
  `target_id` INT NOT NULL DEFAULT 0,
  `resource_type` INT NOT NULL DEFAULT 0,
  `resource_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `extra_att` TEXT,
  `desc` TEXT,
  PRIMARY KEY (`target_id`)
);
CREATE TABLE `t_u_arena_robot` (
  `robot_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `spell_level` SMALLINT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `power` INT NOT NULL DEFAULT 0,
  `icon` INT NOT NULL DEFAULT 0,
  `targetId` INT NOT NULL DEFAULT 0,
  `formations` TEXT,
  `qualitys` TEXT,
  PRIMARY KEY (`robot_id`)
);
CREATE TABLE `t_u_battle_climb_record` (
  `id` INT NOT NULL DEFAULT 0,
  `climb_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `pass_time` DATETIME,
  `formations` TEXT,
  `record_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY (`climb_id`)
);
CREATE TABLE `t_u_battle_error` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `player_id` INT NOT NULL DEFAULT 0,
  `battle_type` TINYINT NOT NULL DEFAULT 0,
  `from_cube` TEXT,
  `target_cube` TEXT,
  `params` TEXT,
  `error_code` INT NOT NULL DEFAULT 0,
  `start_data` MEDIUMBLOB,
  `round_data` MEDIUMBLOB,
  `result_data` MEDIUMBLOB,
  `create_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_battle_record` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `begin_data` MEDIUMBLOB,
  `round_data` MEDIUMBLOB,
  `result_data` MEDIUMBLOB,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_box_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `missions` TEXT,
  `row_rewards` TEXT,
  `column_rewards` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_chat_rewards` (
  `context` VARCHAR(255) NOT NULL,
  `rewards` TEXT,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  PRIMARY KEY (`context`)
);
CREATE TABLE `t_u_dream_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `status` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_drop_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_exchange_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_first_rank` (
  `type` INT NOT NULL DEFAULT 0,
  `reward_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`type`, `reward_id`)
);
CREATE TABLE `t_u_gala_beasts_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_consume_rebate_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_exchange_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_gift_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_login_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_martial_boss_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  `boss_id` INT NOT NULL DEFAULT 0,
  `reset_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_martial_boss_record` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `begin_data` MEDIUMBLOB,
  `round_data` MEDIUMBLOB,
  `result_data` MEDIUMBLOB,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_martial_boss_report` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `hurt` BIGINT NOT NULL DEFAULT 0,
  `items` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_gala_mission_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gala_monopoly_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `cfg_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_game_feedback` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `content` TEXT,
  `information` TEXT,
  `os_version` TEXT,
  `res_version` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_game_relic` (
  `group_id` INT NOT NULL DEFAULT 0,
  `season` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `reset_time` DATETIME,
  `end_flag` TINYINT(1) NOT NULL DEFAULT 0,
  `relic_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`group_id`)
);
CREATE TABLE `t_u_game_relic_city` (
  `group_id` INT NOT NULL DEFAULT 0,
  `pos_x` INT NOT NULL DEFAULT 0,
  `pos_y` INT NOT NULL DEFAULT 0,
  `cityId` INT NOT NULL DEFAULT 0,
  `npc_num` INT NOT NULL DEFAULT 0,
  `npc_revive_time` DATETIME,
  `player_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `hangup_time` DATETIME,
  `receive_hangup_time` DATETIME,
  `npc_formations` TEXT,
  `occupy_time` DATETIME,
  `occupy_formations` TEXT,
  `score` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `first_player_id` INT NOT NULL DEFAULT 0,
  `first_time` DATETIME,
  `breath` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`group_id`, `pos_x`, `pos_y`)
);
CREATE TABLE `t_u_game_relic_dies` (
  `id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `role_formations` TEXT,
  `end_time` DATETIME,
  PRIMARY KEY (`id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_game_relic_guild` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `score_time` DATETIME,
  `praise` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`guild_id`)
);
CREATE TABLE `t_u_game_relic_record` (
  `id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `city_id` INT NOT NULL DEFAULT 0,
  `pos_x` INT NOT NULL DEFAULT 0,
  `pos_y` INT NOT NULL DEFAULT 0,
  `atk_sid` INT NOT NULL DEFAULT 0,
  `atk_id` INT NOT NULL DEFAULT 0,
  `atk_name` TEXT,
  `def_sid` INT NOT NULL DEFAULT 0,
  `def_id` INT NOT NULL DEFAULT 0,
  `def_name` TEXT,
  `score` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `occupy_score` INT NOT NULL DEFAULT 0,
  `occupy_rewards` TEXT,
  `star` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_game_relic_report` (
  `id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `begin_data` MEDIUMBLOB,
  `round_data` MEDIUMBLOB,
  `result_data` MEDIUMBLOB,
  `begin_data1` MEDIUMBLOB,
  `round_data1` MEDIUMBLOB,
  `result_data1` MEDIUMBLOB,
  `begin_data2` MEDIUMBLOB,
  `round_data2` MEDIUMBLOB,
  `result_data2` MEDIUMBLOB,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_game_relic_team` (
  `player_id` INT NOT NULL DEFAULT 0,
  `formation_type` INT NOT NULL DEFAULT 0,
  `open` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `formation_type`)
);
CREATE TABLE `t_u_game_relic_user` (
  `player_id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `score_time` DATETIME,
  `buff_level` SMALLINT NOT NULL DEFAULT 0,
  `praise_guilds` TEXT,
  `praise_time` DATETIME,
  `next_time` DATETIME,
  `fight_time` DATETIME,
  `npc_fight_time` DATETIME,
  `invite_time` DATETIME,
  `npc_invite_time` DATETIME,
  `record_red` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_game_relic_user_city` (
  `player_id` INT NOT NULL DEFAULT 0,
  `pos_x` INT NOT NULL DEFAULT 0,
  `pos_y` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `hangup_time` DATETIME,
  `receive_hangup_time` DATETIME,
  `occupy_time` DATETIME,
  `occupy_formations` TEXT,
  `score` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`player_id`, `pos_x`, `pos_y`)
);
CREATE TABLE `t_u_game_road_mission` (
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` TEXT,
  `status` TINYINT NOT NULL DEFAULT 0,
  `reward_status` TINYINT NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `gift_time` DATETIME,
  `funcs` TEXT,
  `guilds` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`mission_id`)
);
CREATE TABLE `t_u_game_siege` (
  `group_id` INT NOT NULL DEFAULT 0,
  `siege_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `truce_time` DATETIME,
  PRIMARY KEY (`group_id`, `siege_id`)
);
CREATE TABLE `t_u_game_siege_beat` (
  `group_id` INT NOT NULL DEFAULT 0,
  `week` INT NOT NULL DEFAULT 0,
  `rank` INT NOT NULL DEFAULT 0,
  `win_num` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`group_id`, `week`, `rank`)
);
CREATE TABLE `t_u_game_siege_fight` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `formation_type` INT NOT NULL DEFAULT 0,
  `open` TINYINT(1) NOT NULL DEFAULT 0,
  `role_ids` TEXT,
  `role_hps` TEXT,
  `role_powers` TEXT,
  `icon` INT NOT NULL DEFAULT 0,
  `siege_id` INT NOT NULL DEFAULT 0,
  `fight_weight` INT NOT NULL DEFAULT 0,
  `cur_hp` BIGINT NOT NULL DEFAULT 0,
  `revive_time` DATETIME,
  `status` TINYINT NOT NULL DEFAULT 0,
  `relive_num` INT NOT NULL DEFAULT 0,
  `relive_use_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`instance_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_game_siege_group` (
  `group_id` INT NOT NULL DEFAULT 0,
  `season` INT NOT NULL DEFAULT 0,
  `week_num` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `reset_time` DATETIME,
  PRIMARY KEY (`group_id`)
);
CREATE TABLE `t_u_game_siege_guild` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `start_siege_id` INT NOT NULL DEFAULT 0,
  `change_siege_id` INT NOT NULL DEFAULT 0,
  `focus_fires` TEXT,
  `last_score` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `siege_nums` TEXT,
  `end_siege_ids` TEXT,
  `hangup_ids` TEXT,
  `hangup_time` DATETIME,
  `score_time` DATETIME,
  `siege_num` INT NOT NULL DEFAULT 0,
  `siege_qualitys` TEXT,
  PRIMARY KEY (`guild_id`)
);
CREATE TABLE `t_u_game_siege_log` (
  `id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `siege_id` INT NOT NULL DEFAULT 0,
  `atk_id` INT NOT NULL DEFAULT 0,
  `def_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `log_id` INT NOT NULL DEFAULT 0,
  `params` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_game_siege_mission_status` (
  `id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `param1` INT NOT NULL DEFAULT 0,
  `param2` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_game_siege_npc` (
  `group_id` INT NOT NULL DEFAULT 0,
  `siege_id` INT NOT NULL DEFAULT 0,
  `hp` BIGINT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `relive_time` DATETIME,
  PRIMARY KEY (`group_id`, `siege_id`)
);
CREATE TABLE `t_u_game_siege_queue` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `queue_num` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `siege_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`guild_id`, `queue_num`)
);
CREATE TABLE `t_u_game_siege_role` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `fatigue` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`instance_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_game_siege_score` (
  `group_id` INT NOT NULL DEFAULT 0,
  `week` INT NOT NULL DEFAULT 0,
  `rank` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`group_id`, `week`, `rank`)
);
CREATE TABLE `t_u_game_siege_user` (
  `player_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `win_num` INT NOT NULL DEFAULT 0,
  `win_time` DATETIME,
  `rewards` TEXT,
  `queue_num` INT NOT NULL DEFAULT 0,
  `queue_order` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_game_siege_user_target` (
  `id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `siege_id` INT NOT NULL DEFAULT 0,
  `group_id` INT NOT NULL DEFAULT 0,
  `win_num` INT NOT NULL DEFAULT 0,
  `win_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_gift_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_godfight` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `win_conut` INT NOT NULL DEFAULT 0,
  `max_win_conut` INT NOT NULL DEFAULT 0,
  `lose_conut` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `formation` TEXT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `power` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_godfight_bet` (
  `player_id` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `index` INT NOT NULL DEFAULT 0,
  `coin` INT NOT NULL DEFAULT 0,
  `bet_player_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `round`, `index`)
);
CREATE TABLE `t_u_godfight_log` (
  `id` INT NOT NULL DEFAULT 0,
  `log_id` INT NOT NULL DEFAULT 0,
  `param` TEXT,
  `record_id` INT NOT NULL DEFAULT 0,
  `atk_id` INT NOT NULL DEFAULT 0,
  `def_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_godfight_score_history` (
  `player_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `use_icon` INT NOT NULL DEFAULT 0,
  `use_frame` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `guild_name` TEXT,
  `type20` TEXT,
  `type21` TEXT,
  `type44` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_godfight_war` (
  `round` INT NOT NULL DEFAULT 0,
  `index` INT NOT NULL DEFAULT 0,
  `atk_player_id` INT NOT NULL DEFAULT 0,
  `def_player_id` INT NOT NULL DEFAULT 0,
  `atk_formation` TEXT,
  `def_formation` TEXT,
  `win_player_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`round`, `index`)
);
CREATE TABLE `t_u_godfight_war_history` (
  `round` INT NOT NULL DEFAULT 0,
  `index` INT NOT NULL DEFAULT 0,
  `atk_player_id` INT NOT NULL DEFAULT 0,
  `def_player_id` INT NOT NULL DEFAULT 0,
  `atk_formation` TEXT,
  `def_formation` TEXT,
  `win_player_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`round`, `index`)
);
CREATE TABLE `t_u_godfight_war_record` (
  `round` INT NOT NULL DEFAULT 0,
  `index` INT NOT NULL DEFAULT 0,
  `count` INT NOT NULL DEFAULT 0,
  `atk_id` INT NOT NULL DEFAULT 0,
  `def_id` INT NOT NULL DEFAULT 0,
  `atk_type` INT NOT NULL DEFAULT 0,
  `def_type` INT NOT NULL DEFAULT 0,
  `atk_formation` TEXT,
  `atk_hp` TEXT,
  `def_formation` TEXT,
  `def_hp` TEXT,
  `create_time` DATETIME,
  `record_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`round`, `index`, `count`)
);
CREATE TABLE `t_u_godfight_war_record_history` (
  `round` INT NOT NULL DEFAULT 0,
  `index` INT NOT NULL DEFAULT 0,
  `count` INT NOT NULL DEFAULT 0,
  `atk_id` INT NOT NULL DEFAULT 0,
  `def_id` INT NOT NULL DEFAULT 0,
  `atk_type` INT NOT NULL DEFAULT 0,
  `def_type` INT NOT NULL DEFAULT 0,
  `atk_formation` TEXT,
  `atk_hp` TEXT,
  `def_formation` TEXT,
  `def_hp` TEXT,
  `create_time` DATETIME,
  `record_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`round`, `index`, `count`)
);
CREATE TABLE `t_u_guild` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `player_id` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  `today_exp` INT NOT NULL DEFAULT 0,
  `boom` INT NOT NULL DEFAULT 0,
  `boss_boom` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `banner_id` TEXT,
  `declaration` TEXT,
  `create_time` DATETIME,
  `impeach_context` TEXT,
  `operate_id` INT NOT NULL DEFAULT 0,
  `operate_time` DATETIME,
  `apply_type` INT NOT NULL DEFAULT 0,
  `apply_level` INT NOT NULL DEFAULT 0,
  `mail_num` INT NOT NULL DEFAULT 0,
  `siege_ids` TEXT,
  `siege_time` DATETIME,
  PRIMARY KEY (`guild_id`)
);
CREATE TABLE `t_u_guild_apply` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`guild_id`, `player_id`)
);
CREATE TABLE `t_u_guild_auction` (
  `id` BIGINT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `members` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_guild_auction_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `tid` INT NOT NULL DEFAULT 0,
  `aid` INT NOT NULL DEFAULT 0,
  `gid` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `goods_id` INT NOT NULL DEFAULT 0,
  `cur_price` INT NOT NULL DEFAULT 0,
  `cur_price_pid` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `auction` TINYINT(1) NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`guild_id`)
);
CREATE TABLE `t_u_guild_boss` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `npc` TEXT,
  `stage` INT NOT NULL DEFAULT 0,
  `pass_stage` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 0,
  `result` INT NOT NULL DEFAULT 0,
  `open_time` DATETIME,
  `trigger_time` DATETIME,
  `end_time` DATETIME,
  `battle_player` TEXT,
  `reward` INT NOT NULL DEFAULT 0,
  `auction_goods` TEXT,
  `daily_num` INT NOT NULL DEFAULT 0,
  `daily_reset_time` DATETIME,
  `select_time` DATETIME,
  `show_stage` INT NOT NULL DEFAULT 0,
  `lock_stage` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`guild_id`)
);
CREATE TABLE `t_u_guild_boss_box` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `id`)
);
CREATE TABLE `t_u_guild_boss_rank` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `consume_time` INT NOT NULL DEFAULT 0,
  `battle_time` DATETIME,
  PRIMARY KEY (`guild_id`, `type`, `stage`)
);
CREATE TABLE `t_u_guild_fairyland` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `difficulty` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 0,
  `pass_diffculty` INT NOT NULL DEFAULT 0,
  `npc_msg` TEXT,
  `box_msg` TEXT,
  `notice` TEXT,
  `penetrate` INT NOT NULL DEFAULT 0,
  `last_box_msg` TEXT,
  `battle_record` TEXT,
  `last_result` INT NOT NULL DEFAULT 0,
  `open_time` DATETIME,
  `update_time` DATETIME,
  `reward` INT NOT NULL DEFAULT 0,
  `last_box_num` INT NOT NULL DEFAULT 0,
  `last_npc_msg` TEXT,
  `last_difficulty` INT NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `roles` TEXT,
  PRIMARY KEY (`guild_id`)
);
CREATE TABLE `t_u_guild_fairyland_box` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `npc_id` INT NOT NULL DEFAULT 0,
  `data` TEXT,
  PRIMARY KEY (`guild_id`, `type`, `npc_id`)
);
CREATE TABLE `t_u_guild_give` (
  `player_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `wish_id` INT NOT NULL DEFAULT 0,
  `wish_num` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `record` TEXT,
  `create_time` DATETIME,
  `give_time` DATETIME,
  PRIMARY KEY (`player_id`),
  KEY (`guild_id`)
);
CREATE TABLE `t_u_guild_log` (
  `id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `log_id` INT NOT NULL DEFAULT 0,
  `params` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`guild_id`)
);
CREATE TABLE `t_u_guild_member` (
  `player_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `competence` TINYINT NOT NULL DEFAULT 0,
  `dedication` INT NOT NULL DEFAULT 0,
  `total_dedication` INT NOT NULL DEFAULT 0,
  `today_dedication` INT NOT NULL DEFAULT 0,
  `today_boom` INT NOT NULL DEFAULT 0,
  `impeach_vote` TINYINT NOT NULL DEFAULT 0,
  `join_time` DATETIME,
  `quit_time` DATETIME,
  `power` BIGINT NOT NULL DEFAULT 0,
  `siege_hangups` TEXT,
  `siege_count_time` INT NOT NULL DEFAULT 0,
  `siege_hangup_time` DATETIME,
  `siege_today_time` INT NOT NULL DEFAULT 0,
  `siege_hangup_roles` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_guild_mercenary` (
  `player_id` INT NOT NULL DEFAULT 0,
  `pos` TINYINT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `role_id` BIGINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `point` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `pos`),
  KEY (`guild_id`)
);
CREATE TABLE `t_u_guild_mercenary_role` (
  `role_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `borrow` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`role_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_guild_mercenary_target` (
  `player_id` INT NOT NULL DEFAULT 0,
  `target_id` BIGINT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `target_id`)
);
CREATE TABLE `t_u_guild_siege_mission` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`guild_id`, `mission_id`)
);
CREATE TABLE `t_u_guild_wish` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `quality` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `last_quality` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`guild_id`, `type`, `kind`)
);
CREATE TABLE `t_u_guild_wish_record` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `guild_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`guild_id`)
);
CREATE TABLE `t_u_hqmr_gift_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_hqmr_score_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_key_value` (
  `key` INT NOT NULL DEFAULT 0,
  `value` TEXT,
  PRIMARY KEY (`key`)
);
CREATE TABLE `t_u_limit_time_recruit` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `floors_num` INT NOT NULL DEFAULT 0,
  `limit_nums` TEXT,
  `role_rates` TEXT,
  `num_rewards` TEXT,
  `daily_rewards` TEXT,
  `create_time` DATETIME,
  `pool_type` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_limit_time_recruit_new` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `floors_num` INT NOT NULL DEFAULT 0,
  `limit_nums` TEXT,
  `role_rates` TEXT,
  `num_rewards` TEXT,
  `daily_rewards` TEXT,
  `create_time` DATETIME,
  `pool_type` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_limit_time_recruit_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `gifts` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_limit_time_recruit_gift_new` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `gifts` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_notice_guild` (
  `guild_id` INT NOT NULL DEFAULT 0,
  `server_id` INT NOT NULL DEFAULT 0,
  `guild_name` TEXT,
  `player_id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `banner_id` TEXT,
  `dismiss` TINYINT(1) NOT NULL DEFAULT 0,
  `tuteng_quality` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`guild_id`)
);
CREATE TABLE `t_u_notice_player` (
  `player_id` INT NOT NULL DEFAULT 0,
  `server_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `vip_level` TINYINT NOT NULL DEFAULT 0,
  `use_icon` INT NOT NULL DEFAULT 0,
  `use_frame` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `practice_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_open_rank` (
  `type` INT NOT NULL DEFAULT 0,
  `rank` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `value` INT NOT NULL DEFAULT 0,
  `value1` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`type`, `rank`)
);
CREATE TABLE `t_u_player` (
  `player_id` INT NOT NULL AUTO_INCREMENT,
  `account_id` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `userid` TEXT,
  `channel` TEXT,
  `platform` TEXT,
  `account_code` TEXT,
  `name` TEXT,
  `server_id` INT NOT NULL DEFAULT 0,
  `last_server_id` INT NOT NULL DEFAULT 0,
  `regist` TINYINT(1) NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `login_time` DATETIME,
  `logout_time` DATETIME,
  `identity` TINYINT NOT NULL DEFAULT 0,
  `identity_name` TEXT,
  `unsubscribe` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`),
  KEY (`account_id`, `server_id`)
) AUTO_INCREMENT=131072;
CREATE TABLE `t_u_player_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `act_type` SMALLINT NOT NULL DEFAULT 0,
  `value` INT NOT NULL DEFAULT 0,
  `values` TEXT,
  `update_time` DATETIME,
  `reset_time` DATETIME,
  PRIMARY KEY (`player_id`, `act_type`)
);
CREATE TABLE `t_u_player_adventure_news` (
  `player_id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `nums` TEXT,
  `flush_count` INT NOT NULL DEFAULT 0,
  `reset_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_adventure_news_event` (
  `instance_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `template_id` INT NOT NULL DEFAULT 0,
  `role_ids` TEXT,
  `status` TINYINT NOT NULL DEFAULT 0,
  `flush_time` DATETIME,
  `end_time` DATETIME,
  `update_time` DATETIME,
  `privilege` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`instance_id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_anti_addiction` (
  `player_id` INT NOT NULL DEFAULT 0,
  `online_time` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `age` INT NOT NULL DEFAULT 0,
  `daily_recharge` DOUBLE NOT NULL DEFAULT 0,
  `month_recharge` DOUBLE NOT NULL DEFAULT 0,
  `month_recharge_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_arena` (
  `player_id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `win_num` INT NOT NULL DEFAULT 0,
  `max_score` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_arena_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_arena_record` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `attack_id` INT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0,
  `player_score` INT NOT NULL DEFAULT 0,
  `target_score` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `win` TINYINT NOT NULL DEFAULT 0,
  `record_id` INT NOT NULL DEFAULT 0,
  `battle_time` DATETIME,
  `sweep` TINYINT(1) NOT NULL DEFAULT 0,
  `win_num` INT NOT NULL DEFAULT 0,
  `win_score` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_artifact_soul` (
  `player_id` INT NOT NULL DEFAULT 0,
  `active` TINYINT(1) NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `spell_level` TEXT,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_artifact_soul_book` (
  `player_id` INT NOT NULL DEFAULT 0,
  `artifact_id` INT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `refining_number` INT NOT NULL DEFAULT 0,
  `active` TINYINT(1) NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `artifact_id`)
);
CREATE TABLE `t_u_player_box_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `missions` TEXT,
  `row_list` TEXT,
  `column_list` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`),
  KEY (`activity_id`)
);
CREATE TABLE `t_u_player_castor` (
  `player_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `today_num` INT NOT NULL DEFAULT 0,
  `purple_num` INT NOT NULL DEFAULT 0,
  `orange_num` INT NOT NULL DEFAULT 0,
  `hotspot_status` INT NOT NULL DEFAULT 0,
  `half_status` INT NOT NULL DEFAULT 0,
  `violet_num` INT NOT NULL DEFAULT 0,
  `achievement_id` INT NOT NULL DEFAULT 0,
  `achievement_totle` INT NOT NULL DEFAULT 0,
  `hot_orange_num` INT NOT NULL DEFAULT 0,
  `num_count` INT NOT NULL DEFAULT 0,
  `today_buy_num` INT NOT NULL DEFAULT 0,
  `is_free` TINYINT(1) NOT NULL DEFAULT 0,
  `castor_num` INT NOT NULL DEFAULT 0,
  `senior_num` INT NOT NULL DEFAULT 0,
  `special_num` INT NOT NULL DEFAULT 0,
  `new_purple_num` INT NOT NULL DEFAULT 0,
  `red_count` INT NOT NULL DEFAULT 0,
  `red_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_castor_artifact` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `player_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `artifact_id` INT NOT NULL DEFAULT 0,
  `artifact_quality` INT NOT NULL DEFAULT 0,
  `player_name` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_player_chat_rewards` (
  `player_id` INT NOT NULL DEFAULT 0,
  `contexts` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_cheat` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `context` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_client` (
  `player_id` INT NOT NULL DEFAULT 0,
  `deviceid` TEXT,
  `sdk_version` TEXT,
  `mcc` TEXT,
  `ip` TEXT,
  `app_id` INT NOT NULL DEFAULT 0,
  `app_key` TEXT,
  `log_key` TEXT,
  `lifeid` TEXT,
  `launch_id` INT NOT NULL DEFAULT 0,
  `launch_sub_id` INT NOT NULL DEFAULT 0,
  `app_version` TEXT,
  `game_version` TEXT,
  `os_name` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_climb` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `climb_id` INT NOT NULL DEFAULT 0,
  `today_win` INT NOT NULL DEFAULT 0,
  `climb_box` INT NOT NULL DEFAULT 0,
  `climb_boxs` TEXT,
  `battle_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_contract` (
  `player_id` INT NOT NULL DEFAULT 0,
  `contract_id` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `reward_time` DATETIME,
  `money` DOUBLE NOT NULL DEFAULT 0,
  `can_receive` TINYINT(1) NOT NULL DEFAULT 0,
  `can_send_mail` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `contract_id`)
);
CREATE TABLE `t_u_player_daily_sign` (
  `player_id` INT NOT NULL DEFAULT 0,
  `cycle` INT NOT NULL DEFAULT 0,
  `days` TEXT,
  `login_day` INT NOT NULL DEFAULT 0,
  `tigger_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_day_gift` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `week` INT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `config_id` INT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `start_time` DATETIME,
  `is_buy_ten` TINYINT(1) NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `receive_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_designation` (
  `player_id` INT NOT NULL DEFAULT 0,
  `designation_id` INT NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `designation_id`)
);
CREATE TABLE `t_u_player_destiny_fate` (
  `player_id` INT NOT NULL DEFAULT 0,
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `activate_id` TEXT,
  PRIMARY KEY (`player_id`, `instance_id`)
);
CREATE TABLE `t_u_player_destiny_grid` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `template_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `role_id` BIGINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`instance_id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_divide_info` (
  `player_id` INT NOT NULL DEFAULT 0,
  `ready` TINYINT(1) NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_dragoncave` (
  `player_id` INT NOT NULL DEFAULT 0,
  `challenge_num` INT NOT NULL DEFAULT 0,
  `help_num` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `type` INT NOT NULL DEFAULT 0,
  `reward_chapter` INT NOT NULL DEFAULT 0,
  `mark_up` INT NOT NULL DEFAULT 0,
  `lottery_num` INT NOT NULL DEFAULT 0,
  `max_chapter` INT NOT NULL DEFAULT 0,
  `lottery_reward` TEXT,
  `auto_lottrty_time` DATETIME,
  `lottery_status` INT NOT NULL DEFAULT 0,
  `lottery_chapter` INT NOT NULL DEFAULT 0,
  `role_formation` TEXT,
  `role_formation2` TEXT,
  `last_team_id` BIGINT NOT NULL DEFAULT 0,
  `results` INT NOT NULL DEFAULT 0,
  `challenge_count_today` INT NOT NULL DEFAULT 0,
  `helpe_count_today` INT NOT NULL DEFAULT 0,
  `red_point_chapter` INT NOT NULL DEFAULT 0,
  `zhenmo_num` INT NOT NULL DEFAULT 0,
  `zhenmo_today` INT NOT NULL DEFAULT 0,
  `chapter_reware` TEXT,
  `zhenmo_chapter` INT NOT NULL DEFAULT 0,
  `reset_time` DATETIME,
  `copy_num` INT NOT NULL DEFAULT 0,
  `members` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_dragoncave_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_dragoncave_record` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `teamId` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `member_type` INT NOT NULL DEFAULT 0,
  `win` INT NOT NULL DEFAULT 0,
  `battle_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_dream_event` (
  `player_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `total_number` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `random_identity` TEXT,
  `identity` TEXT,
  `state` TINYINT NOT NULL DEFAULT 0,
  `parma` INT NOT NULL DEFAULT 0,
  `hight_light` TEXT,
  `end_event` TEXT,
  `record` TEXT,
  `log_id` INT NOT NULL DEFAULT 0,
  `reset_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_dream_event_life` (
  `player_id` INT NOT NULL DEFAULT 0,
  `log_id` INT NOT NULL DEFAULT 0,
  `age` INT NOT NULL DEFAULT 0,
  `event_id` INT NOT NULL DEFAULT 0,
  `trigger_id` INT NOT NULL DEFAULT 0,
  `topic_id` INT NOT NULL DEFAULT 0,
  `old_point` INT NOT NULL DEFAULT 0,
  `new_point` INT NOT NULL DEFAULT 0,
  `hight_light` TINYINT(1) NOT NULL DEFAULT 0,
  `attr` TEXT,
  PRIMARY KEY (`player_id`, `log_id`)
);
CREATE TABLE `t_u_player_equip` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `template_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `advance_level` SMALLINT NOT NULL DEFAULT 0,
  `advance_exp` INT NOT NULL DEFAULT 0,
  `role_id` BIGINT NOT NULL DEFAULT 0,
  `recasts` TEXT,
  `recast_items` TEXT,
  PRIMARY KEY (`instance_id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_equip_goods` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `template_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`instance_id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_era` (
  `player_id` INT NOT NULL DEFAULT 0,
  `finish_difficulty` TINYINT NOT NULL DEFAULT 0,
  `cur_bounty_difficulty` TINYINT NOT NULL DEFAULT 0,
  `bounty_difficultys` TEXT,
  `bounty_time` DATETIME,
  `buff_ids` TEXT,
  `flush_quality_num` INT NOT NULL DEFAULT 0,
  `sweep_boxs` TEXT,
  `sweep_box_time` DATETIME,
  `today_sweep` INT NOT NULL DEFAULT 0,
  `reward_sweep` TINYINT(1) NOT NULL DEFAULT 0,
  `last_map_type` TINYINT NOT NULL DEFAULT 0,
  `cur_mystery_id` INT NOT NULL DEFAULT 0,
  `last_mystery_time` DATETIME,
  `mystery_answers` TEXT,
  `mystery_array_id` INT NOT NULL DEFAULT 0,
  `mystery_guessings` TEXT,
  `mystery_status` TINYINT NOT NULL DEFAULT 0,
  `mystery_events_status` TEXT,
  `mystery_time` DATETIME,
  `mystery_num` INT NOT NULL DEFAULT 0,
  `first_quality_time` DATETIME,
  `bounty_num` INT NOT NULL DEFAULT 0,
  `sweep_num` INT NOT NULL DEFAULT 0,
  `bounty_quality_nums` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_era_bounty` (
  `player_id` INT NOT NULL DEFAULT 0,
  `bounty_id` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `difficulty` TINYINT NOT NULL DEFAULT 0,
  `random_maps` TEXT,
  `map_collects` TEXT,
  `sweep_time` DATETIME,
  PRIMARY KEY (`player_id`, `bounty_id`)
);
CREATE TABLE `t_u_player_era_map` (
  `pos_x` INT NOT NULL DEFAULT 0,
  `pos_y` INT NOT NULL DEFAULT 0,
  `map_objects` TEXT,
  `object_orders` TEXT,
  `player_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `map_id` INT NOT NULL DEFAULT 0,
  `era_mission_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `mission_status` TEXT,
  `era_val` INT NOT NULL DEFAULT 0,
  `buff_ids` TEXT,
  `luggage_items` TEXT,
  `map_missions` TEXT,
  `update_time` DATETIME,
  `role_ids` TEXT,
  `role_pos` TINYINT NOT NULL DEFAULT 0,
  `mystery` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_era_map_random` (
  `pos_x` INT NOT NULL DEFAULT 0,
  `pos_y` INT NOT NULL DEFAULT 0,
  `map_objects` TEXT,
  `object_orders` TEXT,
  `player_id` INT NOT NULL DEFAULT 0,
  `map_id` INT NOT NULL DEFAULT 0,
  `random_objects` TEXT,
  `width` INT NOT NULL DEFAULT 0,
  `height` INT NOT NULL DEFAULT 0,
  `map_visuals` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `map_id`)
);
CREATE TABLE `t_u_player_era_plot` (
  `player_id` INT NOT NULL DEFAULT 0,
  `plot_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `plot_id`)
);
CREATE TABLE `t_u_player_era_record` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `record_ids` TEXT,
  `bounty_sweeps` TEXT,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_experience_event` (
  `player_id` INT NOT NULL DEFAULT 0,
  `event_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `event_infos` TEXT,
  `param1` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  PRIMARY KEY (`player_id`, `event_id`)
);
CREATE TABLE `t_u_player_experience_map` (
  `pos_x` INT NOT NULL DEFAULT 0,
  `pos_y` INT NOT NULL DEFAULT 0,
  `map_objects` TEXT,
  `object_orders` TEXT,
  `player_id` INT NOT NULL DEFAULT 0,
  `map_id` INT NOT NULL DEFAULT 0,
  `last_time` BIGINT NOT NULL DEFAULT 0,
  `online_time` BIGINT NOT NULL DEFAULT 0,
  `online_num` INT NOT NULL DEFAULT 0,
  `hedao_id` INT NOT NULL DEFAULT 0,
  `first_dice` TINYINT(1) NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_fairyland` (
  `player_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `penetrate` INT NOT NULL DEFAULT 0,
  `daily_num` INT NOT NULL DEFAULT 0,
  `daily_give_num` INT NOT NULL DEFAULT 0,
  `daily_accept_num` INT NOT NULL DEFAULT 0,
  `reward` TEXT,
  `give_record` TEXT,
  `update_time` DATETIME,
  `last_reset_time` DATETIME,
  `pass_difficult` TEXT,
  `box_reward` TEXT,
  `last_box_reward` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_first_recharge` (
  `player_id` INT NOT NULL DEFAULT 0,
  `states` TEXT,
  `finishs` TEXT,
  `create_time` DATETIME,
  `receive_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_formation` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `members` TEXT,
  `joint_spell_ids` TEXT,
  `change_notice` TINYINT(1) NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_formation_cd` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `blood` INT NOT NULL DEFAULT 0,
  `battle_time` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_frame` (
  `player_id` INT NOT NULL DEFAULT 0,
  `frame_id` INT NOT NULL DEFAULT 0,
  `use` TINYINT(1) NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `frame_id`)
);
CREATE TABLE `t_u_player_frame_progress` (
  `player_id` INT NOT NULL DEFAULT 0,
  `trigger_type` INT NOT NULL DEFAULT 0,
  `progresss` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `trigger_type`)
);
CREATE TABLE `t_u_player_friend` (
  `player_id` INT NOT NULL DEFAULT 0,
  `friend_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `friend_id`)
);
CREATE TABLE `t_u_player_friend_apply` (
  `player_id` INT NOT NULL DEFAULT 0,
  `apply_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `apply_id`)
);
CREATE TABLE `t_u_player_friend_black` (
  `player_id` INT NOT NULL DEFAULT 0,
  `black_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `black_id`)
);
CREATE TABLE `t_u_player_friend_status` (
  `player_id` INT NOT NULL DEFAULT 0,
  `friend_id` INT NOT NULL DEFAULT 0,
  `praise` TINYINT(1) NOT NULL DEFAULT 0,
  `give` TINYINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `friend_id`)
);
CREATE TABLE `t_u_player_func_reward` (
  `player_id` INT NOT NULL DEFAULT 0,
  `func_id` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `func_id`)
);
CREATE TABLE `t_u_player_func_xiance` (
  `player_id` INT NOT NULL DEFAULT 0,
  `xiance_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `xiance_id`)
);
CREATE TABLE `t_u_player_gala_beasts` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `hurt` BIGINT NOT NULL DEFAULT 0,
  `beasts_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`),
  KEY (`hurt`)
);
CREATE TABLE `t_u_player_gala_consume_rebate` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `consume` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_gala_exchange` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `exchanges` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_gala_gift` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `nums` TEXT,
  `daily_gifts` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_gala_login` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `login_time` DATETIME,
  `login_day` INT NOT NULL DEFAULT 0,
  `receive_days` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_gala_martial_boss` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `today_num` INT NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `max_hurt` BIGINT NOT NULL DEFAULT 0,
  `total_hurt` BIGINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`),
  KEY (`activity_id`)
);
CREATE TABLE `t_u_player_gala_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `missions` TEXT,
  `daily_missions` TEXT,
  `total_day` INT NOT NULL DEFAULT 0,
  `last_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_gala_monopoly` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `cur_pos` INT NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `end_rewards` TEXT,
  `events` TEXT,
  `rewards` TEXT,
  `shop_goods` TEXT,
  `effects` TEXT,
  `roles` TEXT,
  `gain_effects` TEXT,
  `shop_goods_nums` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_gate_pass` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `preiod` INT NOT NULL DEFAULT 0,
  `actives` TEXT,
  `value` INT NOT NULL DEFAULT 0,
  `open_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_gate_pass_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `status` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`, `id`)
);
CREATE TABLE `t_u_player_godbaby_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `current_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_godbaby_score` (
  `player_id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `score_2` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `stage_2` INT NOT NULL DEFAULT 0,
  `finish_ids` TEXT,
  `create_time` DATETIME,
  `start_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_godfight_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `current_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_godfight_score_record` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `challenge` INT NOT NULL DEFAULT 0,
  `challenge_type` INT NOT NULL DEFAULT 0,
  `win` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `record_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_godfight_upload` (
  `player_id` INT NOT NULL DEFAULT 0,
  `upload_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_godware` (
  `player_id` INT NOT NULL DEFAULT 0,
  `godware_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `stage` SMALLINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `godware_id`)
);
CREATE TABLE `t_u_player_goods` (
  `player_id` INT NOT NULL DEFAULT 0,
  `template_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `last_update` DATETIME,
  PRIMARY KEY (`player_id`, `template_id`)
);
CREATE TABLE `t_u_player_grow_fund` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `active` TINYINT(1) NOT NULL DEFAULT 0,
  `grow_funds` TEXT,
  `select_ids` TEXT,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_guild_auction_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `goods_id` INT NOT NULL DEFAULT 0,
  `price` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_guild_auction_record` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `goods_id` INT NOT NULL DEFAULT 0,
  `price` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_guild_boss_hurt` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `guild_id` INT NOT NULL DEFAULT 0,
  `value` BIGINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_guild_wish` (
  `player_id` INT NOT NULL DEFAULT 0,
  `wish_num` INT NOT NULL DEFAULT 0,
  `quality` TEXT,
  `rate` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  `reset_time` DATETIME,
  `last_quality` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_hang_up` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `data` TEXT,
  `drops` TEXT,
  `drop_num` INT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_haotian` (
  `player_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `occupier_id` INT NOT NULL DEFAULT 0,
  `occupier_name` TEXT,
  `occupier_layer` INT NOT NULL DEFAULT 0,
  `occupier_guildname` TEXT,
  `formation_type` INT NOT NULL DEFAULT 0,
  `accept` TINYINT(1) NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_haotian_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `state` SMALLINT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_hg_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `start_time` DATETIME,
  `end_time` DATETIME,
  `meeting_gift` INT NOT NULL DEFAULT 0,
  `draw_meeting` TINYINT(1) NOT NULL DEFAULT 0,
  `sign_draw_list` TEXT,
  `draw_special_list` TEXT,
  `disconnect_day` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_hgsxgl_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `current_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_hgsxgl_score` (
  `player_id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `finish_ids` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_hqmr_gift_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `draw_list` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_hqmr_score_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `draw_list` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_info` (
  `player_id` INT NOT NULL DEFAULT 0,
  `sex` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  `exp_time` DATETIME,
  `coin` BIGINT NOT NULL DEFAULT 0,
  `sycee` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `power_time` DATETIME,
  `top_five_power` BIGINT NOT NULL DEFAULT 0,
  `top_five_power_time` DATETIME,
  `vip_level` TINYINT NOT NULL DEFAULT 0,
  `vip_exp` INT NOT NULL DEFAULT 0,
  `recharge_sycee` INT NOT NULL DEFAULT 0,
  `recharge_rmb` DOUBLE NOT NULL DEFAULT 0,
  `recharge_time` DATETIME,
  `recharge_num` INT NOT NULL DEFAULT 0,
  `first_recharge_time` DATETIME,
  `use_icon` INT NOT NULL DEFAULT 0,
  `use_frame` INT NOT NULL DEFAULT 0,
  `role_exp` BIGINT NOT NULL DEFAULT 0,
  `role_pack_num` INT NOT NULL DEFAULT 0,
  `role_num` INT NOT NULL DEFAULT 0,
  `role_num_time` DATETIME,
  `friend_point` INT NOT NULL DEFAULT 0,
  `camp_card` INT NOT NULL DEFAULT 0,
  `bounty_order` INT NOT NULL DEFAULT 0,
  `gold_bounty_order` INT NOT NULL DEFAULT 0,
  `bounty_time` DATETIME,
  `arena_order` INT NOT NULL DEFAULT 0,
  `fate` INT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `stage_time` DATETIME,
  `stage_status` INT NOT NULL DEFAULT 0,
  `xuanyuan_point` INT NOT NULL DEFAULT 0,
  `xuanyuan_time` DATETIME,
  `xuanyuan_coin` INT NOT NULL DEFAULT 0,
  `fate_jy` INT NOT NULL DEFAULT 0,
  `fate_ls` INT NOT NULL DEFAULT 0,
  `power_praise` INT NOT NULL DEFAULT 0,
  `reset_time` DATETIME,
  `reset_data_time` DATETIME,
  `update_time` DATETIME,
  `xianyuan_coin` INT NOT NULL DEFAULT 0,
  `yinxian_coin` INT NOT NULL DEFAULT 0,
  `wen_dao` INT NOT NULL DEFAULT 0,
  `other_sycee` INT NOT NULL DEFAULT 0,
  `arena_coin` INT NOT NULL DEFAULT 0,
  `flower_coin` INT NOT NULL DEFAULT 0,
  `relic_coin` INT NOT NULL DEFAULT 0,
  `relic_num` INT NOT NULL DEFAULT 0,
  `yu_xi` INT NOT NULL DEFAULT 0,
  `climb_coin` INT NOT NULL DEFAULT 0,
  `spirit_coin` INT NOT NULL DEFAULT 0,
  `era_sweep` INT NOT NULL DEFAULT 0,
  `theme_role_coin` INT NOT NULL DEFAULT 0,
  `festive_lantern` INT NOT NULL DEFAULT 0,
  `relic_brawn` INT NOT NULL DEFAULT 0,
  `relic_brawn_time` DATETIME,
  `beasts_score` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_joint_spell` (
  `player_id` INT NOT NULL DEFAULT 0,
  `joint_id` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 0,
  `star` TINYINT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `fushi` TEXT,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `joint_id`)
);
CREATE TABLE `t_u_player_key_value` (
  `player_id` INT NOT NULL DEFAULT 0,
  `key` INT NOT NULL DEFAULT 0,
  `value` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `key`)
);
CREATE TABLE `t_u_player_lianxu` (
  `player_id` INT NOT NULL DEFAULT 0,
  `val` INT NOT NULL DEFAULT 0,
  `difficult` INT NOT NULL DEFAULT 0,
  `max_difficult` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `star_num` INT NOT NULL DEFAULT 0,
  `max_star_num` INT NOT NULL DEFAULT 0,
  `receive_box` TEXT,
  `stage_data` TEXT,
  `pass_box` TINYINT(1) NOT NULL DEFAULT 0,
  `first` TINYINT(1) NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `update_time` DATETIME,
  `hs_update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_limit_time_recruit` (
  `player_id` INT NOT NULL DEFAULT 0,
  `cur_role_id` INT NOT NULL DEFAULT 0,
  `role_num` INT NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `purple_num` INT NOT NULL DEFAULT 0,
  `purple_count` INT NOT NULL DEFAULT 0,
  `floors_num` INT NOT NULL DEFAULT 0,
  `num_rewards` TEXT,
  `daily_reward_time` DATETIME,
  `activity_id` INT NOT NULL DEFAULT 0,
  `first_recruit` TINYINT(1) NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_limit_time_recruit_gift` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `nums` TEXT,
  `daily_gifts` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_limit_time_recruit_gift_new` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `nums` TEXT,
  `daily_gifts` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_limit_time_recruit_new` (
  `player_id` INT NOT NULL DEFAULT 0,
  `cur_role_id` INT NOT NULL DEFAULT 0,
  `role_num` INT NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `purple_num` INT NOT NULL DEFAULT 0,
  `purple_count` INT NOT NULL DEFAULT 0,
  `floors_num` INT NOT NULL DEFAULT 0,
  `num_rewards` TEXT,
  `daily_reward_time` DATETIME,
  `activity_id` INT NOT NULL DEFAULT 0,
  `first_recruit` TINYINT(1) NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_mail` (
  `player_id` INT NOT NULL DEFAULT 0,
  `from_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `type` SMALLINT NOT NULL DEFAULT 0,
  `title` TEXT,
  `subtitle` TEXT,
  `txt_params` TEXT,
  `attachment` TEXT,
  `create_time` DATETIME,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `update_time` DATETIME,
  `status` TINYINT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_mail_bak` (
  `player_id` INT NOT NULL DEFAULT 0,
  `from_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `type` SMALLINT NOT NULL DEFAULT 0,
  `title` TEXT,
  `subtitle` TEXT,
  `txt_params` TEXT,
  `attachment` TEXT,
  `create_time` DATETIME,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `update_time` DATETIME,
  `status` TINYINT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `current_id` INT NOT NULL DEFAULT 0,
  `type` SMALLINT NOT NULL DEFAULT 0,
  `process` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `finish_time` DATETIME,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_mission_active` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` SMALLINT NOT NULL DEFAULT 0,
  `active` INT NOT NULL DEFAULT 0,
  `receives` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_month_fund` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `gift_idxs` TEXT,
  `receive_days` TEXT,
  `open_time` DATETIME,
  `buy_time` DATETIME,
  `start_time` DATETIME,
  `end_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_new_unlimit_recruit` (
  `player_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `values` TEXT,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_open_rank` (
  `player_id` INT NOT NULL DEFAULT 0,
  `gifts` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_practice_journal` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `cur_mission_id` INT NOT NULL DEFAULT 0,
  `progress` TEXT,
  `status` TINYINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_pray` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `total_pray_time` INT NOT NULL DEFAULT 0,
  `already_pray_time` INT NOT NULL DEFAULT 0,
  `ids` TEXT,
  `last_add_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_preach_area` (
  `player_id` INT NOT NULL DEFAULT 0,
  `roles` TEXT,
  `area_level` SMALLINT NOT NULL DEFAULT 0,
  `breach` SMALLINT NOT NULL DEFAULT 0,
  `preach` BIGINT NOT NULL DEFAULT 0,
  `unlock_count` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_preacher` (
  `player_id` INT NOT NULL DEFAULT 0,
  `role_id` BIGINT NOT NULL DEFAULT 0,
  `pos` INT NOT NULL DEFAULT 0,
  `un_lock_time` DATETIME,
  PRIMARY KEY (`player_id`, `pos`)
);
CREATE TABLE `t_u_player_presets_formation` (
  `player_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `members` TEXT,
  `joint_spell_ids` TEXT,
  PRIMARY KEY (`player_id`, `number`)
);
CREATE TABLE `t_u_player_privilege` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_privilege_goods` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `add_goods` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_qdtg_gift_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `draw_list` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_qdtg_score_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `draw_list` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_questionnaire` (
  `player_id` INT NOT NULL DEFAULT 0,
  `quest_id` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `quest_id`)
);
CREATE TABLE `t_u_player_rebate_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `buy_day` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `can_buy_day` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_recharge` (
  `player_id` INT NOT NULL DEFAULT 0,
  `total_sycee` INT NOT NULL DEFAULT 0,
  `total_price` DOUBLE NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `today_sycee` INT NOT NULL DEFAULT 0,
  `today_price` DOUBLE NOT NULL DEFAULT 0,
  `today_num` INT NOT NULL DEFAULT 0,
  `first_time` DATETIME,
  `last_time` DATETIME,
  `last_price_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_recharge_notice` (
  `id` VARCHAR(255) NOT NULL,
  `player_id` INT NOT NULL DEFAULT 0,
  `price` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_recharge_total_activity` (
  `player_id` INT NOT NULL DEFAULT 0,
  `recharge_num` DOUBLE NOT NULL DEFAULT 0,
  `receive` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_record` (
  `player_id` INT NOT NULL DEFAULT 0,
  `signature` TEXT,
  `arena_rank` INT NOT NULL DEFAULT 0,
  `arena_reward` TINYINT NOT NULL DEFAULT 0,
  `arena_season_rank` INT NOT NULL DEFAULT 0,
  `arena_season_reward` TINYINT NOT NULL DEFAULT 0,
  `arena_num` INT NOT NULL DEFAULT 0,
  `arena_win_num` INT NOT NULL DEFAULT 0,
  `open_climb` DATETIME,
  `modify_name_num` INT NOT NULL DEFAULT 0,
  `modify_sex_num` INT NOT NULL DEFAULT 0,
  `use_power_praise` INT NOT NULL DEFAULT 0,
  `login_reset_attr_time` DATETIME,
  `guide_id` TEXT,
  `open_list` TEXT,
  `update_time` DATETIME,
  `guild_boss_cd` BIGINT NOT NULL DEFAULT 0,
  `target_kinds` TEXT,
  `login_day` INT NOT NULL DEFAULT 0,
  `login_last_time` DATETIME,
  `auto_battle` TINYINT(1) NOT NULL DEFAULT 0,
  `battle_speed` INT NOT NULL DEFAULT 0,
  `first_fail_status` INT NOT NULL DEFAULT 0,
  `first_fail_num` INT NOT NULL DEFAULT 0,
  `members` TEXT,
  `guild_boss_time` DATETIME,
  `last_icon_time` DATETIME,
  `last_frame_time` DATETIME,
  `memoirs_reward_num` INT NOT NULL DEFAULT 0,
  `relic_level` SMALLINT NOT NULL DEFAULT 0,
  `free_reborn_time` DATETIME,
  `free_reborn_count` INT NOT NULL DEFAULT 0,
  `cross_state_time` DATETIME,
  `cross_state_num` INT NOT NULL DEFAULT 0,
  `vip_auth` TINYINT(1) NOT NULL DEFAULT 0,
  `recomms` TEXT,
  `app_version` TEXT,
  `benefits` TINYINT(1) NOT NULL DEFAULT 0,
  `role_quality` TINYINT NOT NULL DEFAULT 0,
  `feedback_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_recover_goods` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `buy_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `id`)
);
CREATE TABLE `t_u_player_recovery` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `todayNum` INT NOT NULL DEFAULT 0,
  `todayBuyNum` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `id`)
);
CREATE TABLE `t_u_player_recruit` (
  `player_id` INT NOT NULL DEFAULT 0,
  `rid` INT NOT NULL DEFAULT 0,
  `today_num` INT NOT NULL DEFAULT 0,
  `ten_count` INT NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `select_id` INT NOT NULL DEFAULT 0,
  `exchange_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `rid`)
);
CREATE TABLE `t_u_player_recruit_record` (
  `player_id` INT NOT NULL DEFAULT 0,
  `camp` INT NOT NULL DEFAULT 0,
  `unlock_camp1` INT NOT NULL DEFAULT 0,
  `unlock_camp2` INT NOT NULL DEFAULT 0,
  `unlock_camp3` INT NOT NULL DEFAULT 0,
  `cur_camp` INT NOT NULL DEFAULT 0,
  `reset_time` DATETIME,
  `achievement` TEXT,
  `half_price` TINYINT NOT NULL DEFAULT 0,
  `decompose` TINYINT NOT NULL DEFAULT 0,
  `first_camp` TINYINT NOT NULL DEFAULT 0,
  `simple_num` INT NOT NULL DEFAULT 0,
  `purple_num` INT NOT NULL DEFAULT 0,
  `camp_num` INT NOT NULL DEFAULT 0,
  `camp_purple_num` INT NOT NULL DEFAULT 0,
  `friend_num` INT NOT NULL DEFAULT 0,
  `friend_purple_num` INT NOT NULL DEFAULT 0,
  `tree_num` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `wish_role_ids` TEXT,
  `realize_wish_role_ids` TEXT,
  `reset_wish_time` DATETIME,
  `wish_total_purple_num` INT NOT NULL DEFAULT 0,
  `wish_purple_num` INT NOT NULL DEFAULT 0,
  `blessing_role_id` INT NOT NULL DEFAULT 0,
  `blessing_role_num` INT NOT NULL DEFAULT 0,
  `blessing_senior_role_num` INT NOT NULL DEFAULT 0,
  `blessing_value` INT NOT NULL DEFAULT 0,
  `reset_blessing_time` DATETIME,
  `wish_floors_num` INT NOT NULL DEFAULT 0,
  `senior_role_num` INT NOT NULL DEFAULT 0,
  `new_purple_num1` INT NOT NULL DEFAULT 0,
  `new_purple_num2` INT NOT NULL DEFAULT 0,
  `new_purple_num3` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_relic_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_report` (
  `player_id` INT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `target_id`)
);
CREATE TABLE `t_u_player_report_target` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_resource_purchase` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `vip_number` INT NOT NULL DEFAULT 0,
  `free_number` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `id`)
);
CREATE TABLE `t_u_player_road_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` TEXT,
  `status` TINYINT NOT NULL DEFAULT 0,
  `reward_status` TINYINT NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `gifts` TEXT,
  `gift_time` DATETIME,
  `funcs` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_role` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `template_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `target_quality` TINYINT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `star` SMALLINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `link_id` BIGINT NOT NULL DEFAULT 0,
  `target_quality_time` DATETIME,
  `exp` INT NOT NULL DEFAULT 0,
  `simple_power` BIGINT NOT NULL DEFAULT 0,
  `power_time` DATETIME,
  `mercenary` TINYINT(1) NOT NULL DEFAULT 0,
  `lock` TINYINT(1) NOT NULL DEFAULT 0,
  `artifact_id` INT NOT NULL DEFAULT 0,
  `artifact_level` INT NOT NULL DEFAULT 0,
  `artifact_active_consume` TEXT,
  `artifact_upgrade_consume` TEXT,
  `artifact_spell_id` INT NOT NULL DEFAULT 0,
  `artifact_refining_id` INT NOT NULL DEFAULT 0,
  `artifact_refining_time` DATETIME,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `grid_lock` TINYINT(1) NOT NULL DEFAULT 0,
  `up_quality_selfs` TEXT,
  `up_quality_roles` TEXT,
  `artifact_advance` INT NOT NULL DEFAULT 0,
  `artifact_use` TEXT,
  PRIMARY KEY (`instance_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_role_divide_base` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `spells` TEXT,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`instance_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_role_divide_branch` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  `cost` TEXT,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`instance_id`, `type`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_role_fund` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `quality_nums` TEXT,
  `receive_ids` TEXT,
  `collects` TEXT,
  `finish` TINYINT(1) NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `end_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_role_memoirs` (
  `player_id` INT NOT NULL DEFAULT 0,
  `memoirs_id` INT NOT NULL DEFAULT 0,
  `praise` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`, `memoirs_id`)
);
CREATE TABLE `t_u_player_role_practice` (
  `player_id` INT NOT NULL DEFAULT 0,
  `practice_id` INT NOT NULL DEFAULT 0,
  `toner_num` INT NOT NULL DEFAULT 0,
  `progress` BIGINT NOT NULL DEFAULT 0,
  `drug_num` INT NOT NULL DEFAULT 0,
  `toner_total` INT NOT NULL DEFAULT 0,
  `reiki` INT NOT NULL DEFAULT 0,
  `absorb` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `end_time` DATETIME,
  `begin_time` DATETIME,
  `update_time` DATETIME,
  `next_time` DATETIME,
  `first_practice_tip` TINYINT(1) NOT NULL DEFAULT 0,
  `toner_recover_time` DATETIME,
  `drug_total_num` INT NOT NULL DEFAULT 0,
  `toner_reward_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_role_practice_addtion` (
  `player_id` INT NOT NULL DEFAULT 0,
  `addtion_id` INT NOT NULL DEFAULT 0,
  `current_id` INT NOT NULL DEFAULT 0,
  `reiki` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `state` TINYINT(1) NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `addtion_id`)
);
CREATE TABLE `t_u_player_role_practice_aracnum` (
  `player_id` INT NOT NULL DEFAULT 0,
  `arcanum_id` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `total` BIGINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `arcanum_id`)
);
CREATE TABLE `t_u_player_role_practice_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `current_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_role_practice_section` (
  `player_id` INT NOT NULL DEFAULT 0,
  `make_nums` TEXT,
  `bloods` TEXT,
  `success` TINYINT(1) NOT NULL DEFAULT 0,
  `blood_total` BIGINT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_role_practice_toner` (
  `player_id` INT NOT NULL DEFAULT 0,
  `index` INT NOT NULL DEFAULT 0,
  `state` SMALLINT NOT NULL DEFAULT 0,
  `toner_rewards` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `index`)
);
CREATE TABLE `t_u_player_role_record` (
  `player_id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `story_status` INT NOT NULL DEFAULT 0,
  `active_joint` TINYINT(1) NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `role_id`)
);
CREATE TABLE `t_u_player_role_skybook` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `template_id` INT NOT NULL DEFAULT 0,
  `role_id` BIGINT NOT NULL DEFAULT 0,
  `spell_id` INT NOT NULL DEFAULT 0,
  `refining_spell_id` INT NOT NULL DEFAULT 0,
  `refining_spell_time` DATETIME,
  `intensify_level` SMALLINT NOT NULL DEFAULT 0,
  `intensify_exp` INT NOT NULL DEFAULT 0,
  `awake_level` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`instance_id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_role_spell` (
  `instance_id` BIGINT NOT NULL DEFAULT 0,
  `skill_id` INT NOT NULL DEFAULT 0,
  `replace_skill` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `selected` TINYINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`instance_id`, `skill_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_senven_day` (
  `player_id` INT NOT NULL DEFAULT 0,
  `finish_sign_ids` TEXT,
  `finish_online_ids` TEXT,
  `week_ids` TEXT,
  `online_time` INT NOT NULL DEFAULT 0,
  `login_count` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `current_week` TINYINT NOT NULL DEFAULT 0,
  `last_update_time` DATETIME,
  `last_check_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_server_mail` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  PRIMARY KEY (`id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_share_code` (
  `player_id` INT NOT NULL DEFAULT 0,
  `code` TEXT,
  `bind_id` INT NOT NULL DEFAULT 0,
  `invites` TEXT,
  `score` INT NOT NULL DEFAULT 0,
  `today_score` INT NOT NULL DEFAULT 0,
  `missions` TEXT,
  `gifts` TEXT,
  `invite_login` TEXT,
  `reset_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_shop` (
  `player_id` INT NOT NULL DEFAULT 0,
  `shop_id` INT NOT NULL DEFAULT 0,
  `goodss` TEXT,
  `next_flush_time` DATETIME,
  `flush_num` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `season_time` DATETIME,
  PRIMARY KEY (`player_id`, `shop_id`)
);
CREATE TABLE `t_u_player_siege_log` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `siege_id` INT NOT NULL DEFAULT 0,
  `log_id` INT NOT NULL DEFAULT 0,
  `params` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_siege_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_skybook_soul` (
  `player_id` INT NOT NULL DEFAULT 0,
  `active` TINYINT(1) NOT NULL DEFAULT 0,
  `advance` SMALLINT NOT NULL DEFAULT 0,
  `advance_level` SMALLINT NOT NULL DEFAULT 0,
  `advance_exp` INT NOT NULL DEFAULT 0,
  `notes` TEXT,
  `spell_level` SMALLINT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_spirit` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `level_id` INT NOT NULL DEFAULT 0,
  `goods_total` TEXT,
  `update_time` DATETIME,
  `spirit_coin` TEXT,
  `spell_id` TEXT,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_target_reward` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `process` INT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `id`)
);
CREATE TABLE `t_u_player_target_reward_repiar` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `finish_vals` TEXT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_theme_battle_record` (
  `activity_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `begin_data` MEDIUMBLOB,
  `round_data` MEDIUMBLOB,
  `result_data` MEDIUMBLOB,
  `update_time` DATETIME,
  PRIMARY KEY (`activity_id`, `player_id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_theme_recruit` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `gifts` TEXT,
  `daily_gifts` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_theme_role` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `login_days` INT NOT NULL DEFAULT 0,
  `recharge` INT NOT NULL DEFAULT 0,
  `hurt_highest` BIGINT NOT NULL DEFAULT 0,
  `exchanges` TEXT,
  `login_gifts` TEXT,
  `missions` TEXT,
  `daily_missions` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_tianji_roulette` (
  `player_id` INT NOT NULL DEFAULT 0,
  `activity_id` INT NOT NULL DEFAULT 0,
  `today_num` INT NOT NULL DEFAULT 0,
  `total_num` INT NOT NULL DEFAULT 0,
  `floors_num` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `limitNums` TEXT,
  `nums` TEXT,
  `gifts` TEXT,
  `daily_gifts` TEXT,
  `exchanges` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_time_limit_appear` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `trigger_count` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `id`)
);
CREATE TABLE `t_u_player_time_limit_condition` (
  `player_id` INT NOT NULL DEFAULT 0,
  `value` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_time_limit_finish` (
  `player_id` INT NOT NULL DEFAULT 0,
  `trigge_type` INT NOT NULL DEFAULT 0,
  `buy_gear` INT NOT NULL DEFAULT 0,
  `buy_time` DATETIME,
  `trigger_time` DATETIME,
  `end_time` DATETIME,
  `min_gear` INT NOT NULL DEFAULT 0,
  `buy_price` DOUBLE NOT NULL DEFAULT 0,
  `next_kind` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `trigge_type`)
);
CREATE TABLE `t_u_player_time_limit_gear` (
  `player_id` INT NOT NULL DEFAULT 0,
  `first_gear` INT NOT NULL DEFAULT 0,
  `gear` INT NOT NULL DEFAULT 0,
  `debase` TINYINT(1) NOT NULL DEFAULT 0,
  `first_types` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_time_limit_gift` (
  `player_id` INT NOT NULL DEFAULT 0,
  `gift_type` INT NOT NULL DEFAULT 0,
  `trigger_id` INT NOT NULL DEFAULT 0,
  `gift_id` TEXT,
  `trigger_type` INT NOT NULL DEFAULT 0,
  `good_index` TEXT,
  `update_time` DATETIME,
  `end_time` DATETIME,
  `gifts` TEXT,
  PRIMARY KEY (`player_id`, `gift_type`, `trigger_id`)
);
CREATE TABLE `t_u_player_top_fight` (
  `player_id` INT NOT NULL DEFAULT 0,
  `grade` INT NOT NULL DEFAULT 0,
  `max_grade` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `val` INT NOT NULL DEFAULT 0,
  `stop_battle_count` INT NOT NULL DEFAULT 0,
  `challengers` TEXT,
  `last_ref_time` DATETIME,
  `last_match_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  `flower` INT NOT NULL DEFAULT 0,
  `sequence` TEXT,
  `mission` TEXT,
  `sends` TEXT,
  `max_win_count` INT NOT NULL DEFAULT 0,
  `today_win_count` INT NOT NULL DEFAULT 0,
  `last_season_rank` INT NOT NULL DEFAULT 0,
  `last_season_grade` INT NOT NULL DEFAULT 0,
  `last_season_score` INT NOT NULL DEFAULT 0,
  `grade_rewards` TEXT,
  `newSeason` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_topfight_record` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0,
  `time` DATETIME,
  `target_name` TEXT,
  `server_name` TEXT,
  `win` TINYINT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `old_rank` INT NOT NULL DEFAULT 0,
  `new_rank` INT NOT NULL DEFAULT 0,
  `records` TEXT,
  `use_icon` INT NOT NULL DEFAULT 0,
  `use_frame` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_player_unlimit_recruit` (
  `player_id` INT NOT NULL DEFAULT 0,
  `values` TEXT,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_unsubscribe` (
  `player_id` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_up_quality_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `buy_ids` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `role_id`)
);
CREATE TABLE `t_u_player_wandering_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `act_id` INT NOT NULL DEFAULT 0,
  `buy_ids` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_week_month_gift` (
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `pay_num` TEXT,
  `end_time` DATETIME,
  PRIMARY KEY (`player_id`, `type`)
);
CREATE TABLE `t_u_player_whole_mission` (
  `player_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `mission_id`)
);
CREATE TABLE `t_u_player_wine_battle` (
  `player_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `ref_num` INT NOT NULL DEFAULT 0,
  `roles` TEXT,
  `rewards` TEXT,
  `extra_rewards` TEXT,
  `limit_num` INT NOT NULL DEFAULT 0,
  `limit_ref_num` INT NOT NULL DEFAULT 0,
  `must_num` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `last_cal_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_wine_battle_role` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` BIGINT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `target_quality` TINYINT NOT NULL DEFAULT 0,
  `spell_level` SMALLINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `power` BIGINT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`, `id`)
);
CREATE TABLE `t_u_player_worldboss` (
  `player_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `values` TEXT,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_xiaoyao_gift` (
  `player_id` INT NOT NULL DEFAULT 0,
  `id` INT NOT NULL DEFAULT 0,
  `state` INT NOT NULL DEFAULT 0,
  `pay_num` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  `end_time` DATETIME,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_xuanyuan` (
  `player_id` INT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `diffcalty` TINYINT NOT NULL DEFAULT 0,
  `chapter_id` INT NOT NULL DEFAULT 0,
  `buff_ids` TEXT,
  `role_hps` TEXT,
  `chapter_rewards` TEXT,
  `update_time` DATETIME,
  `stage_id` INT NOT NULL DEFAULT 0,
  `add_attr_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`player_id`)
);
CREATE TABLE `t_u_player_xuanyuan_event` (
  `player_id` INT NOT NULL DEFAULT 0,
  `layer` INT NOT NULL DEFAULT 0,
  `pos` TINYINT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `event` TEXT,
  `role_hps` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `layer`, `pos`)
);
CREATE TABLE `t_u_player_xuanyuan_role` (
  `player_id` INT NOT NULL DEFAULT 0,
  `layer_id` INT NOT NULL DEFAULT 0,
  `role_npc` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`player_id`, `layer_id`)
);
CREATE TABLE `t_u_pray_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `recharge` INT NOT NULL DEFAULT 0,
  `items` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_qdtg_gift_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_qdtg_score_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_rebate_mission_artificial` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `details` TEXT,
  `day` INT NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_recharge_finish` (
  `id` VARCHAR(255) NOT NULL,
  `player_id` INT NOT NULL DEFAULT 0,
  `price_id` INT NOT NULL DEFAULT 0,
  `shop_id` INT NOT NULL DEFAULT 0,
  `manual` TINYINT NOT NULL DEFAULT 0,
  `status` TINYINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `other_id` INT NOT NULL DEFAULT 0,
  `date_time` DATETIME,
  `finish_date` DATETIME,
  `delivery_status` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_recharge_order` (
  `id` VARCHAR(255) NOT NULL,
  `player_id` INT NOT NULL DEFAULT 0,
  `price_id` INT NOT NULL DEFAULT 0,
  `shop_id` INT NOT NULL DEFAULT 0,
  `manual` TINYINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `other_id` INT NOT NULL DEFAULT 0,
  `date_time` DATETIME,
  `coupon_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_recharge_total_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `json` TEXT,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_role_fight_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `topic_roles` TEXT,
  `roles` TEXT,
  `chapter_infos` TEXT,
  `chapter_rewards` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_role_memoirs` (
  `memoirs_id` INT NOT NULL DEFAULT 0,
  `praise` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME,
  PRIMARY KEY (`memoirs_id`)
);
CREATE TABLE `t_u_server_battle_record` (
  `id` INT NOT NULL DEFAULT 0,
  `begin_data` MEDIUMBLOB,
  `round_data` MEDIUMBLOB,
  `result_data` MEDIUMBLOB,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_server_mail` (
  `id` INT NOT NULL DEFAULT 0,
  `type` SMALLINT NOT NULL DEFAULT 0,
  `title` TEXT,
  `subtitle` TEXT,
  `txt_params` TEXT,
  `attachment` TEXT,
  `create_time` DATETIME,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `vip_level` TINYINT NOT NULL DEFAULT 0,
  `channels` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_stage_pass_rank` (
  `stage_id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `value` BIGINT NOT NULL DEFAULT 0,
  `formations` TEXT,
  `video_id` INT NOT NULL DEFAULT 0,
  `pass_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`stage_id`, `type`)
);
CREATE TABLE `t_u_theme_recruit_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `gifts` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_theme_role_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `goto_ids` INT NOT NULL DEFAULT 0,
  `settlement` INT NOT NULL DEFAULT 0,
  `exchanges` TEXT,
  `login_gifts` TEXT,
  `missions` TEXT,
  `recycle` TEXT,
  `world_boss` TEXT,
  `reward_preview` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_tianji_roulette` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `one_consume` TEXT,
  `ten_consume` TEXT,
  `score` INT NOT NULL DEFAULT 0,
  `floors` INT NOT NULL DEFAULT 0,
  `roulettes` TEXT,
  `num_boxs` TEXT,
  `gifts` TEXT,
  `exchanges` TEXT,
  `ranks` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_tianji_roulette_record` (
  `id` INT NOT NULL DEFAULT 0,
  `player_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `create_time` DATETIME,
  PRIMARY KEY (`id`),
  KEY (`player_id`)
);
CREATE TABLE `t_u_unsubscribe_record` (
  `number` INT NOT NULL DEFAULT 0,
  `server_id` INT NOT NULL DEFAULT 0,
  `account_id` INT NOT NULL DEFAULT 0,
  `userid` TEXT,
  `channel` TEXT,
  `platform` TEXT,
  `player_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (`number`, `server_id`, `account_id`),
  KEY (`account_id`)
);
CREATE TABLE `t_u_up_quality_artificial` (
  `id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `start_time` DATETIME,
  `json` TEXT,
  `update_time` DATETIME,
  `end_time` DATETIME,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_vip_auth` (
  `id` INT NOT NULL DEFAULT 0,
  `recharge` INT NOT NULL DEFAULT 0,
  `we_chat` TEXT,
  `rewards` TEXT,
  `platforms` TEXT,
  `updata_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_wandering_artificial` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_week_month_artificial` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `start_time` DATETIME,
  `json` TEXT,
  `update_time` DATETIME,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_u_wxzm_activity` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` DATETIME,
  `end_time` DATETIME,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `over` TINYINT(1) NOT NULL DEFAULT 0,
  `json` TEXT,
  `update_time` DATETIME,
  `status` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);

-- Read by PlayerInfoDaoImpl.queryAllUser (operator pages), filtered by player_id, channel,
-- userid, account_id or name.
CREATE VIEW `v_u_player` AS
SELECT p.`player_id`, p.`userid`, p.`account_id`, p.`channel`, p.`name`, i.`level`, p.`server_id`,
  i.`coin`, i.`other_sycee`, i.`exp`, i.`power`, i.`recharge_rmb`, p.`create_time`,
  i.`first_recharge_time`, i.`recharge_time`, p.`login_time`, i.`recharge_num`
FROM `t_u_player` p JOIN `t_u_player_info` i ON i.`player_id` = p.`player_id`;

-- PlayerDaoImpl.callCreate: creates a player (its t_u_player row and its t_u_player_info row,
-- level 1 with the given icon) in one transaction and returns the new id as the column lastId.
-- The first start (ServiceInit, account 0) and every registration (UserHelper.regist) call it.
DELIMITER ;;
CREATE PROCEDURE `create_player`(IN `p_server_id` INT, IN `p_account_id` INT, IN `p_userid` VARCHAR(255),
  IN `p_channel` VARCHAR(255), IN `p_platform` VARCHAR(255), IN `p_name` VARCHAR(255), IN `p_icon` INT,
  IN `p_time` DATETIME)
BEGIN
  DECLARE `v_id` INT;
  DECLARE EXIT HANDLER FOR SQLEXCEPTION BEGIN ROLLBACK; RESIGNAL; END;
  START TRANSACTION;
  INSERT INTO `t_u_player` (`account_id`, `userid`, `channel`, `platform`, `account_code`, `name`,
    `server_id`, `create_time`, `identity_name`)
  VALUES (`p_account_id`, `p_userid`, `p_channel`, `p_platform`, '', `p_name`, `p_server_id`, `p_time`, '');
  SET `v_id` = LAST_INSERT_ID();
  INSERT INTO `t_u_player_info` (`player_id`, `level`, `use_icon`) VALUES (`v_id`, 1, `p_icon`);
  COMMIT;
  SELECT `v_id` AS `lastId`;
END;;
DELIMITER ;
