-- The design-data database `game_data`: the t_s_* tables, t_s_des_exec and v_s_equip, v_s_skybook,
-- v_s_destiny_grid, then the rows a start and a login need. load.sh loads it into a new, empty
-- database (utf8mb4).
-- One table per DAO under com/weldavan/game/db/data, with the columns its row mapper reads; the
-- providers read each table whole. Primary key `id` where the table has one. Numbers are
-- NOT NULL DEFAULT 0, strings TEXT, dates DATETIME.
-- The code names no source tables for v_s_equip, v_s_skybook and v_s_destiny_grid, so they are
-- plain tables with the columns their DAOs read.
-- t_s_des holds one text column per language; DesConfigDaoImpl reads the column that t_s_des_exec
-- names for 't_s_des' (enable = 1), else `chinese`.

CREATE TABLE `t_s_7day_online` (
  `id` INT NOT NULL DEFAULT 0,
  `online_time` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_7day_sign` (
  `id` INT NOT NULL DEFAULT 0,
  `week` TINYINT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_activity_center` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `types` INT NOT NULL DEFAULT 0,
  `condition` INT NOT NULL DEFAULT 0,
  `button` TEXT,
  `label` INT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_activity_time` (
  `id` INT NOT NULL DEFAULT 0,
  `time_type` INT NOT NULL DEFAULT 0,
  `begin_time` TEXT,
  `end_time` TEXT,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `recoup_ids` TEXT,
  `recoup_mail_id` INT NOT NULL DEFAULT 0,
  `ptype` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_adventure_news` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `total_number` INT NOT NULL DEFAULT 0,
  `qualitys` TEXT,
  `rates` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_adventure_news_event` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `name` TEXT,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `time` INT NOT NULL DEFAULT 0,
  `role_quality` TINYINT NOT NULL DEFAULT 0,
  `role_quality_num` INT NOT NULL DEFAULT 0,
  `role_camps` TEXT,
  `items` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_advert_center` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `conditions` TEXT,
  `image` TEXT,
  `on_show` TINYINT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_anti_addiction` (
  `id` INT NOT NULL DEFAULT 0,
  `begin_age` INT NOT NULL DEFAULT 0,
  `end_age` INT NOT NULL DEFAULT 0,
  `daily_recharge` INT NOT NULL DEFAULT 0,
  `month_recharge` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_arena_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `before_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_arena_rank_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `begin_rank` INT NOT NULL DEFAULT 0,
  `end_rank` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_arena_robot` (
  `id` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `min_level` SMALLINT NOT NULL DEFAULT 0,
  `max_level` SMALLINT NOT NULL DEFAULT 0,
  `min_spell_level` SMALLINT NOT NULL DEFAULT 0,
  `max_spell_level` SMALLINT NOT NULL DEFAULT 0,
  `min_power` INT NOT NULL DEFAULT 0,
  `max_power` INT NOT NULL DEFAULT 0,
  `min_score` INT NOT NULL DEFAULT 0,
  `max_score` INT NOT NULL DEFAULT 0,
  `min_quality` TINYINT NOT NULL DEFAULT 0,
  `max_quality` TINYINT NOT NULL DEFAULT 0,
  `role_num` INT NOT NULL DEFAULT 0,
  `role_ids` TEXT,
  `attribute` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_arena_score_rule` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `interval_begin` INT NOT NULL DEFAULT 0,
  `interval_end` INT NOT NULL DEFAULT 0,
  `win_score` INT NOT NULL DEFAULT 0,
  `lose_score` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact` (
  `id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `base_attr` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  `spell_ids` TEXT,
  `items` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_advance_breach` (
  `id` INT NOT NULL DEFAULT 0,
  `artifact_id` INT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `spell_id` INT NOT NULL DEFAULT 0,
  `effects` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_attr_v2` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `base_attr` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  `upgrade_consume` TEXT,
  `quality_least` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_soul` (
  `id` INT NOT NULL DEFAULT 0,
  `attr` TEXT,
  `base_attr` TEXT,
  `quality` SMALLINT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `order_id` INT NOT NULL DEFAULT 0,
  `item` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_soul_advance` (
  `id` INT NOT NULL DEFAULT 0,
  `artifact_id` INT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `items` TEXT,
  `attribute` INT NOT NULL DEFAULT 0,
  `extra_attribute` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_soul_level` (
  `id` INT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_soul_refine` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` SMALLINT NOT NULL DEFAULT 0,
  `star` INT NOT NULL DEFAULT 0,
  `rate` TEXT,
  `item1` TEXT,
  `item2` TEXT,
  `attribute` INT NOT NULL DEFAULT 0,
  `star_attribute` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_soul_spell` (
  `id` INT NOT NULL DEFAULT 0,
  `order_id` INT NOT NULL DEFAULT 0,
  `artifact_id` TEXT,
  `spell_id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `item` TEXT,
  `init` INT NOT NULL DEFAULT 0,
  `camp` TEXT,
  `outline` TEXT,
  `target` TINYINT NOT NULL DEFAULT 0,
  `attr` TINYINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `divide_spell_point` INT NOT NULL DEFAULT 0,
  `divide_role_num` INT NOT NULL DEFAULT 0,
  `divide_outline` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_spell` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `spell_id` INT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_spell_v2` (
  `id` INT NOT NULL DEFAULT 0,
  `artifact_id` INT NOT NULL DEFAULT 0,
  `spell_id` INT NOT NULL DEFAULT 0,
  `spell_id2` INT NOT NULL DEFAULT 0,
  `artifact_level` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_artifact_v2` (
  `id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `attr_type` INT NOT NULL DEFAULT 0,
  `unlock` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_broadcast` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `condition` TEXT,
  `send_condition` TEXT,
  `pop_up` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_buffer` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `last_type` TINYINT NOT NULL DEFAULT 0,
  `last_num` TINYINT NOT NULL DEFAULT 0,
  `attr_change` TEXT,
  `attr_change_absolute` TEXT,
  `value` TEXT,
  `params` TEXT,
  `good_buff` TINYINT NOT NULL DEFAULT 0,
  `is_repeat` TINYINT NOT NULL DEFAULT 0,
  `immune` TEXT,
  `buff_rate` TEXT,
  `buff_formula` TINYINT NOT NULL DEFAULT 0,
  `gain_type` TINYINT NOT NULL DEFAULT 0,
  `effect_extra` TEXT,
  `be_effect_extra` TEXT,
  `is_replace` TINYINT NOT NULL DEFAULT 0,
  `buffLevel` INT NOT NULL DEFAULT 0,
  `is_clean` TINYINT NOT NULL DEFAULT 0,
  `upper_limit` INT NOT NULL DEFAULT 0,
  `no_rebound` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `die_trigger` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_camp_attribute` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `samecamp` INT NOT NULL DEFAULT 0,
  `othercamp` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_camp_restraint` (
  `id` TINYINT NOT NULL DEFAULT 0,
  `restraint` TINYINT NOT NULL DEFAULT 0,
  `berestraint` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_castor_achievement` (
  `id` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `auto_use` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_castor_hot_artiact` (
  `id` INT NOT NULL DEFAULT 0,
  `order_id` INT NOT NULL DEFAULT 0,
  `artiact_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_chat_rewards` (
  `context` TEXT,
  `rewards` TEXT,
  `begin_time` TEXT,
  `end_time` TEXT
);
CREATE TABLE `t_s_climb` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `layer` INT NOT NULL DEFAULT 0,
  `drop` TEXT,
  `rewards` TEXT,
  `target` TEXT,
  `npc` TEXT,
  `extra_drop` TEXT,
  `rule` TEXT,
  `rewards_pool` TEXT,
  `recommend_power` BIGINT NOT NULL DEFAULT 0,
  `drop_resource` TEXT,
  `rewards_resource` TEXT,
  `practice_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_climb_fast_hangup` (
  `id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_climb_limit` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `arg` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `compare` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_climb_unlock` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `win_layer` INT NOT NULL DEFAULT 0,
  `open_time` TEXT,
  `camp` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_common_rewards` (
  `type` INT NOT NULL DEFAULT 0,
  `min_rank` INT NOT NULL DEFAULT 0,
  `max_rank` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `title` INT NOT NULL DEFAULT 0,
  `sub_title` INT NOT NULL DEFAULT 0,
  `context` INT NOT NULL DEFAULT 0,
  `boom` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_constant` (
  `id` VARCHAR(255) NOT NULL,
  `value` INT NOT NULL DEFAULT 0,
  `values` TEXT,
  `des` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_contract` (
  `id` INT NOT NULL DEFAULT 0,
  `duration` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `money` DOUBLE NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_cross_server` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `parameter` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_cross_state` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `min_state` INT NOT NULL DEFAULT 0,
  `max_state` INT NOT NULL DEFAULT 0,
  `daily_reduce` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_daily_sign` (
  `id` INT NOT NULL DEFAULT 0,
  `cycle` INT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_day_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `week` INT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `price_type` INT NOT NULL DEFAULT 0,
  `price` DOUBLE NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_des` (
  `id` INT NOT NULL DEFAULT 0,
  `chinese` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_des_exec` (
  `table_name` TEXT,
  `change_column` TEXT,
  `enable` TINYINT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_designation` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `gain_type` TINYINT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `param1` INT NOT NULL DEFAULT 0,
  `param2` INT NOT NULL DEFAULT 0,
  `time_type` TINYINT NOT NULL DEFAULT 0,
  `time` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_destiny_fate` (
  `id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `fate` TEXT,
  `attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_destiny_fish` (
  `id` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `same_num` INT NOT NULL DEFAULT 0,
  `reward` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_destiny_grid_compose` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `rates` TEXT,
  `limit_num` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_destiny_grid_suit` (
  `id` INT NOT NULL DEFAULT 0,
  `suit_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `spell_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_divide_advance` (
  `id` INT NOT NULL DEFAULT 0,
  `suite` INT NOT NULL DEFAULT 0,
  `advance` INT NOT NULL DEFAULT 0,
  `hidden_experience` INT NOT NULL DEFAULT 0,
  `sun_experience` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_divide_attribute` (
  `id` INT NOT NULL DEFAULT 0,
  `suite` INT NOT NULL DEFAULT 0,
  `advance` INT NOT NULL DEFAULT 0,
  `hidden_attribute` TEXT,
  `hidden_effect_active` TEXT,
  `hidden_effect_passive` TEXT,
  `sun_attribute` TEXT,
  `sun_effect_active` TEXT,
  `sun_effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_divide_comm_advance` (
  `id` INT NOT NULL DEFAULT 0,
  `suite` INT NOT NULL DEFAULT 0,
  `advance_comm` INT NOT NULL DEFAULT 0,
  `pos_valid` TEXT,
  `spell_point` INT NOT NULL DEFAULT 0,
  `spell_order` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_divide_experience` (
  `id` INT NOT NULL DEFAULT 0,
  `suite` INT NOT NULL DEFAULT 0,
  `quality` INT NOT NULL DEFAULT 0,
  `hidden_experience` INT NOT NULL DEFAULT 0,
  `sun_experience` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dragoncave_attenuation` (
  `id` INT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `win_count` INT NOT NULL DEFAULT 0,
  `values` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dragoncave_chapter` (
  `chapter` INT NOT NULL DEFAULT 0,
  `drops` TEXT,
  `reward` TEXT,
  `help_reward` TEXT,
  `attribute` TEXT,
  `dragoncave_zhuzhan` INT NOT NULL DEFAULT 0,
  `attribute_reward` TEXT
);
CREATE TABLE `t_s_dragoncave_chapter_data` (
  `id` INT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `layer` INT NOT NULL DEFAULT 0,
  `pos` INT NOT NULL DEFAULT 0,
  `npc` TEXT,
  `power` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dragoncave_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `start_chapter` INT NOT NULL DEFAULT 0,
  `end_chapter` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `club_num` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dragoncave_robot` (
  `id` INT NOT NULL DEFAULT 0,
  `layer` INT NOT NULL DEFAULT 0,
  `min_level` SMALLINT NOT NULL DEFAULT 0,
  `max_level` SMALLINT NOT NULL DEFAULT 0,
  `min_power` INT NOT NULL DEFAULT 0,
  `max_power` INT NOT NULL DEFAULT 0,
  `min_role_level` SMALLINT NOT NULL DEFAULT 0,
  `max_role_level` SMALLINT NOT NULL DEFAULT 0,
  `min_quality` TINYINT NOT NULL DEFAULT 0,
  `max_quality` TINYINT NOT NULL DEFAULT 0,
  `min_spell_level` SMALLINT NOT NULL DEFAULT 0,
  `max_spell_level` SMALLINT NOT NULL DEFAULT 0,
  `frist_role_num` INT NOT NULL DEFAULT 0,
  `second_role_num` INT NOT NULL DEFAULT 0,
  `role_ids` TEXT,
  `attribute` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dream_event` (
  `id` INT NOT NULL DEFAULT 0,
  `event_type` TINYINT NOT NULL DEFAULT 0,
  `state` TINYINT NOT NULL DEFAULT 0,
  `topic_id` INT NOT NULL DEFAULT 0,
  `min_age` INT NOT NULL DEFAULT 0,
  `max_age` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dream_event_choice` (
  `id` INT NOT NULL DEFAULT 0,
  `guild` INT NOT NULL DEFAULT 0,
  `range` TEXT,
  `result` INT NOT NULL DEFAULT 0,
  `identity_id` INT NOT NULL DEFAULT 0,
  `attr` TEXT,
  `point` INT NOT NULL DEFAULT 0,
  `high_light` INT NOT NULL DEFAULT 0,
  `end_des` INT NOT NULL DEFAULT 0,
  `death` TINYINT(1) NOT NULL DEFAULT 0,
  `random_attr` TEXT,
  `random_range` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dream_event_pool` (
  `id` INT NOT NULL DEFAULT 0,
  `topic_id` INT NOT NULL DEFAULT 0,
  `min_age` INT NOT NULL DEFAULT 0,
  `max_age` INT NOT NULL DEFAULT 0,
  `point` INT NOT NULL DEFAULT 0,
  `death` TINYINT(1) NOT NULL DEFAULT 0,
  `attr` TEXT,
  `choice` TEXT,
  `trigger_event` TEXT,
  `high_light` INT NOT NULL DEFAULT 0,
  `end_des` INT NOT NULL DEFAULT 0,
  `random_attr` TEXT,
  `random_range` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_dream_identity` (
  `id` INT NOT NULL DEFAULT 0,
  `kind` TINYINT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `random_attr` TEXT,
  `random_range` TEXT,
  `point` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_drop_group` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `items` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_drop_item` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `drops` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_equip_advance` (
  `id` INT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `exp1` INT NOT NULL DEFAULT 0,
  `exp2` INT NOT NULL DEFAULT 0,
  `exp3` INT NOT NULL DEFAULT 0,
  `exp4` INT NOT NULL DEFAULT 0,
  `exp5` INT NOT NULL DEFAULT 0,
  `exp6` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_equip_advance_breach` (
  `id` INT NOT NULL DEFAULT 0,
  `advance` TINYINT NOT NULL DEFAULT 0,
  `attribute` INT NOT NULL DEFAULT 0,
  `item` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_equip_intensify` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `res_num` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_equip_intensify_open` (
  `level` SMALLINT NOT NULL DEFAULT 0,
  `practice_id` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_equip_recast_extra` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `num` TINYINT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `extra_attr` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_equip_recast_level` (
  `id` INT NOT NULL DEFAULT 0,
  `equip_quality` TINYINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `consumes` TEXT,
  `rate` TEXT,
  `base_attr1` TEXT,
  `base_attr2` TEXT,
  `base_attr3` TEXT,
  `base_attr4` TEXT,
  `base_attr5` TEXT,
  `base_attr6` TEXT,
  `base_attr7` TEXT,
  `base_attr8` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_equip_resonate` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `target_value` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `target_star` INT NOT NULL DEFAULT 0,
  `attributes` TEXT,
  `attributes_rate` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `show_level` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_bounty_difficulty` (
  `id` TINYINT NOT NULL DEFAULT 0,
  `random_size` INT NOT NULL DEFAULT 0,
  `flush_quality` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_bounty_event_random` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `difficulty` TINYINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `eventIds` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_bounty_event_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `difficulty` TINYINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_bounty_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0,
  `difficulty` TINYINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `consume_type` TINYINT NOT NULL DEFAULT 0,
  `bounty_order` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `map_id` INT NOT NULL DEFAULT 0,
  `random_maps` TEXT,
  `random_map_num` INT NOT NULL DEFAULT 0,
  `random_event_num` INT NOT NULL DEFAULT 0,
  `map_event_limit` TEXT,
  `random_event_limit` TEXT,
  `mystery_rate` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_buff` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `outline` TINYINT NOT NULL DEFAULT 0,
  `replace` TINYINT NOT NULL DEFAULT 0,
  `attribute_type` INT NOT NULL DEFAULT 0,
  `isrepeat` TINYINT NOT NULL DEFAULT 0,
  `target_type` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_event_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_map_fight` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `npc` TEXT,
  `recommend_power` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_map_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `map_id` INT NOT NULL DEFAULT 0,
  `max_num` INT NOT NULL DEFAULT 0,
  `pec` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_mystery` (
  `id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `weight` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_mystery_answer` (
  `id` INT NOT NULL DEFAULT 0,
  `answer` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_mystery_npc_array` (
  `id` INT NOT NULL DEFAULT 0,
  `difficulty` TINYINT NOT NULL DEFAULT 0,
  `npcs` TEXT,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `power` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_mystery_rewards` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `difficulty` TINYINT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_npc_ratio` (
  `id` INT NOT NULL DEFAULT 0,
  `difficulty` TINYINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `ratio` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_plot_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `conditions` TEXT,
  `map_id` INT NOT NULL DEFAULT 0,
  `map` INT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `god_ware` INT NOT NULL DEFAULT 0,
  `open` TINYINT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `practice_id` INT NOT NULL DEFAULT 0,
  `open_server` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_era_random_event` (
  `event_id` INT NOT NULL DEFAULT 0,
  `object_res` TEXT,
  `object_type` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_experience_answer` (
  `id` INT NOT NULL DEFAULT 0,
  `answer` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_experience_dice` (
  `id` INT NOT NULL DEFAULT 0,
  `rate` TEXT,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_experience_discount` (
  `id` INT NOT NULL DEFAULT 0,
  `res_type` INT NOT NULL DEFAULT 0,
  `res_price` TEXT,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_fighttop_match` (
  `id` INT NOT NULL DEFAULT 0,
  `grade` INT NOT NULL DEFAULT 0,
  `match_grade` INT NOT NULL DEFAULT 0,
  `win_score` INT NOT NULL DEFAULT 0,
  `fail_score` INT NOT NULL DEFAULT 0,
  `defend_fail_score` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_fighttop_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_fighttop_race` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `grade` INT NOT NULL DEFAULT 0,
  `min_score` INT NOT NULL DEFAULT 0,
  `max_score` INT NOT NULL DEFAULT 0,
  `robot_fail_count` INT NOT NULL DEFAULT 0,
  `grade_fail_count` INT NOT NULL DEFAULT 0,
  `drop_groups` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_fighttop_robot` (
  `id` INT NOT NULL DEFAULT 0,
  `grade` INT NOT NULL DEFAULT 0,
  `min_level` INT NOT NULL DEFAULT 0,
  `max_level` INT NOT NULL DEFAULT 0,
  `min_score` INT NOT NULL DEFAULT 0,
  `max_score` INT NOT NULL DEFAULT 0,
  `min_power` INT NOT NULL DEFAULT 0,
  `max_power` INT NOT NULL DEFAULT 0,
  `min_role_level` SMALLINT NOT NULL DEFAULT 0,
  `max_role_level` SMALLINT NOT NULL DEFAULT 0,
  `min_quality` TINYINT NOT NULL DEFAULT 0,
  `max_quality` TINYINT NOT NULL DEFAULT 0,
  `min_spell_level` SMALLINT NOT NULL DEFAULT 0,
  `max_spell_level` SMALLINT NOT NULL DEFAULT 0,
  `frist_role_num` INT NOT NULL DEFAULT 0,
  `second_role_num` INT NOT NULL DEFAULT 0,
  `third_role_num` INT NOT NULL DEFAULT 0,
  `role_ids` TEXT,
  `attribute` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_fighttop_win` (
  `id` INT NOT NULL DEFAULT 0,
  `min_win` INT NOT NULL DEFAULT 0,
  `max_win` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_first_recharge` (
  `id` INT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `type` INT NOT NULL DEFAULT 0,
  `price` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_functionopen` (
  `id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `conditions` TEXT,
  `memoir_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_functionopen_xiance` (
  `id` INT NOT NULL DEFAULT 0,
  `func_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `value` INT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_beasts` (
  `id` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `drop_id` INT NOT NULL DEFAULT 0,
  `best_ids` TEXT,
  `hurt` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_beasts_rewards` (
  `id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `hurt` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_consume_rebate` (
  `id` INT NOT NULL DEFAULT 0,
  `act_id` INT NOT NULL DEFAULT 0,
  `sycee` INT NOT NULL DEFAULT 0,
  `rebate` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_exchange` (
  `id` INT NOT NULL DEFAULT 0,
  `act_id` INT NOT NULL DEFAULT 0,
  `consume` TEXT,
  `rewards` TEXT,
  `number` INT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `act_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `type` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `res_type` TINYINT NOT NULL DEFAULT 0,
  `res_price` INT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_login` (
  `id` INT NOT NULL DEFAULT 0,
  `act_id` INT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_martial_boss` (
  `id` INT NOT NULL DEFAULT 0,
  `formations` TEXT,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `conditions` TEXT,
  `additions` TEXT,
  `attr_id` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_martial_boss_hurt` (
  `id` INT NOT NULL DEFAULT 0,
  `min_value` BIGINT NOT NULL DEFAULT 0,
  `max_value` BIGINT NOT NULL DEFAULT 0,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `drop_id` INT NOT NULL DEFAULT 0,
  `attr_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `act_id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `type` TINYINT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_value` INT NOT NULL DEFAULT 0,
  `target_param` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `des` TEXT,
  `gotoid` INT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_monopoly` (
  `id` INT NOT NULL DEFAULT 0,
  `begin_num` INT NOT NULL DEFAULT 0,
  `end_num` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `event_nums` TEXT,
  `random_rewards` TEXT,
  `stall_rewards` TEXT,
  `fixed_pos` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_monopoly_event` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `param1` INT NOT NULL DEFAULT 0,
  `param2` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `tips1` TEXT,
  `tips2` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_monopoly_shop_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `res_type` TINYINT NOT NULL DEFAULT 0,
  `res_num` INT NOT NULL DEFAULT 0,
  `item_type` TINYINT NOT NULL DEFAULT 0,
  `item_id` INT NOT NULL DEFAULT 0,
  `item_num` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `discounts` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gala_monopoly_tips` (
  `type` INT NOT NULL DEFAULT 0,
  `tips` TEXT
);
CREATE TABLE `t_s_gate_pass` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `period` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `rewards1` TEXT,
  `rewards2` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_gate_pass_recharge` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `price_type` INT NOT NULL DEFAULT 0,
  `price` DOUBLE NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `time` INT NOT NULL DEFAULT 0,
  `interval_time` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_god_baby_book_task` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_value` INT NOT NULL DEFAULT 0,
  `other_value` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `before_id` INT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `check_type` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_god_baby_book_week` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_godfight_challenge_log` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `tip` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_godfight_challenge_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `team_num` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_godware` (
  `id` INT NOT NULL DEFAULT 0,
  `unlock_param` TEXT,
  `base_attribute` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_godware_achievement` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_godware_effect` (
  `id` INT NOT NULL DEFAULT 0,
  `godware_id` INT NOT NULL DEFAULT 0,
  `stage` SMALLINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `parma` TEXT,
  `parma2` TEXT,
  `value` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_godware_soul` (
  `id` INT NOT NULL DEFAULT 0,
  `godware_id` INT NOT NULL DEFAULT 0,
  `stage` SMALLINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `consume` TEXT,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `kind` TINYINT NOT NULL DEFAULT 0,
  `usable` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `price` INT NOT NULL DEFAULT 0,
  `provide_exp` INT NOT NULL DEFAULT 0,
  `upper_limit` INT NOT NULL DEFAULT 0,
  `use_time` INT NOT NULL DEFAULT 0,
  `sub_type` INT NOT NULL DEFAULT 0,
  `usable_param` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_goods_gift_pack` (
  `id` INT NOT NULL DEFAULT 0,
  `goods` TEXT,
  `select_count` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_goto_panel` (
  `type` TINYINT NOT NULL DEFAULT 0,
  `target_key` INT NOT NULL DEFAULT 0,
  `goto_ids` TEXT
);
CREATE TABLE `t_s_grow_fund` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `optional` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_grow_fund_recharge` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `price` DOUBLE NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild` (
  `id` INT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  `member_limit` INT NOT NULL DEFAULT 0,
  `deputy` INT NOT NULL DEFAULT 0,
  `elders` INT NOT NULL DEFAULT 0,
  `siege_role_num` INT NOT NULL DEFAULT 0,
  `daily_exp` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_auction` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `param1` INT NOT NULL DEFAULT 0,
  `param2` INT NOT NULL DEFAULT 0,
  `attend_num` INT NOT NULL DEFAULT 0,
  `server_day` INT NOT NULL DEFAULT 0,
  `targets` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_auction_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `sub_type` TINYINT NOT NULL DEFAULT 0,
  `kind` TINYINT NOT NULL DEFAULT 0,
  `goods_type` TINYINT NOT NULL DEFAULT 0,
  `goods_id` INT NOT NULL DEFAULT 0,
  `goods_num` INT NOT NULL DEFAULT 0,
  `goods_rate` INT NOT NULL DEFAULT 0,
  `price_type` TINYINT NOT NULL DEFAULT 0,
  `price_min` INT NOT NULL DEFAULT 0,
  `price_add` INT NOT NULL DEFAULT 0,
  `price_max` INT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_boss` (
  `id` INT NOT NULL DEFAULT 0,
  `revive_time` INT NOT NULL DEFAULT 0,
  `hurt_blood_limit` INT NOT NULL DEFAULT 0,
  `boss` TINYINT(1) NOT NULL DEFAULT 0,
  `extra_buff` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_boss_box` (
  `id` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_boss_buff` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `direct_type` INT NOT NULL DEFAULT 0,
  `blood_add_limit` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_boss_npc_effect` (
  `id` INT NOT NULL DEFAULT 0,
  `npc_id` INT NOT NULL DEFAULT 0,
  `camp` TEXT,
  `attr1` TEXT,
  `roles` TEXT,
  `attr2` TEXT,
  `role_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_boss_stage` (
  `id` INT NOT NULL DEFAULT 0,
  `npc_id` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `hurt_blood_type` INT NOT NULL DEFAULT 0,
  `hurt_blood_limit` INT NOT NULL DEFAULT 0,
  `formation` TEXT,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_fairyland` (
  `difficulty` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `win_reward` TEXT,
  `fail_reward` TEXT,
  `win_penetrate` INT NOT NULL DEFAULT 0,
  `fail_penetrate` INT NOT NULL DEFAULT 0,
  `reward` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `rate` INT NOT NULL DEFAULT 0,
  `add_penetrate` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_guild_fairyland_box` (
  `id` INT NOT NULL DEFAULT 0,
  `type_id` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `show` INT NOT NULL DEFAULT 0,
  `reward` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_fairyland_data` (
  `id` INT NOT NULL DEFAULT 0,
  `difficulty` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `pos` INT NOT NULL DEFAULT 0,
  `npc` TEXT,
  `drops` TEXT,
  `target` TEXT,
  `camp` INT NOT NULL DEFAULT 0,
  `attr1` TEXT,
  `role_id` TEXT,
  `attr2` TEXT,
  `role_num` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `extra_rate` INT NOT NULL DEFAULT 0,
  `penetrate` INT NOT NULL DEFAULT 0,
  `drops_new` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_fairyland_limit` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `arg` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_log` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `buff_id` INT NOT NULL DEFAULT 0,
  `datas` TEXT,
  `breaths` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_addition` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `addition` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_buff` (
  `id` INT NOT NULL DEFAULT 0,
  `target_type` TINYINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_city` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `score` TEXT,
  `rewards` TEXT,
  `first_score` TEXT,
  `first_rewards` TEXT,
  `ligature` TINYINT(1) NOT NULL DEFAULT 0,
  `role_quality` TINYINT NOT NULL DEFAULT 0,
  `npc_ids` TEXT,
  `npc_max_num` INT NOT NULL DEFAULT 0,
  `npc_revive_time` INT NOT NULL DEFAULT 0,
  `garrison_num` INT NOT NULL DEFAULT 0,
  `breath_up` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_decay` (
  `id` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `profit_decay` INT NOT NULL DEFAULT 0,
  `attr_decay` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `target_param1` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_npc` (
  `id` INT NOT NULL DEFAULT 0,
  `formations` TEXT,
  `level` SMALLINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_npc_buff` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_npc_data` (
  `id` INT NOT NULL DEFAULT 0,
  `outline` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `spell_level` SMALLINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_extra` TEXT,
  `be_effect_extra` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_relic_star` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `star` TINYINT NOT NULL DEFAULT 0,
  `die_num` TINYINT NOT NULL DEFAULT 0,
  `addition` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_siege` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `week` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `sub_ids` TEXT,
  `hangup_rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_siege_base` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `npc_num` INT NOT NULL DEFAULT 0,
  `win_rewards` TEXT,
  `score` INT NOT NULL DEFAULT 0,
  `max_occupy` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_siege_fight` (
  `id` INT NOT NULL DEFAULT 0,
  `min_value` INT NOT NULL DEFAULT 0,
  `max_value` INT NOT NULL DEFAULT 0,
  `win_rate` INT NOT NULL DEFAULT 0,
  `win_hp` INT NOT NULL DEFAULT 0,
  `lose_hp` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_siege_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `target_param1` INT NOT NULL DEFAULT 0,
  `target_param2` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `before_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_wish` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `quality` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `limit_type` INT NOT NULL DEFAULT 0,
  `limit_arg` INT NOT NULL DEFAULT 0,
  `limit_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_guild_wish_fete` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `consume` TEXT,
  `rewards` TEXT,
  `progress` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_haotian_tower` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `pos_num` INT NOT NULL DEFAULT 0,
  `integral` TEXT,
  `layer` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_haotian_tower_markup` (
  `id` INT NOT NULL DEFAULT 0,
  `member_num` INT NOT NULL DEFAULT 0,
  `mark_up` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_haotian_tower_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `mark` INT NOT NULL DEFAULT 0,
  `groups` TEXT,
  `before_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_head_pic_frame` (
  `id` INT NOT NULL DEFAULT 0,
  `gain_type` TINYINT NOT NULL DEFAULT 0,
  `time` INT NOT NULL DEFAULT 0,
  `trigger_type` INT NOT NULL DEFAULT 0,
  `trigger_value1` INT NOT NULL DEFAULT 0,
  `trigger_value2` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `show_progress` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_huigui_base` (
  `id` INT NOT NULL DEFAULT 0,
  `interval_day` INT NOT NULL DEFAULT 0,
  `logout_day` INT NOT NULL DEFAULT 0,
  `time` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_huigui_day_sign` (
  `day` INT NOT NULL DEFAULT 0,
  `rewards` TEXT
);
CREATE TABLE `t_s_huigui_gear_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `min_day` INT NOT NULL DEFAULT 0,
  `max_day` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_huigui_special_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `limit_num` INT NOT NULL DEFAULT 0,
  `limit_type` INT NOT NULL DEFAULT 0,
  `pay_type` INT NOT NULL DEFAULT 0,
  `res_type` INT NOT NULL DEFAULT 0,
  `res_id` INT NOT NULL DEFAULT 0,
  `price` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `desc` TEXT,
  `recharge_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_huigui_sxgl_progress` (
  `id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_huigui_sxgl_tasks` (
  `id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_value` INT NOT NULL DEFAULT 0,
  `other_value` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `before_id` INT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `check_type` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_invite_msg` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `chat_type` TINYINT NOT NULL DEFAULT 0,
  `content` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_item_drop` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `itemid` INT NOT NULL DEFAULT 0,
  `droprate` SMALLINT NOT NULL DEFAULT 0,
  `minamount` INT NOT NULL DEFAULT 0,
  `maxamount` INT NOT NULL DEFAULT 0,
  `player_level` SMALLINT NOT NULL DEFAULT 0,
  `vip_level` TINYINT NOT NULL DEFAULT 0,
  `time_limit` INT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_item_dropgroup` (
  `id` INT NOT NULL DEFAULT 0,
  `dropidmakeup` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_item_rate` (
  `id` INT NOT NULL DEFAULT 0,
  `item_type` TINYINT NOT NULL DEFAULT 0,
  `item_id` INT NOT NULL DEFAULT 0,
  `drop_id` INT NOT NULL DEFAULT 0,
  `drop_rate` INT NOT NULL DEFAULT 0,
  `min_num` INT NOT NULL DEFAULT 0,
  `max_num` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `vip_level` TINYINT NOT NULL DEFAULT 0,
  `num_limit` INT NOT NULL DEFAULT 0,
  `role_practice` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_item_rate_group` (
  `id` INT NOT NULL DEFAULT 0,
  `item_type` TINYINT NOT NULL DEFAULT 0,
  `drop_id` INT NOT NULL DEFAULT 0,
  `drop_rate` INT NOT NULL DEFAULT 0,
  `min_num` INT NOT NULL DEFAULT 0,
  `max_num` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `vip_level` TINYINT NOT NULL DEFAULT 0,
  `num_limit` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_joint_spell` (
  `id` INT NOT NULL DEFAULT 0,
  `frid` INT NOT NULL DEFAULT 0,
  `srid` INT NOT NULL DEFAULT 0,
  `intensify_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `consume` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_joint_spell_fushi` (
  `joint_id` INT NOT NULL DEFAULT 0,
  `pos` TINYINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `consume` TEXT
);
CREATE TABLE `t_s_joint_spell_fushi_activte` (
  `joint_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT
);
CREATE TABLE `t_s_joint_spell_intensify` (
  `id` INT NOT NULL DEFAULT 0,
  `intensify_id` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `extra_attr` TEXT,
  `extra_effect_active` TEXT,
  `extra_effect_passive` TEXT,
  `consume` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_joint_spell_star` (
  `id` INT NOT NULL DEFAULT 0,
  `joint_id` INT NOT NULL DEFAULT 0,
  `star` TINYINT NOT NULL DEFAULT 0,
  `skill_heji` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `consume` TEXT,
  `card_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_leitai_rewards` (
  `cycle` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `min_rank` INT NOT NULL DEFAULT 0,
  `max_rank` INT NOT NULL DEFAULT 0,
  `rewards` TEXT
);
CREATE TABLE `t_s_lianxu_stage` (
  `id` INT NOT NULL DEFAULT 0,
  `difficult` INT NOT NULL DEFAULT 0,
  `pass_reward` TEXT,
  `pass_star` INT NOT NULL DEFAULT 0,
  `min_stage_id` INT NOT NULL DEFAULT 0,
  `max_stage_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_lianxu_stage_data` (
  `id` INT NOT NULL DEFAULT 0,
  `difficult` INT NOT NULL DEFAULT 0,
  `stage` INT NOT NULL DEFAULT 0,
  `yin_formation` TEXT,
  `yin_index` INT NOT NULL DEFAULT 0,
  `yin_power` BIGINT NOT NULL DEFAULT 0,
  `yang_formation` TEXT,
  `yang_index` INT NOT NULL DEFAULT 0,
  `yang_power` BIGINT NOT NULL DEFAULT 0,
  `pass_rule` TEXT,
  `reward` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_lianxu_stage_limit` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `arg` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `compare` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_lianxu_stage_progress` (
  `id` INT NOT NULL DEFAULT 0,
  `difficult` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `reward` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_limit_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `param_1` INT NOT NULL DEFAULT 0,
  `param_2` INT NOT NULL DEFAULT 0,
  `money_gear` TEXT,
  `time_existence` INT NOT NULL DEFAULT 0,
  `triggerable` INT NOT NULL DEFAULT 0,
  `cold_times` INT NOT NULL DEFAULT 0,
  `optional_stage` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_limit_gift_gear` (
  `id` INT NOT NULL DEFAULT 0,
  `recharge` INT NOT NULL DEFAULT 0,
  `gears` TEXT,
  `up_gears` TEXT,
  `debase_gears` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_limit_gift_shop` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `count` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `gear` INT NOT NULL DEFAULT 0,
  `present_price` DOUBLE NOT NULL DEFAULT 0,
  `bag_props` TEXT,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `present_type` TINYINT NOT NULL DEFAULT 0,
  `purchasable_times` TINYINT NOT NULL DEFAULT 0,
  `des` INT NOT NULL DEFAULT 0,
  `index_1` TEXT,
  `index_2` TEXT,
  `index_3` TEXT,
  `index_4` TEXT,
  `index_5` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_mail_level` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `title` INT NOT NULL DEFAULT 0,
  `sub_title` INT NOT NULL DEFAULT 0,
  `context` INT NOT NULL DEFAULT 0,
  `channels` TEXT,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_mail_template` (
  `id` INT NOT NULL DEFAULT 0,
  `title` INT NOT NULL DEFAULT 0,
  `sub_title` INT NOT NULL DEFAULT 0,
  `context` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_map` (
  `map_id` INT NOT NULL DEFAULT 0,
  `map_data` TEXT,
  `map_objects` TEXT
);
CREATE TABLE `t_s_map_event` (
  `map_id` INT NOT NULL DEFAULT 0,
  `event_id` INT NOT NULL DEFAULT 0,
  `sub_index` INT NOT NULL DEFAULT 0,
  `func_type` INT NOT NULL DEFAULT 0,
  `sub_funcs` TEXT,
  `func_des` TEXT
);
CREATE TABLE `t_s_memoir` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_param` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `type` SMALLINT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_value` INT NOT NULL DEFAULT 0,
  `target_param` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `inherit_last_process` TINYINT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `guild_rewards` TEXT,
  `open` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_mission_active` (
  `id` INT NOT NULL DEFAULT 0,
  `type` SMALLINT NOT NULL DEFAULT 0,
  `active` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_month_fund` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `contract_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_month_fund_rewards` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `optional` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_npc_instance` (
  `id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `skill` INT NOT NULL DEFAULT 0,
  `passive_skill` TEXT,
  `skill_heji` INT NOT NULL DEFAULT 0,
  `bondage` INT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `immune` TEXT,
  `effect_extra` TEXT,
  `be_effect_extra` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_open_rank` (
  `type` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `begin_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_open_rank_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `res_type` TINYINT NOT NULL DEFAULT 0,
  `res_price` INT NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_open_rank_rewards` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `begin_rank` INT NOT NULL DEFAULT 0,
  `end_rank` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_power_suppress` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `min_param` INT NOT NULL DEFAULT 0,
  `max_param` INT NOT NULL DEFAULT 0,
  `min_value` INT NOT NULL DEFAULT 0,
  `max_value` INT NOT NULL DEFAULT 0,
  `attr1` TEXT,
  `attr2` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_practice_journal_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `open_id` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `targets` TEXT,
  `rewards` TEXT,
  `receive` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_preach_area` (
  `id` INT NOT NULL DEFAULT 0,
  `pos` INT NOT NULL DEFAULT 0,
  `goods_consume` TEXT,
  `res_consume` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_privilege_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `price_type` TINYINT NOT NULL DEFAULT 0,
  `price` DOUBLE NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `time` INT NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_privilege_rule` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `benefit_code` INT NOT NULL DEFAULT 0,
  `benefit_value` INT NOT NULL DEFAULT 0,
  `param` TEXT,
  `des` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_questionnaire` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `day_num` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_random_name` (
  `id` INT NOT NULL DEFAULT 0,
  `surname` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_rank` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `max_num` INT NOT NULL DEFAULT 0,
  `open_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_rank_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recharge` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `sycee_type` TINYINT NOT NULL DEFAULT 0,
  `sycee` INT NOT NULL DEFAULT 0,
  `extra_sycee_type` TINYINT NOT NULL DEFAULT 0,
  `extra_sycee` INT NOT NULL DEFAULT 0,
  `multiple` INT NOT NULL DEFAULT 0,
  `title` TEXT,
  `vip_exp` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recharge_price` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `price` DOUBLE NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `product_id` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recharge_web` (
  `id` INT NOT NULL DEFAULT 0,
  `platform` TEXT,
  `type` INT NOT NULL DEFAULT 0,
  `cost_price` INT NOT NULL DEFAULT 0,
  `final_price` INT NOT NULL DEFAULT 0,
  `discount` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `item_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recharge_web_time` (
  `platform` TEXT,
  `begin_time` TEXT,
  `end_time` TEXT,
  `wechat_url` TEXT
);
CREATE TABLE `t_s_recover_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `goods_id` INT NOT NULL DEFAULT 0,
  `goods_num` INT NOT NULL DEFAULT 0,
  `max_num` INT NOT NULL DEFAULT 0,
  `price_type` TINYINT NOT NULL DEFAULT 0,
  `price` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recover_resource` (
  `id` INT NOT NULL DEFAULT 0,
  `init` INT NOT NULL DEFAULT 0,
  `max` INT NOT NULL DEFAULT 0,
  `cost_type` TINYINT NOT NULL DEFAULT 0,
  `price` TEXT,
  `amount` INT NOT NULL DEFAULT 0,
  `resource_type` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recruit` (
  `id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `type` TINYINT NOT NULL DEFAULT 0,
  `pool_type` TINYINT NOT NULL DEFAULT 0,
  `item_id` INT NOT NULL DEFAULT 0,
  `item_num` INT NOT NULL DEFAULT 0,
  `res_type` TINYINT NOT NULL DEFAULT 0,
  `res_price` INT NOT NULL DEFAULT 0,
  `cost_price` INT NOT NULL DEFAULT 0,
  `cooldown` INT NOT NULL DEFAULT 0,
  `num` INT NOT NULL DEFAULT 0,
  `upper_limit` INT NOT NULL DEFAULT 0,
  `exchange_num` INT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `quality_rates` TEXT,
  `senior_quality_rates` TEXT,
  `special_quality_rates` TEXT,
  `score` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recruit_achievement` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `kind` TINYINT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `auto_use` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recruit_addition` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  `role_rates` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recruit_pool` (
  `id` INT NOT NULL DEFAULT 0,
  `pool_type` TINYINT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `item_type` TINYINT NOT NULL DEFAULT 0,
  `item_id` INT NOT NULL DEFAULT 0,
  `item_num` INT NOT NULL DEFAULT 0,
  `item_rate` INT NOT NULL DEFAULT 0,
  `addition` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recruit_treewish` (
  `id` INT NOT NULL DEFAULT 0,
  `item_type` TINYINT NOT NULL DEFAULT 0,
  `item_id` INT NOT NULL DEFAULT 0,
  `item_num` INT NOT NULL DEFAULT 0,
  `item_rate` INT NOT NULL DEFAULT 0,
  `limit_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_recruit_treewish_role` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `value` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_resource_purchase` (
  `id` INT NOT NULL DEFAULT 0,
  `resource_id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `conditions` INT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `price` TEXT,
  `frequency` TEXT,
  `level_frequency` TEXT,
  `free_times` INT NOT NULL DEFAULT 0,
  `vip_frequency` TEXT,
  `res_type` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_resource_recoup` (
  `id` INT NOT NULL DEFAULT 0,
  `recoup_items` TEXT,
  `return_items` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_resource_type` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `canBuy` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_road_func` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `value` INT NOT NULL DEFAULT 0,
  `param` TEXT,
  `time` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_road_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `number` INT NOT NULL DEFAULT 0,
  `price_type` TINYINT NOT NULL DEFAULT 0,
  `price_num` INT NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `mission_id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_road_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `conditions` TEXT,
  `before_id` INT NOT NULL DEFAULT 0,
  `time` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `func_ids` TEXT,
  `gift_time` INT NOT NULL DEFAULT 0,
  `need_guild` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `quality_max` TINYINT NOT NULL DEFAULT 0,
  `quality_one` SMALLINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `level_up` TEXT,
  `normal_attack` INT NOT NULL DEFAULT 0,
  `skill` INT NOT NULL DEFAULT 0,
  `passive_skill` TEXT,
  `skill_heji` INT NOT NULL DEFAULT 0,
  `bondage` INT NOT NULL DEFAULT 0,
  `outline` INT NOT NULL DEFAULT 0,
  `recruit_weights` INT NOT NULL DEFAULT 0,
  `recruit_need_vip_level` INT NOT NULL DEFAULT 0,
  `best_quality` INT NOT NULL DEFAULT 0,
  `init_star_level` INT NOT NULL DEFAULT 0,
  `max_star_level` INT NOT NULL DEFAULT 0,
  `upstar_need_soul_num` TEXT,
  `soul_card_id` INT NOT NULL DEFAULT 0,
  `soul_card_num` INT NOT NULL DEFAULT 0,
  `merge_card_num` INT NOT NULL DEFAULT 0,
  `provide_exp` INT NOT NULL DEFAULT 0,
  `attribute_level` TEXT,
  `immune` TEXT,
  `effect_extra` TEXT,
  `be_effect_extra` TEXT,
  `sex` TINYINT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `on_show` TINYINT NOT NULL DEFAULT 0,
  `Anger` INT NOT NULL DEFAULT 0,
  `maxAnger` INT NOT NULL DEFAULT 0,
  `genius` INT NOT NULL DEFAULT 0,
  `divide_advance_suite` INT NOT NULL DEFAULT 0,
  `divide_attribute_suite` INT NOT NULL DEFAULT 0,
  `divide_comm_suite` INT NOT NULL DEFAULT 0,
  `divide_exp_suite` INT NOT NULL DEFAULT 0,
  `divide_sort` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_array_recommend` (
  `id` INT NOT NULL DEFAULT 0,
  `role_id` TEXT,
  `reward` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_books` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `attributes` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_books_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_boss` (
  `id` INT NOT NULL DEFAULT 0,
  `attr_id` INT NOT NULL DEFAULT 0,
  `formation` TEXT,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `buff_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_boss_grade` (
  `id` INT NOT NULL DEFAULT 0,
  `attr_id` INT NOT NULL DEFAULT 0,
  `min_value` BIGINT NOT NULL DEFAULT 0,
  `max_value` BIGINT NOT NULL DEFAULT 0,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_formation` (
  `type` TINYINT NOT NULL DEFAULT 0,
  `formation_type` INT NOT NULL DEFAULT 0,
  `conditions` TEXT,
  `mercenary` TINYINT(1) NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_role_fund` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `collects` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_leitaiboss` (
  `id` INT NOT NULL DEFAULT 0,
  `cycle` INT NOT NULL DEFAULT 0,
  `attr_id` INT NOT NULL DEFAULT 0,
  `recommend_role` TEXT,
  `formation` TEXT,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  `buff_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_leitaiboss_grade` (
  `id` INT NOT NULL DEFAULT 0,
  `attr_id` INT NOT NULL DEFAULT 0,
  `min_value` BIGINT NOT NULL DEFAULT 0,
  `max_value` BIGINT NOT NULL DEFAULT 0,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_practice` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `power` BIGINT NOT NULL DEFAULT 0,
  `success_rete` INT NOT NULL DEFAULT 0,
  `level_limit` INT NOT NULL DEFAULT 0,
  `recover_time` INT NOT NULL DEFAULT 0,
  `attr` TEXT,
  `base_attr` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_practice_addition` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  `rewards` INT NOT NULL DEFAULT 0,
  `des` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_practice_arcanum_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `before_id` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_num` INT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `name` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_practice_base` (
  `id` INT NOT NULL DEFAULT 0,
  `grass` TEXT,
  `panacea_num` INT NOT NULL DEFAULT 0,
  `drug` INT NOT NULL DEFAULT 0,
  `toner_num` INT NOT NULL DEFAULT 0,
  `toner` INT NOT NULL DEFAULT 0,
  `toner_rewards` TEXT,
  `reiki` INT NOT NULL DEFAULT 0,
  `absorb` INT NOT NULL DEFAULT 0,
  `section` TEXT,
  `recover_time` INT NOT NULL DEFAULT 0,
  `drug_rate` TEXT,
  `toner_rate` TEXT,
  `hangup_addition` INT NOT NULL DEFAULT 0,
  `toner_recover_time` INT NOT NULL DEFAULT 0,
  `drug_rewards` TEXT,
  `thunder_rates` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_practice_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `good_id` INT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `power` INT NOT NULL DEFAULT 0,
  `power_effect` TEXT,
  `resolve` TEXT,
  `success_rete` INT NOT NULL DEFAULT 0,
  `recover_time_reduce` INT NOT NULL DEFAULT 0,
  `recover_time` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_reborn` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `reborn_quality` TINYINT NOT NULL DEFAULT 0,
  `reward` TEXT,
  `return_quality` INT NOT NULL DEFAULT 0,
  `return_number` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_talent` (
  `id` INT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `quality_level` TINYINT NOT NULL DEFAULT 0,
  `card_num` TEXT,
  `expression` TEXT,
  `type` INT NOT NULL DEFAULT 0,
  `skillid` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_role_train` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `quality_level` TINYINT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `streng_then` FLOAT NOT NULL DEFAULT 0,
  `param1` INT NOT NULL DEFAULT 0,
  `param2` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_sensitive_words` (
  `content` TEXT,
  `type` TINYINT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_sensitive_words_number` (
  `content` TEXT
);
CREATE TABLE `t_s_share_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_value` INT NOT NULL DEFAULT 0,
  `progress` INT NOT NULL DEFAULT 0,
  `reset` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_share_score_shop` (
  `id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `limit_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_shop` (
  `id` INT NOT NULL DEFAULT 0,
  `flush_cycle` INT NOT NULL DEFAULT 0,
  `flush_price` TEXT,
  `flush_num` INT NOT NULL DEFAULT 0,
  `flush_max` INT NOT NULL DEFAULT 0,
  `open_type` INT NOT NULL DEFAULT 0,
  `open_condition` INT NOT NULL DEFAULT 0,
  `open_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_shop_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `shop_id` INT NOT NULL DEFAULT 0,
  `res_type` TINYINT NOT NULL DEFAULT 0,
  `res_id` INT NOT NULL DEFAULT 0,
  `res_num` INT NOT NULL DEFAULT 0,
  `goods_type` TINYINT NOT NULL DEFAULT 0,
  `goods_id` INT NOT NULL DEFAULT 0,
  `goods_num` INT NOT NULL DEFAULT 0,
  `goods_pos` INT NOT NULL DEFAULT 0,
  `buy_num` INT NOT NULL DEFAULT 0,
  `begin_level` INT NOT NULL DEFAULT 0,
  `end_level` INT NOT NULL DEFAULT 0,
  `stage_type` INT NOT NULL DEFAULT 0,
  `begin_stage` INT NOT NULL DEFAULT 0,
  `end_stage` INT NOT NULL DEFAULT 0,
  `vip_level` TINYINT NOT NULL DEFAULT 0,
  `contract` TINYINT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `adventure_level` SMALLINT NOT NULL DEFAULT 0,
  `zhekou` TEXT,
  `unlock_type` INT NOT NULL DEFAULT 0,
  `unlock_stage` SMALLINT NOT NULL DEFAULT 0,
  `season` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_awake` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `attribute` INT NOT NULL DEFAULT 0,
  `num1` INT NOT NULL DEFAULT 0,
  `num2` INT NOT NULL DEFAULT 0,
  `num3` INT NOT NULL DEFAULT 0,
  `num4` INT NOT NULL DEFAULT 0,
  `num5` INT NOT NULL DEFAULT 0,
  `num6` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_intensify` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `num1` INT NOT NULL DEFAULT 0,
  `num2` INT NOT NULL DEFAULT 0,
  `num3` INT NOT NULL DEFAULT 0,
  `num4` INT NOT NULL DEFAULT 0,
  `num5` INT NOT NULL DEFAULT 0,
  `num6` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_note_spell` (
  `level` INT NOT NULL DEFAULT 0,
  `spell_id` INT NOT NULL DEFAULT 0,
  `target_id` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_skybook_soul` (
  `id` INT NOT NULL DEFAULT 0,
  `base_attr` TEXT,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `advance` SMALLINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_soul_advance_breach` (
  `id` INT NOT NULL DEFAULT 0,
  `advance` SMALLINT NOT NULL DEFAULT 0,
  `items` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_soul_advance_exp` (
  `id` INT NOT NULL DEFAULT 0,
  `advance` SMALLINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_soul_halo_up` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `pos_level` SMALLINT NOT NULL DEFAULT 0,
  `number` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_soul_note` (
  `id` INT NOT NULL DEFAULT 0,
  `pos` TINYINT NOT NULL DEFAULT 0,
  `up_attr1` TEXT,
  `unlock` TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_skybook_soul_note_consume` (
  `id` INT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `consume` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_smile` (
  `id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_spell` (
  `id` INT NOT NULL DEFAULT 0,
  `type` TINYINT NOT NULL DEFAULT 0,
  `hidden_skill` TINYINT NOT NULL DEFAULT 0,
  `target_type` TINYINT NOT NULL DEFAULT 0,
  `target_sex` TINYINT NOT NULL DEFAULT 0,
  `trigger_anger` SMALLINT NOT NULL DEFAULT 0,
  `trigger_round` TEXT,
  `cool_time` INT NOT NULL DEFAULT 0,
  `effect` TINYINT NOT NULL DEFAULT 0,
  `trigger_rate` SMALLINT NOT NULL DEFAULT 0,
  `quality_level` TINYINT NOT NULL DEFAULT 0,
  `buff_formula` TINYINT NOT NULL DEFAULT 0,
  `uplevel_cost` INT NOT NULL DEFAULT 0,
  `target_num` TEXT,
  `attr_add` TEXT,
  `attr_add_absolute` TEXT,
  `effect_value` TEXT,
  `special_num` INT NOT NULL DEFAULT 0,
  `effect_rate` TEXT,
  `trigger_hp` TEXT,
  `buff_hurt` INT NOT NULL DEFAULT 0,
  `extra_hurt` FLOAT NOT NULL DEFAULT 0,
  `outside` FLOAT NOT NULL DEFAULT 0,
  `inside` FLOAT NOT NULL DEFAULT 0,
  `ice` FLOAT NOT NULL DEFAULT 0,
  `fire` FLOAT NOT NULL DEFAULT 0,
  `poison` FLOAT NOT NULL DEFAULT 0,
  `blood_max` FLOAT NOT NULL DEFAULT 0,
  `buff_id` INT NOT NULL DEFAULT 0,
  `buff_targetnum` TEXT,
  `buff_rate` TEXT,
  `power_zhanli` INT NOT NULL DEFAULT 0,
  `immune` TEXT,
  `hurt_type` TINYINT NOT NULL DEFAULT 0,
  `effect_extra` TEXT,
  `be_effect_extra` TEXT,
  `extra_buffid` INT NOT NULL DEFAULT 0,
  `extra_targe_type` TINYINT NOT NULL DEFAULT 0,
  `extra_buff_targetnum` TINYINT NOT NULL DEFAULT 0,
  `extra_buff_rate` TEXT,
  `extra_buff_formula` TINYINT NOT NULL DEFAULT 0,
  `trigger_hurtType` TINYINT NOT NULL DEFAULT 0,
  `triggerSkill_rate` TEXT,
  `trigger_skill_round` TEXT,
  `triggerSkill` INT NOT NULL DEFAULT 0,
  `effect_triger` TEXT,
  `anger_add` INT NOT NULL DEFAULT 0,
  `is_atk_count` TINYINT NOT NULL DEFAULT 0,
  `replace_skill_id` INT NOT NULL DEFAULT 0,
  `heji_skill_id` INT NOT NULL DEFAULT 0,
  `jiyou_id` INT NOT NULL DEFAULT 0,
  `outline_type` INT NOT NULL DEFAULT 0,
  `type_time` TINYINT NOT NULL DEFAULT 0,
  `xuli` INT NOT NULL DEFAULT 0,
  `halo` TINYINT NOT NULL DEFAULT 0,
  `attr_fight` TEXT,
  `Anger` INT NOT NULL DEFAULT 0,
  `maxAnger` INT NOT NULL DEFAULT 0,
  `sex_params` TEXT,
  `hold_value` TEXT,
  `target_buff_type` TINYINT NOT NULL DEFAULT 0,
  `target_buff_value` TEXT,
  `target_select_type` TEXT,
  `target_buff_num` INT NOT NULL DEFAULT 0,
  `params` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_spell_attribute` (
  `level` SMALLINT NOT NULL DEFAULT 0,
  `attr_add_1` INT NOT NULL DEFAULT 0,
  `attr_add_2` INT NOT NULL DEFAULT 0,
  `attr_add_3` INT NOT NULL DEFAULT 0,
  `attr_add_4` INT NOT NULL DEFAULT 0,
  `attr_add_5` INT NOT NULL DEFAULT 0,
  `attr_add_6` INT NOT NULL DEFAULT 0,
  `attr_add_7` INT NOT NULL DEFAULT 0,
  `attr_add_8` INT NOT NULL DEFAULT 0,
  `attr_add_9` INT NOT NULL DEFAULT 0,
  `attr_add_10` INT NOT NULL DEFAULT 0,
  `attr_add_11` INT NOT NULL DEFAULT 0,
  `attr_add_12` INT NOT NULL DEFAULT 0,
  `attr_add_13` INT NOT NULL DEFAULT 0,
  `attr_add_14` INT NOT NULL DEFAULT 0,
  `attr_add_15` INT NOT NULL DEFAULT 0,
  `effect_value` INT NOT NULL DEFAULT 0,
  `extra_hurt` INT NOT NULL DEFAULT 0,
  `power` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_spirit_level` (
  `id` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `role_limit` INT NOT NULL DEFAULT 0,
  `items` TEXT,
  `attr` TEXT,
  `base_attr` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `soul_level` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_spirit_soul_level` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `items` TEXT,
  `spell_id` INT NOT NULL DEFAULT 0,
  `attr` TEXT,
  `base_attr` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_spirit_soul_spell` (
  `id` INT NOT NULL DEFAULT 0,
  `level` INT NOT NULL DEFAULT 0,
  `spell_id` INT NOT NULL DEFAULT 0,
  `order_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `attr_type` INT NOT NULL DEFAULT 0,
  `attr` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_stage_data` (
  `id` INT NOT NULL DEFAULT 0,
  `stagename` TEXT,
  `mapid` INT NOT NULL DEFAULT 0,
  `stageid` INT NOT NULL DEFAULT 0,
  `npc` TEXT,
  `money` INT NOT NULL DEFAULT 0,
  `exp` INT NOT NULL DEFAULT 0,
  `role_exp` INT NOT NULL DEFAULT 0,
  `drop` TEXT,
  `type` TINYINT NOT NULL DEFAULT 0,
  `reqiure_level` SMALLINT NOT NULL DEFAULT 0,
  `hangup_money` INT NOT NULL DEFAULT 0,
  `hangup_exp` INT NOT NULL DEFAULT 0,
  `hangup_role_exp` INT NOT NULL DEFAULT 0,
  `hangup_drop` TEXT,
  `experience_online_time` INT NOT NULL DEFAULT 0,
  `experience_event_max` INT NOT NULL DEFAULT 0,
  `recommend_power` BIGINT NOT NULL DEFAULT 0,
  `practice_id` INT NOT NULL DEFAULT 0,
  `state_num` INT NOT NULL DEFAULT 0,
  `state_practice_id` INT NOT NULL DEFAULT 0,
  `state_practice_add` INT NOT NULL DEFAULT 0,
  `event_type` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_stage_mapinfo` (
  `id` INT NOT NULL DEFAULT 0,
  `name` TEXT,
  `map_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_target_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `target` INT NOT NULL DEFAULT 0,
  `target_chapter` INT NOT NULL DEFAULT 0,
  `reward` TEXT,
  `kind` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_unit_exp` (
  `lv` SMALLINT NOT NULL DEFAULT 0,
  `player_exp` INT NOT NULL DEFAULT 0,
  `consume` TEXT,
  `break_type` TINYINT NOT NULL DEFAULT 0,
  `break_level` INT NOT NULL DEFAULT 0,
  `break_consume` TEXT,
  `preach_pos` INT NOT NULL DEFAULT 0,
  `rewards` TEXT
);
CREATE TABLE `t_s_unlimit_recruit` (
  `id` INT NOT NULL DEFAULT 0,
  `week` INT NOT NULL DEFAULT 0,
  `start_day` INT NOT NULL DEFAULT 0,
  `end_day` INT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `recruit_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_vip` (
  `id` INT NOT NULL DEFAULT 0,
  `recharge` INT NOT NULL DEFAULT 0,
  `reward` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_vip_rule` (
  `id` INT NOT NULL DEFAULT 0,
  `vip_level` INT NOT NULL DEFAULT 0,
  `benefit_code` INT NOT NULL DEFAULT 0,
  `benefit_value` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_week_month_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `week_start` INT NOT NULL DEFAULT 0,
  `week_end` INT NOT NULL DEFAULT 0,
  `stage_id` INT NOT NULL DEFAULT 0,
  `condition` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `price_type` INT NOT NULL DEFAULT 0,
  `price` DOUBLE NOT NULL DEFAULT 0,
  `pay_num` INT NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `vip_show` INT NOT NULL DEFAULT 0,
  `icon` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_weekend_carnival` (
  `id` INT NOT NULL DEFAULT 0,
  `week` INT NOT NULL DEFAULT 0,
  `sub_type` TINYINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `addition` INT NOT NULL DEFAULT 0,
  `param` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_whole_practice_mission` (
  `id` INT NOT NULL DEFAULT 0,
  `day` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `target_type` INT NOT NULL DEFAULT 0,
  `target_value` INT NOT NULL DEFAULT 0,
  `target_parma1` INT NOT NULL DEFAULT 0,
  `target_parma2` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_whole_practice_reward` (
  `id` INT NOT NULL DEFAULT 0,
  `score` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_wine_battle` (
  `role_id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `consume` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0
);
CREATE TABLE `t_s_world_boss` (
  `id` INT NOT NULL DEFAULT 0,
  `formation` TEXT,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  `buff_id` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_world_boss_grade` (
  `id` INT NOT NULL DEFAULT 0,
  `name` INT NOT NULL DEFAULT 0,
  `week` INT NOT NULL DEFAULT 0,
  `grade` INT NOT NULL DEFAULT 0,
  `min_value` BIGINT NOT NULL DEFAULT 0,
  `max_value` BIGINT NOT NULL DEFAULT 0,
  `base_attribute` TEXT,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `rewards` TEXT,
  `drops` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xiaoyao_gift` (
  `id` INT NOT NULL DEFAULT 0,
  `rewards` TEXT,
  `price_type` INT NOT NULL DEFAULT 0,
  `price` DOUBLE NOT NULL DEFAULT 0,
  `recharge_id` INT NOT NULL DEFAULT 0,
  `time` INT NOT NULL DEFAULT 0,
  `limit_num` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan` (
  `id` INT NOT NULL DEFAULT 0,
  `difficalty` TINYINT NOT NULL DEFAULT 0,
  `min_stage` SMALLINT NOT NULL DEFAULT 0,
  `max_stage` SMALLINT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `layer` INT NOT NULL DEFAULT 0,
  `pos` TINYINT NOT NULL DEFAULT 0,
  `events` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan_buff` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `outline` TINYINT NOT NULL DEFAULT 0,
  `replace` TINYINT NOT NULL DEFAULT 0,
  `attribute_type` INT NOT NULL DEFAULT 0,
  `isrepeat` TINYINT NOT NULL DEFAULT 0,
  `target_type` TINYINT NOT NULL DEFAULT 0,
  `spell_id` INT NOT NULL DEFAULT 0,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `rate` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan_chapter` (
  `id` INT NOT NULL DEFAULT 0,
  `difficalty` TINYINT NOT NULL DEFAULT 0,
  `min_stage` INT NOT NULL DEFAULT 0,
  `max_stage` INT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `extra_rewards` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan_goods` (
  `id` INT NOT NULL DEFAULT 0,
  `difficalty` TINYINT NOT NULL DEFAULT 0,
  `chapter` INT NOT NULL DEFAULT 0,
  `res_type` TINYINT NOT NULL DEFAULT 0,
  `res_num` INT NOT NULL DEFAULT 0,
  `goods_type` TINYINT NOT NULL DEFAULT 0,
  `goods_id` INT NOT NULL DEFAULT 0,
  `goods_num` INT NOT NULL DEFAULT 0,
  `min_stage` INT NOT NULL DEFAULT 0,
  `max_stage` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan_npc` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `buffs` TEXT,
  `rewards` TEXT,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  `power` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan_npc_array` (
  `id` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `min_stage` INT NOT NULL DEFAULT 0,
  `max_stage` INT NOT NULL DEFAULT 0,
  `npcs` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan_npc_data` (
  `id` INT NOT NULL DEFAULT 0,
  `outline` TINYINT NOT NULL DEFAULT 0,
  `level` SMALLINT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `spell_level` SMALLINT NOT NULL DEFAULT 0,
  `attribute` TEXT,
  `effect_extra` TEXT,
  `be_effect_extra` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `t_s_xuanyuan_robot` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `role_id` INT NOT NULL DEFAULT 0,
  `attr_ratio` INT NOT NULL DEFAULT 0,
  `rate` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `v_s_destiny_grid` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `kind` TINYINT NOT NULL DEFAULT 0,
  `outline` TINYINT NOT NULL DEFAULT 0,
  `base_attribute` TEXT,
  `extra_attribute` TEXT,
  `random_camp` TINYINT NOT NULL DEFAULT 0,
  `camp_attribute` INT NOT NULL DEFAULT 0,
  `camp` TINYINT NOT NULL DEFAULT 0,
  `suit_id` INT NOT NULL DEFAULT 0,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  PRIMARY KEY (`id`)
);
CREATE TABLE `v_s_equip` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `kind` TINYINT NOT NULL DEFAULT 0,
  `base_attribute` TEXT,
  `extra_attribute` TEXT,
  `extra_up` TEXT,
  `level_grow` TEXT,
  `awake_level` SMALLINT NOT NULL DEFAULT 0,
  `awake_id` INT NOT NULL DEFAULT 0,
  `awake_consume` TEXT,
  `awake_star` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);
CREATE TABLE `v_s_skybook` (
  `id` INT NOT NULL DEFAULT 0,
  `quality` TINYINT NOT NULL DEFAULT 0,
  `outline` TINYINT NOT NULL DEFAULT 0,
  `base_attr` TEXT,
  `spell_ids` TEXT,
  `up_attr2` TEXT,
  `level_up` TEXT,
  `percent` INT NOT NULL DEFAULT 0,
  `effect_active` TEXT,
  `effect_passive` TEXT,
  `power` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
);

-- The tables the operator tool (GameUtil, com.weldavan.tool.GenerateUtil) writes the constant
-- classes from: one row per constant, id its value, name its name (empty: TYPE + id), des its
-- comment; close marks a switch off by default; t_s_type holds the type names per type.
CREATE TABLE `t_s_error_code` (`id` INT NOT NULL DEFAULT 0, `name` TEXT, `des` TEXT, PRIMARY KEY (`id`));
CREATE TABLE `t_s_opera_code` (`id` INT NOT NULL DEFAULT 0, `name` TEXT, `des` TEXT, PRIMARY KEY (`id`));
CREATE TABLE `t_s_switch` (`id` INT NOT NULL DEFAULT 0, `name` TEXT, `des` TEXT, `close` TINYINT(1) NOT NULL DEFAULT 0, PRIMARY KEY (`id`));
CREATE TABLE `t_s_channel_switch` (`id` INT NOT NULL DEFAULT 0, `name` TEXT, `des` TEXT, `close` TINYINT(1) NOT NULL DEFAULT 0, PRIMARY KEY (`id`));
CREATE TABLE `t_s_group` (`id` INT NOT NULL DEFAULT 0, `name` TEXT, `des` TEXT, PRIMARY KEY (`id`));
CREATE TABLE `t_s_activity_type` (`id` INT NOT NULL DEFAULT 0, `name` TEXT, `des` TEXT, PRIMARY KEY (`id`));
CREATE TABLE `t_s_type` (`id` INT NOT NULL DEFAULT 0, `type` INT NOT NULL DEFAULT 0, `name` TEXT, `des` TEXT, PRIMARY KEY (`id`, `type`));

-- The constants without which ConstantConfigProvider.init() stops (each holder after the failing
-- one stays unset): the keys read as a map and dereferenced, the pair lists parsed with
-- Integer.valueOf, tower.guildintegral parsed as text, and head.beginning.frame, whose first icon
-- the first start and every new player get. The values are the smallest that parse; a try of a
-- feature brings its own design data.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('head.beginning.frame', 0, '1'),
('equip.camp.rate', 0, '0_100'),
('destiny.equip.camp.rate', 0, '0_100'),
('role.practice.chongyuan.fail.rate', 0, '1_0'),
('role.practice.medicine.num.addition', 0, '0_0'),
('role.practice.medicine.consume.reduce', 0, '0_0'),
('adventure.extra.mission.quality.rate', 0, '1_100'),
('castor.orange.nums', 0, '10_1'),
('castor.purple.limit.nums', 0, '10_1'),
('recruit.simple.purple.num', 0, '10_1'),
('unlimit.recruit.simple.purple.num', 0, '10_1'),
('tower.guildintegral', 0, '0');

-- VipConfigProvider.calculateVipLevel, run at every login, needs a level whose recharge is at most
-- the player's VIP exp once that exp is 1 or more.
INSERT INTO `t_s_vip` (`id`, `recharge`, `reward`) VALUES (0, 0, '');

-- PlayerRolePracticeProvider.newInstance, run for every new player at its first login, reads the
-- practice base of id 1 (that of practice type 1; drug: how many pills of type 1 its realm takes).
-- Its other values serve practice (Part B): one herb a pill, two toner collections of 100
-- (drop group 224001 in the extra slot), and one thunder strike of one and a half times the player's power.
INSERT INTO `t_s_role_practice_base` (`id`, `drug`, `panacea_num`, `toner_num`, `toner`, `toner_rewards`, `section`, `drug_rate`, `toner_rate`, `thunder_rates`) VALUES
(1, 1, 1, 2, 100, '224001', '1,15000,15000', '1_100', '1_100', '1');

-- ================================================================================================
-- The design data of the features, in parts by area. Each feature's rows follow its comment
-- line.
-- ================================================================================================

-- ==== Heroes every feature may use ====
-- Two plain heroes (10001, 10002): the role-level constants, spell level 1, each hero's attack spell. Hero 10001 may
-- rise to quality 2 (hero growth), so the level constants name quality 2 too; the client's levels let a quality-15 hero
-- reach 101 past the travel strongholds' breach (Part C).
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('role.exp.level.client', 0, '1_100|2_100|15_101'),
('role.exp.level.server', 0, '1_100|2_100'),
('role.pack.init.num', 100, '');
INSERT INTO `t_s_spell_attribute` (`level`, `effect_value`, `extra_hurt`, `power`) VALUES (1, 1, 1, 1);
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`) VALUES
(10001, 1, 1, '1', '1_10000'),
(10002, 1, 1, '1', '1_10000');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`) VALUES
(10001, 1, 2, '1_5000|2_500|3_100|4_100', '1_10', 10001, 10001),
(10002, 1, 1, '1_5000|2_500|3_100|4_100', '1_10', 10002, 10002);

-- ==== Rankings every feature updates ====
-- The ranking lists RankProvider builds (levels, power, hero quality/power/count, practice, stages,
-- climb, arena, continuous stages).
INSERT INTO `t_s_rank` (`id`, `type`, `max_num`) VALUES
(101, 1, 100), (102, 1, 100), (103, 1, 100), (104, 1, 100), (105, 1, 100), (106, 1, 100),
(201, 2, 100), (202, 2, 100), (203, 2, 100), (221, 2, 100);

-- ==== Part A: the start, a new player's registration and login, "Session & account" ====
-- Registration: the resources every new player gets, and the head frame it starts with (trigger 0, the default frame 1).
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('regist.rewards', 0, '3_0_1000');
INSERT INTO `t_s_head_pic_frame` (`id`, `gain_type`, `time`, `trigger_type`) VALUES (1, 1, 0, 0);

-- Titles: one title for the first places of the level ranking, one for those of the power ranking.
INSERT INTO `t_s_designation` (`id`, `type`, `target_type`, `param1`, `param2`) VALUES
(100001, 1, 101, 1, 100),
(100002, 1, 102, 1, 100);

-- ==== Part B: "Heroes & growth" ====
-- Hero growth: levels 1-3 (spell level 1 at each), levels 2-3 for coin, hero 10001 to quality 2 for a copy, wash, reborn, hero slots, decompose, a camp-7 hero to link,
-- and the mails of heroes past the slots and of a camp-7 hero's returns.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1102, 0, 0, 0), (4401, 0, 0, 0), (4402, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (102, ''), (103, ''), (108, '');
INSERT INTO `t_s_unit_exp` (`lv`, `player_exp`, `consume`, `break_level`) VALUES (1, 100, '', 1), (2, 100, '3_0_100', 1), (3, 200, '3_0_100', 1);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('role.quality.limits', 0, '2_1_1'),
('role.pack.buy.num', 10, ''),
('role.pack.buy.sycee', 10, ''),
('role.pack.limit.num', 120, ''),
('role.wash.return.ratio', 10000, ''),
('role.reborn.quality.min', 2, ''),
('role.reborn.quality.max', 2, ''),
('role.resolve.fate.number', 7, '');
INSERT INTO `t_s_role_talent` (`id`, `role_id`, `quality`, `quality_level`, `card_num`) VALUES (211001, 10001, 1, 1, '0_0_1_1');
INSERT INTO `t_s_role_reborn` (`id`, `type`, `quality`) VALUES (211001, 0, 2);
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`) VALUES (211001, 1, 1, '1', '1_10000');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`, `camp`) VALUES
(211001, 1, 1, '1_5000|2_500|3_100|4_100', '1_10', 211001, 211001, 7);

-- Hero codex, stories & memoirs: codex levels and count bonuses, a codex reward (blue hero 212001), story (10 sycee, 20 for a
-- hero above quality 2), memoir, recommendation.
INSERT INTO `t_s_role_books` (`id`, `type`, `role_id`, `camp`, `level`, `attributes`) VALUES
(212001, 1, 10001, 0, 1, '1_10'), (212002, 1, 10001, 0, 2, '1_20'), (212003, 2, 0, 0, 1, '1_10'), (212004, 2, 0, 0, 2, '1_20');
INSERT INTO `t_s_role_books_reward` (`id`, `before_id`, `camp`, `number`, `rewards`) VALUES (212001, 0, 0, 1, '3_0_10');
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`) VALUES (212001, 1, 1, '1', '1_10000');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`) VALUES
(212001, 2, 2, '1_5000|2_500|3_100|4_100', '1_10', 212001, 212001);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('role.collect.sycee.blue', 10, ''),
('role.collect.sycee.purple', 20, ''),
('role.memoir.rewards', 0, '3_0_10');
INSERT INTO `t_s_memoir` (`id`, `type`, `target_type`, `target_param`) VALUES (212001, 3, 0, 10001);
INSERT INTO `t_s_role_array_recommend` (`id`, `role_id`, `reward`) VALUES (212001, '10001,10002', '3_0_10');

-- Formation: a hero whose joint (bondage) spell pairs it with hero 10001.
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`) VALUES (213001, 1, 1, '1', '1_10000');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`, `bondage`) VALUES
(213001, 1, 1, '1_5000|2_500|3_100|4_100', '1_10', 213001, 213001, 10001);

-- Use items: a choice pack of two goods, and the mail of goods past their upper limit.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1101, 0, 0, 0);
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `upper_limit`) VALUES (215001, 9, 4, 999), (215002, 2, 0, 999), (215003, 2, 0, 999);
INSERT INTO `t_s_goods_gift_pack` (`id`, `goods`, `select_count`) VALUES (215001, '1_215002_2|1_215003_1', 1);

-- Equipment: a piece enhanced and recast for coin, advanced by feeding it another, awakened into a second piece.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (105, ''), (117, ''), (138, '');
INSERT INTO `t_s_road_func` (`id`, `type`, `value`, `time`) VALUES (216020, 127, 0, 0);
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `upper_limit`, `provide_exp`) VALUES (216001, 1, 0, 999, 20), (216002, 1, 0, 999, 20);
INSERT INTO `v_s_equip` (`id`, `quality`, `kind`, `base_attribute`, `level_grow`, `awake_id`, `awake_consume`) VALUES
(216001, 9, 1, '1_10', '1', 216002, '3_0_10'), (216002, 9, 1, '1_20', '1', 0, '');
INSERT INTO `t_s_equip_advance` (`id`, `advance`, `level`, `exp6`) VALUES (216001, 0, 1, 10), (216002, 0, 2, 10);
INSERT INTO `t_s_equip_intensify` (`id`, `quality`, `level`, `res_num`) VALUES (216001, 9, 1, '3_0_10'), (216002, 9, 2, '3_0_10');
INSERT INTO `t_s_equip_intensify_open` (`level`, `practice_id`) VALUES (100, 1);
INSERT INTO `t_s_equip_recast_level` (`id`, `equip_quality`, `quality`, `level`, `consumes`, `rate`) VALUES
(216001, 9, 1, 0, '3_0_10', '1_100'), (216002, 9, 1, 1, '3_0_10', '1_100');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('equip.recast.quality.pos', 0, '1_0');

-- Sky books: a book to wear, enhanced and awakened with its goods, reborn into them, its spell refined again for an ingot while
-- the free refining cools down; the soul advanced and breached, a note lifting its spell.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (129, ''), (143, ''), (185, '');
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`) VALUES (217001, 1, 1, '1', '1_10000');
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `quality`, `upper_limit`, `provide_exp`) VALUES (217001, 4, 1, 1, 999, 0), (217010, 2, 0, 0, 999, 10), (217020, 2, 0, 0, 999, 10), (217030, 2, 0, 1, 999, 0);
INSERT INTO `v_s_skybook` (`id`, `quality`, `base_attr`, `spell_ids`, `up_attr2`, `level_up`) VALUES (217001, 1, '1_10', '217001', '1_1', '1_1');
INSERT INTO `t_s_skybook_intensify` (`id`, `level`, `num1`) VALUES (217001, 1, 10), (217002, 2, 10);
INSERT INTO `t_s_skybook_awake` (`id`, `level`, `num1`) VALUES (217001, 1, 1), (217002, 2, 1);
INSERT INTO `t_s_skybook_soul_advance_exp` (`id`, `advance`, `level`, `exp`) VALUES (217001, 0, 1, 10), (217002, 0, 2, 10);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('skybook.intensify.goodsid', 0, '217010'), ('skybook.reborn.item', 217010, ''),
('skybook.soul.advance.goodsid', 0, '217020'), ('skybook.quality.goods1', 217030, ''), ('skyBook.refining.spell.sycee', 0, '4_0_1');
INSERT INTO `t_s_skybook_soul_note` (`id`, `pos`, `up_attr1`, `unlock`) VALUES (217001, 1, '1_10', 0);
INSERT INTO `t_s_skybook_soul_note_consume` (`id`, `level`, `consume`) VALUES (217001, 1, '3_0_10'), (217002, 2, '3_0_10');
INSERT INTO `t_s_skybook_soul_halo_up` (`id`, `level`, `pos_level`, `number`) VALUES (217001, 2, 1, 1);
INSERT INTO `t_s_skybook_soul_advance_breach` (`id`, `advance`, `items`) VALUES (217001, 1, '3_0_10');

-- Artifacts: hero 10001's artifact (activate, upgrade, reborn; its spell one of 10001 and 10002, refined again for an ingot while
-- the free one cools down); a soul book every player holds, its advances, soul spell 218101 (spell 218101), one refining step to star 1;
-- a purple trophy (quality 4, the compass's 226002) used for 10 coins.
INSERT INTO `t_s_artifact_v2` (`id`, `role_id`, `attr_type`, `unlock`) VALUES (218001, 10001, 218001, 1);
INSERT INTO `t_s_artifact` (`id`, `role_id`, `spell_ids`) VALUES (218001, 10001, '10001|10002');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('artifact.refining.spell.sycee', 0, '4_0_1');
INSERT INTO `t_s_artifact_soul_refine` (`id`, `quality`, `star`, `rate`, `item1`, `item2`) VALUES
(218101, 0, 0, '100_1', '3_0_10', '3_0_10'), (218102, 0, 1, '100_1', '3_0_10', '3_0_10');
INSERT INTO `t_s_artifact_attr_v2` (`id`, `type`, `level`, `base_attr`, `upgrade_consume`, `quality_least`) VALUES
(218001, 218001, 0, '1_100', '3_0_10', 0), (218002, 218001, 1, '1_200', '3_0_20', 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('artifact.reborn.sycee', 0, '4_0_1'), ('artifact.decompose.resource', 0, '4_3_0_10');
INSERT INTO `t_s_artifact_soul` (`id`, `advance`, `order_id`, `item`) VALUES (218101, 1, 218101, '3_0_10');
INSERT INTO `t_s_artifact_soul_advance` (`id`, `artifact_id`, `advance`, `items`) VALUES
(218101, 218101, 1, '3_0_10'), (218102, 218101, 2, '3_0_10');
INSERT INTO `t_s_artifact_soul_level` (`id`, `advance`, `number`) VALUES (218101, 2, 1);
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`) VALUES (218101, 1, 1, '1', '1_10000');
INSERT INTO `t_s_artifact_soul_spell` (`id`, `order_id`, `artifact_id`, `level`, `item`, `init`, `divide_spell_point`, `divide_role_num`, `spell_id`) VALUES
(218101, 218101, '218101', 1, '3_0_10', 1, 3, 1, 218101), (218102, 218101, '218101', 2, '3_0_10', 0, 3, 1, 218101);

-- God ware: a god ware unlocked by ending the era side plot 219001, its soul forged a level and a stage for coin.
INSERT INTO `t_s_era_plot_mission` (`id`, `type`, `before_id`, `conditions`, `map_id`, `god_ware`, `open`) VALUES (219001, 2, 0, '2_10001', 219001, 219001, 1);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (115, '');
INSERT INTO `t_s_godware` (`id`, `base_attribute`) VALUES (219001, '1_100');
INSERT INTO `t_s_godware_soul` (`id`, `godware_id`, `stage`, `level`, `consume`, `base_attribute`) VALUES
(219001, 219001, 0, 1, '3_0_10', '1_100'), (219002, 219001, 1, 0, '3_0_10', '1_200');

-- Destiny grid: two destiny pieces of one kind, three of quality 1 composed into one.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (132, ''), (133, '');
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `upper_limit`) VALUES (220001, 12, 0, 999), (220002, 12, 0, 999);
INSERT INTO `v_s_destiny_grid` (`id`, `quality`, `kind`, `base_attribute`) VALUES (220001, 1, 1, '1_100'), (220002, 1, 1, '1_200');
INSERT INTO `t_s_destiny_grid_compose` (`id`, `quality`, `rates`, `limit_num`) VALUES (220001, 1, '0_100', '');

-- Fates: a road mission opening fates (and inlays, recasting), hero 10001's fate activated with its piece, a piece decomposed.
-- The road mission follows the road's first mission of type 3 (300094, Part C): a type has one first mission.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (155, '');
INSERT INTO `t_s_road_mission` (`id`, `type`, `conditions`, `before_id`, `time`, `rewards`, `func_ids`) VALUES (221001, 3, '108_1', 300094, 0, '', '221001|222020|216020');
INSERT INTO `t_s_road_func` (`id`, `type`, `value`, `time`) VALUES (221001, 103, 0, 0);
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `upper_limit`, `provide_exp`) VALUES (221002, 2, 0, 999, 0), (221003, 2, 0, 999, 5);
INSERT INTO `t_s_destiny_fate` (`id`, `role_id`, `quality`, `fate`, `attribute`) VALUES (221001, 10001, 1, '221002', '1_100');

-- Joint spells: the joint spell of heroes 10001 and 10002 (compose, star, level, reset, an inlay), an item two of which make one.
INSERT INTO `t_s_road_func` (`id`, `type`, `value`, `time`) VALUES (222020, 129, 0, 0);
INSERT INTO `t_s_joint_spell_fushi` (`joint_id`, `pos`, `attribute`, `consume`) VALUES (222001, 1, '1_10', '3_0_10');
INSERT INTO `t_s_joint_spell_fushi_activte` (`joint_id`, `number`, `attribute`) VALUES (222001, 1, '1_10');
INSERT INTO `t_s_joint_spell` (`id`, `frid`, `srid`, `intensify_id`, `quality`, `attribute`, `consume`) VALUES
(222001, 10001, 10002, 222001, 1, '1_100', '3_0_10');
INSERT INTO `t_s_joint_spell_star` (`id`, `joint_id`, `star`, `attribute`, `consume`) VALUES
(222001, 222001, 0, '1_10', '3_0_10'), (222002, 222001, 1, '1_20', '3_0_10');
INSERT INTO `t_s_joint_spell_intensify` (`id`, `intensify_id`, `level`, `attribute`, `consume`) VALUES
(222001, 222001, 0, '1_10', '3_0_10'), (222002, 222001, 1, '1_20', '3_0_10');
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `upper_limit`, `provide_exp`, `usable_param`) VALUES
(222010, 3, 4, 999, 2, 222011), (222011, 2, 0, 999, 0, 0);

-- Spirits: two levels of the main spirit and two of a spirit soul, the soul's reset cost.
INSERT INTO `t_s_spirit_level` (`id`, `level`, `role_limit`, `items`, `attr`, `base_attr`, `soul_level`) VALUES
(223001, 1, 0, '3_0_10', '1_100', '1_100', 2), (223002, 2, 0, '3_0_10', '1_200', '1_200', 2);
INSERT INTO `t_s_spirit_soul_level` (`id`, `type`, `level`, `items`, `spell_id`, `attr`, `base_attr`) VALUES
(223101, 1, 0, '3_0_5', 0, '1_10', '1_10'), (223102, 1, 1, '3_0_5', 0, '1_20', '1_20');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('spirit.soul.level.reset.item', 0, '3_0_1');

-- Practice (alchemy retreat): two steps of realm 1 and one of realm 2 (its base 2), a pill that adds progress (made of a herb,
-- decomposed into one), toner with one extra reward slot (mailed if left at the reset), an arcanum material and its mission (one
-- arcanum of any realm pays 10 coins), a treasure halving a thunder strike.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2701, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (175, ''), (191, ''), (193, ''), (194, ''), (195, '');
INSERT INTO `t_s_role_practice` (`id`, `type`, `kind`, `level`, `power`, `success_rete`, `level_limit`, `recover_time`, `attr`, `base_attr`) VALUES
(224001, 1, 1, 1, 0, 0, 0, 0, '1_100', '1_100'), (224002, 1, 1, 2, 500, 0, 0, 0, '1_200', '1_200'),
(224003, 2, 1, 1, 0, 0, 0, 0, '1_300', '1_300');
INSERT INTO `t_s_role_practice_base` (`id`) VALUES (2);
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `quality`, `upper_limit`) VALUES
(224101, 2, 0, 1, 999), (224102, 2, 0, 0, 999), (224103, 2, 0, 0, 999), (224104, 2, 0, 0, 999);
INSERT INTO `t_s_role_practice_goods` (`id`, `type`, `good_id`, `kind`, `power`, `power_effect`, `resolve`) VALUES
(224101, 1, 224101, 1, 500, '', '1_224102_1'), (224103, 3, 224103, 1, 100, '', ''), (224104, 4, 224104, 0, 0, '1_5000', '');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('role.practice.power.max.rate', 2, ''), ('role.practice.toner.extra.number', 1, '');
INSERT INTO `t_s_item_rate_group` (`id`, `item_type`, `drop_id`, `drop_rate`, `min_num`, `max_num`) VALUES (224001, 0, 224001, 10000, 1, 1);
INSERT INTO `t_s_item_rate` (`id`, `item_type`, `item_id`, `drop_id`, `drop_rate`, `min_num`, `max_num`) VALUES (224001, 3, 0, 224001, 10000, 10, 10);
INSERT INTO `t_s_role_practice_arcanum_mission` (`id`, `before_id`, `target_num`, `param`, `rewards`) VALUES (224001, 0, 1, 0, '3_0_10');

-- Divide (split spirit): two quality-15 heroes sharing divide suites, two branch steps, two slots for soul spell 218101 (3 of 5 points).
-- Their ids are below 1000, the code's mark of a hero whose records earn spirit coins (spirit.role.items, 1 coin per quality-15 hero).
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`) VALUES (225001, 1, 1, '1', '1_10000');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`, `camp`, `genius`,
`divide_advance_suite`, `divide_attribute_suite`, `divide_comm_suite`, `divide_exp_suite`) VALUES
(201, 15, 15, '1_5000|2_500|3_100|4_100', '1_10', 225001, 225001, 1, 90, 225001, 225001, 225001, 225001),
(202, 15, 15, '1_5000|2_500|3_100|4_100', '1_10', 225001, 225001, 1, 90, 225001, 225001, 225001, 225001);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('spirit.role.items', 0, '15_1');
INSERT INTO `t_s_divide_experience` (`id`, `suite`, `quality`, `hidden_experience`, `sun_experience`) VALUES (225001, 225001, 15, 100, 100);
INSERT INTO `t_s_divide_advance` (`id`, `suite`, `advance`, `hidden_experience`, `sun_experience`) VALUES
(225001, 225001, 1, 100, 100), (225002, 225001, 2, 100, 100);
INSERT INTO `t_s_divide_comm_advance` (`id`, `suite`, `advance_comm`, `pos_valid`, `spell_point`, `spell_order`) VALUES
(225001, 225001, 1, '1,2', 5, '');

-- Trophy compass: compass 226001 (3 draws a day, ticket 226001 sold once a day, 10 grab-the-turf points a draw) drawing goods 226002,
-- a purple trophy (listed in the server's draw records), two hot groups, two achievements.
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `quality`, `upper_limit`) VALUES (226001, 2, 0, 0, 999), (226002, 13, 1, 4, 999);
INSERT INTO `t_s_recruit` (`id`, `type`, `pool_type`, `item_id`, `item_num`, `res_type`, `res_price`, `num`, `upper_limit`, `exchange_num`, `score`) VALUES
(226001, 5, 7, 226001, 1, 4, 20, 1, 3, 1, 10);
INSERT INTO `t_s_recruit_pool` (`id`, `pool_type`, `type`, `item_type`, `item_id`, `item_num`, `item_rate`) VALUES (226001, 7, 1, 1, 226002, 1, 100);
INSERT INTO `t_s_castor_achievement` (`id`, `progress`, `rewards`) VALUES (226001, 2, '3_0_10'), (226002, 5, '3_0_10');
INSERT INTO `t_s_castor_hot_artiact` (`id`, `order_id`, `artiact_id`) VALUES (226001, 1, 226002), (226002, 2, 226002);

-- ==== Part C: "PvE" ====

-- Adventure map & stages: chapter 300001 on map 300001, whose objects 1 and 2 hold the fights of stages 1 and 2 (a new
-- player starts at stage 1), one weak monster, the timed quiz and dice events after a minute on the map, the discount
-- event that passing stage 2 brings (one sycee for 10 coins, then for 20), a memoir (300001) that the map's event 300003 lets
-- the client trigger (1042).
INSERT INTO `t_s_npc_instance` (`id`, `role_id`, `level`, `quality`, `attribute`) VALUES (300001, 10001, 1, 1, '1_10|2_1');
INSERT INTO `t_s_stage_mapinfo` (`id`, `name`, `map_id`) VALUES (300001, 'c1', 300001);
INSERT INTO `t_s_map` (`map_id`, `map_data`, `map_objects`) VALUES (300001, '', '1&3&4&300001#2&5&6&300002');
INSERT INTO `t_s_map_event` (`map_id`, `event_id`, `sub_index`, `func_type`, `sub_funcs`) VALUES
(300001, 300001, 1, 1, '11&1'),
(300001, 300002, 1, 1, '11&2'),
(300001, 300003, 1, 1, '67&300001');
INSERT INTO `t_s_memoir` (`id`) VALUES (300001);
INSERT INTO `t_s_stage_data` (`id`, `stagename`, `mapid`, `npc`, `money`, `type`, `hangup_money`, `experience_online_time`, `experience_event_max`, `event_type`) VALUES
(1, 's1', 300001, '300001', 50, 2, 7, 60, 2, 0),
(2, 's2', 300001, '300001', 50, 2, 7, 60, 2, 3);
INSERT INTO `t_s_experience_answer` (`id`, `answer`, `rewards`) VALUES
(300001, 1, '3_0_5'),
(300002, 1, '3_0_5'),
(300003, 1, '3_0_5');
INSERT INTO `t_s_experience_dice` (`id`, `rate`, `rewards`) VALUES (300001, '5000|5000', '3_0_10');
INSERT INTO `t_s_experience_discount` (`id`, `res_type`, `res_price`, `rewards`) VALUES (300001, 3, '10,20', '4_0_1');

-- Idle rewards: the stages' hang-up money (above) paid by the minute, one free fast idle a day (its privilege, type 1,
-- is the privilege 600001 sold in Part F's section).
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('hang.up.money.time', 60, ''),
('hang.up.interval.time', 3600, ''),
('hang.up.limit.time', 86400, ''),
('hang.up.fast.time', 7200, '');
INSERT INTO `t_s_recover_resource` (`id`, `init`, `max`, `cost_type`, `price`, `amount`, `resource_type`) VALUES (1, 1, 1, 4, '10', 1, 0);

-- Tower climb: towers 1 (function 116) and 2 (function 186), two layers of tower 1 and one of tower 2 with the
-- monster above, their coins, box and idle coins, their drop and idle pool (rate group 300011: a coin); the climb idle
-- (function 197) with one free fast idle a day and its privilege (type 3); the mail of the fast idles' rewards.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2605, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (116, ''), (186, ''), (197, '');
INSERT INTO `t_s_privilege_gift` (`id`, `type`) VALUES (300002, 3);
INSERT INTO `t_s_climb_unlock` (`id`, `type`, `win_layer`, `open_time`, `camp`) VALUES
(300011, 1, 0, '0', 0),
(300012, 2, 0, '0', 0);
INSERT INTO `t_s_item_rate_group` (`id`, `item_type`, `drop_id`, `drop_rate`, `min_num`, `max_num`) VALUES (300011, 0, 300011, 10000, 1, 1);
INSERT INTO `t_s_item_rate` (`id`, `item_type`, `item_id`, `drop_id`, `drop_rate`, `min_num`, `max_num`) VALUES (300011, 3, 0, 300011, 10000, 1, 1);
INSERT INTO `t_s_climb` (`id`, `type`, `layer`, `npc`, `drop`, `rewards`, `drop_resource`, `extra_drop`, `rewards_resource`, `target`) VALUES
(300011, 1, 1, '300001', '300011', '300011', '3_0_30', '3_0_15', '3_0_1', ''),
(300012, 1, 2, '300001', '300011', '300011', '3_0_30', '', '3_0_1', ''),
(300021, 2, 1, '300001', '300011', '300011', '3_0_30', '3_0_15', '3_0_1', '');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('climb.hang.up.interval.time', 60, ''),
('climb.hang.up.limit.time', 86400, ''),
('climb.hang.up.fast.time', 7200, '');
INSERT INTO `t_s_recover_resource` (`id`, `init`, `max`, `cost_type`, `price`, `amount`, `resource_type`) VALUES (2, 1, 1, 4, '10', 1, 0);
INSERT INTO `t_s_climb_fast_hangup` (`id`, `number`, `rewards`) VALUES (300011, 1, '3_0_5');
-- Open-all (3340): a server road mission after the guild boss's (510001, Part E), reached at the start, opens type 126.
INSERT INTO `t_s_road_mission` (`id`, `type`, `conditions`, `before_id`, `time`, `rewards`, `func_ids`) VALUES (300029, 1, '108_1', 510001, 0, '', '300029');
INSERT INTO `t_s_road_func` (`id`, `type`, `value`, `time`) VALUES (300029, 126, 0, 0);

-- Era expedition: the main line of era 1 (its intro plot and the plot after it) and a side plot of hero 10001, each on
-- map 300031 with its coins, whose object 1 brings hero 10001 into the party (its npc 10001: the code reads the npc id as
-- the hero's id) and object 2 offers the three buffs; the bounties of difficulty 1, one drawn at a time: the elite
-- 300141 first, then 300142 (one bounty order, with the mystery), on random map 300141 (two transmit points, object 3
-- completes mission 300141, object 4 a box bought for 10 sycee after a sweep, object 5 the mystery); one free refresh a
-- day, a one-minute sweep; the mystery of difficulty 1 (three answers, one lineup, the guessing) and its rewards (mailed
-- if left at the reset).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3701, 0, 0, 0);
INSERT INTO `t_s_era_plot_mission` (`id`, `type`, `before_id`, `target_id`, `rewards`, `conditions`, `map_id`, `open`) VALUES
(300031, 1, 0, 0, '3_0_20', '1_1', 300031, 1),
(300032, 2, 0, 0, '3_0_20', '2_10001', 300031, 1),
(300033, 1, 300031, 0, '3_0_20', '', 300031, 1);
INSERT INTO `t_s_npc_instance` (`id`, `role_id`, `level`, `quality`, `attribute`) VALUES (10001, 10001, 1, 1, '1_10|2_1');
INSERT INTO `t_s_era_buff` (`id`, `quality`, `attribute`, `attribute_type`) VALUES
(300151, 1, '1_100', 1),
(300152, 1, '2_10', 2),
(300153, 1, '3_10', 3);
INSERT INTO `t_s_map` (`map_id`, `map_data`, `map_objects`) VALUES
(300031, '', '1&1&1&300034#2&2&2&300035'),
(300141, '', '1&1&1&0&0&300141#2&9&9&0&0&300141#3&5&5&300142#4&3&3&0&0&300143#5&7&7&0&2&300144');
INSERT INTO `t_s_map_event` (`map_id`, `event_id`, `sub_index`, `func_type`, `sub_funcs`) VALUES
(300031, 300034, 1, 1, '48&10001'),
(300031, 300035, 1, 1, '16&1_100'),
(0, 300142, 1, 1, '38&300141;44&300141'),
(0, 300143, 1, 2, '9&1@15&28_0_10;14&3_0_30'),
(0, 300144, 1, 1, '14&3_0_10');
INSERT INTO `t_s_mission` (`id`, `type`, `target_type`, `target_value`, `before_id`, `rewards`, `open`) VALUES (300141, 1, 1901, 1, 0, '', 1);
INSERT INTO `t_s_era_bounty_difficulty` (`id`, `random_size`, `flush_quality`) VALUES (1, 1, 0);
INSERT INTO `t_s_era_bounty_mission` (`id`, `type`, `target_id`, `difficulty`, `quality`, `rewards`, `consume_type`, `bounty_order`, `rate`, `map_id`, `mystery_rate`) VALUES
(300141, 2, 300141, 1, 1, '3_0_20', 0, 0, 0, 300141, 0),
(300142, 1, 300141, 1, 1, '3_0_20', 13, 1, 100, 300141, 10000);
INSERT INTO `t_s_era_bounty_event_random` (`id`, `type`, `difficulty`, `quality`, `eventIds`) VALUES
(300141, 1, 0, 0, ''),
(300143, 2, 0, 0, '300143'),
(300144, 3, 0, 0, '300144');
INSERT INTO `t_s_era_random_event` (`event_id`, `object_res`, `object_type`) VALUES (300143, '', 0), (300144, '', 0);
INSERT INTO `t_s_recover_resource` (`id`, `init`, `max`, `cost_type`, `price`, `amount`, `resource_type`) VALUES (3, 1, 1, 4, '10', 1, 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('era.bounty.sweep.time', 60, '');
INSERT INTO `t_s_era_mystery` (`id`, `number`, `rewards`, `weight`) VALUES (300161, 1, '3_0_50', 100);
INSERT INTO `t_s_era_mystery_answer` (`id`, `answer`) VALUES (300161, 1), (300162, 2), (300163, 1);
INSERT INTO `t_s_era_mystery_npc_array` (`id`, `difficulty`, `npcs`, `level`, `power`) VALUES (300161, 1, '300001', 1, 10);
INSERT INTO `t_s_era_mystery_rewards` (`id`, `type`, `difficulty`, `rewards`) VALUES
(300161, 1, 1, '3_0_10'),
(300162, 2, 1, '3_0_10'),
(300163, 3, 1, '3_0_10');
-- Intro skip (3865): an event of map 300031 triggering hero 10001's memoir (212001, Part B), the hero the intro brings.
INSERT INTO `t_s_map_event` (`map_id`, `event_id`, `sub_index`, `func_type`, `sub_funcs`) VALUES (300031, 300036, 1, 1, '67&212001');

-- Xuanyuan dungeon: chapter 1 of difficulty 1 and its 50-coin reward, a fight on layer 1 and on layer 2 against one weak
-- monster, an empty event on each of layers 3 to 9 (the reward needs the ninth layer done); beside them, at place 2, a shop
-- selling a sycee for 10 coins (layer 3), robots for a player whose best hero is of quality 1, 2 or 15 (heroes 10001, 530001,
-- 201 of those qualities; layer 4) and a fight won for a pick of buffs (hp +10, layer 5). Their ids stay below 214695: a
-- robot's id is -(row id x 10000 + hero id).
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (124, '');
INSERT INTO `t_s_xuanyuan` (`id`, `difficalty`, `min_stage`, `max_stage`, `chapter`, `layer`, `pos`, `events`) VALUES
(300041, 1, 0, 30000, 1, 1, 1, '100_1_300041'),
(300042, 1, 0, 30000, 1, 2, 1, '100_1_300041'),
(300043, 1, 0, 30000, 1, 3, 1, '100_2'),
(300044, 1, 0, 30000, 1, 4, 1, '100_2'),
(300045, 1, 0, 30000, 1, 5, 1, '100_2'),
(300046, 1, 0, 30000, 1, 6, 1, '100_2'),
(300047, 1, 0, 30000, 1, 7, 1, '100_2'),
(300048, 1, 0, 30000, 1, 8, 1, '100_2'),
(300049, 1, 0, 30000, 1, 9, 1, '100_2'),
(30043, 1, 0, 30000, 1, 3, 2, '100_3'),
(30044, 1, 0, 30000, 1, 4, 2, '100_4'),
(30045, 1, 0, 30000, 1, 5, 2, '100_1_300042');
INSERT INTO `t_s_xuanyuan_chapter` (`id`, `difficalty`, `min_stage`, `max_stage`, `chapter`, `extra_rewards`) VALUES (300041, 1, 0, 30000, 1, '3_0_50');
INSERT INTO `t_s_xuanyuan_npc` (`id`, `type`, `level`, `rate`, `power`) VALUES (300041, 1, 1, 0, 100);
INSERT INTO `t_s_xuanyuan_npc` (`id`, `type`, `buffs`, `level`, `rate`, `power`) VALUES (300042, 1, '1_100', 1, 0, 100);
INSERT INTO `t_s_xuanyuan_npc_array` (`id`, `type`, `min_stage`, `max_stage`, `npcs`) VALUES (300041, 1, 0, 999999999, '10001');
INSERT INTO `t_s_xuanyuan_npc_data` (`id`, `outline`, `level`, `quality`, `spell_level`, `attribute`) VALUES (300041, 0, 1, 1, 1, '1_10|2_1');
INSERT INTO `t_s_xuanyuan_goods` (`id`, `difficalty`, `chapter`, `res_type`, `res_num`, `goods_type`, `goods_id`, `goods_num`, `rate`) VALUES
(300041, 1, 1, 3, 10, 4, 0, 1, 100);
INSERT INTO `t_s_xuanyuan_robot` (`id`, `quality`, `role_id`, `attr_ratio`, `rate`) VALUES
(300041, 1, 10001, 10000, 100),
(300042, 2, 530001, 10000, 100),
(300043, 15, 201, 10000, 100);
INSERT INTO `t_s_xuanyuan_buff` (`id`, `quality`, `attribute`, `isrepeat`, `rate`) VALUES (300041, 1, '1_10', 1, 100);
-- Points: 18 at registration and topped up to 18 by the 3-day refill, one a layer of the two chapters.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('xuanyuantai.point.limit', 18, '');
-- Chapter 2 (5389 after chapter 1's ninth layer): an empty event on each of its nine layers, its 50-coin reward.
INSERT INTO `t_s_xuanyuan` (`id`, `difficalty`, `min_stage`, `max_stage`, `chapter`, `layer`, `pos`, `events`) VALUES
(30051, 1, 0, 30000, 2, 1, 1, '100_2'),
(30052, 1, 0, 30000, 2, 2, 1, '100_2'),
(30053, 1, 0, 30000, 2, 3, 1, '100_2'),
(30054, 1, 0, 30000, 2, 4, 1, '100_2'),
(30055, 1, 0, 30000, 2, 5, 1, '100_2'),
(30056, 1, 0, 30000, 2, 6, 1, '100_2'),
(30057, 1, 0, 30000, 2, 7, 1, '100_2'),
(30058, 1, 0, 30000, 2, 8, 1, '100_2'),
(30059, 1, 0, 30000, 2, 9, 1, '100_2');
INSERT INTO `t_s_xuanyuan_chapter` (`id`, `difficalty`, `min_stage`, `max_stage`, `chapter`, `extra_rewards`) VALUES (30051, 1, 0, 30000, 2, '3_0_50');
-- Recovery goods (5393): goods 600001, which the shop of Part F sells for 5 coins.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('xuanyuantai.add.attr.goods.id', 600001, '');

-- Adventure news: level 1 with its default event (done at once), level 2 reached by it, whose refresh (one free a day)
-- brings a one-minute event; 40 coins each.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (127, '');
INSERT INTO `t_s_adventure_news` (`id`, `level`, `quality`, `number`, `total_number`, `qualitys`, `rates`) VALUES
(300051, 1, 1, 99, 99, '', ''),
(300052, 2, 1, 1, 1, '1', '1');
INSERT INTO `t_s_adventure_news_event` (`id`, `type`, `name`, `quality`, `rate`, `time`, `role_quality`, `role_quality_num`, `role_camps`, `items`) VALUES
(300051, 1, 'n', 1, 0, 0, 0, 0, '0', '3_0_40'),
(300052, 1, 'n', 1, 1, 60, 0, 0, '0', '3_0_40');
INSERT INTO `t_s_recover_resource` (`id`, `init`, `max`, `cost_type`, `price`, `amount`, `resource_type`) VALUES (7, 1, 1, 4, '10', 1, 0);

-- Travel strongholds: one master hero, two positions of 100 coins each, an hour's lock on a position its hero leaves (cleared
-- for 10 sycee an hour), and past the breach (the master at level 100) one area level more (101, 100 coins) per hero of quality 10 or more.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('preacher.number', 1, ''),
('preach.lock.cd.time', 1, ''), ('preach.clear.cd.price', 10, ''), ('preach.add.upper.limit', 1, '');
INSERT INTO `t_s_unit_exp` (`lv`, `player_exp`, `consume`, `break_level`, `break_consume`) VALUES (101, 100, '', 1, '3_0_100');
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (130, '');
INSERT INTO `t_s_preach_area` (`id`, `pos`, `goods_consume`, `res_consume`) VALUES
(300061, 1, '', '3_0_100'),
(300062, 2, '', '3_0_100');

-- Continuous stages: difficulty 1 for every stage, its stages 1 and 2 (yin and yang against the monster above), the
-- pass box and the one-star box, a period of seven days.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (207, '');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('lianxu.default.open_day', 7, '');
INSERT INTO `t_s_lianxu_stage` (`id`, `difficult`, `pass_reward`, `pass_star`, `min_stage_id`, `max_stage_id`) VALUES (300071, 1, '3_0_20', 1, 0, 999999);
INSERT INTO `t_s_lianxu_stage_data` (`id`, `difficult`, `stage`, `yin_formation`, `yin_power`, `yang_formation`, `yang_power`, `pass_rule`, `reward`) VALUES
(300071, 1, 1, '300001', 10, '300001', 10, '300071', '3_0_50'),
(300072, 1, 2, '300001', 10, '300001', 10, '300071', '3_0_50');
INSERT INTO `t_s_lianxu_stage_limit` (`id`, `type`, `arg`, `num`, `compare`) VALUES (300071, 1, 0, 1, 2);
INSERT INTO `t_s_lianxu_stage_progress` (`id`, `difficult`, `progress`, `reward`) VALUES (300071, 1, 1, '3_0_10');

-- Dream events: one identity, a life's first event and the stage's closing one, whose one choice ends the life with a
-- highlight and an ending (the activity itself is the operator's).
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('dream.stage.random.num', 0, '1_2');
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (513, '');
INSERT INTO `t_s_dream_identity` (`id`, `kind`, `attribute`, `random_attr`, `random_range`, `point`) VALUES (300081, 1, '1_1', '', '', 1);
INSERT INTO `t_s_dream_event` (`id`, `event_type`, `state`, `topic_id`, `min_age`, `max_age`) VALUES
(300081, 1, 0, 300081, 1, 1),
(300082, 4, 1, 300081, 1, 1);
INSERT INTO `t_s_dream_event_pool` (`id`, `topic_id`, `min_age`, `max_age`, `point`, `death`, `attr`, `choice`, `trigger_event`, `high_light`, `end_des`, `random_attr`, `random_range`) VALUES
(300081, 300081, 1, 1, 5, 0, '', '300081', '300081', 0, 0, '', '');
INSERT INTO `t_s_dream_event_choice` (`id`, `guild`, `range`, `result`, `identity_id`, `attr`, `point`, `high_light`, `end_des`, `death`, `random_attr`, `random_range`) VALUES
(300081, 0, '', 0, 0, '', 5, 300081, 300081, 1, '', '');

-- Road (hub) missions: the server's mission (type 1), which opens the top fight's challenges (function type 131), the
-- player's two missions of type 2 (the second: pass stage 1) and one of type 3, each with its coins.
INSERT INTO `t_s_road_mission` (`id`, `type`, `conditions`, `before_id`, `time`, `rewards`, `func_ids`, `gift_time`, `need_guild`) VALUES
(300091, 1, '108_1', 0, 0, '3_0_30', '300091', 0, 0),
(300092, 2, '108_1', 0, 0, '3_0_30', '', 0, 0),
(300093, 2, '109_1', 300092, 0, '3_0_30', '', 0, 0),
(300094, 3, '108_1', 0, 0, '3_0_30', '', 0, 0);
INSERT INTO `t_s_road_func` (`id`, `type`, `value`, `time`) VALUES (300091, 131, 0, 0);

-- Missions: a daily mission (one stage fight) and the daily chest of its 10 activity points.
INSERT INTO `t_s_mission` (`id`, `type`, `target_type`, `target_value`, `before_id`, `rewards`, `open`) VALUES (300101, 3, 1201, 1, 0, '16_0_10|3_0_5', 1);
INSERT INTO `t_s_mission_active` (`id`, `type`, `active`, `rewards`) VALUES (300101, 3, 10, '3_0_7');

-- Practice journal: a journal mission of passing stage 1.
INSERT INTO `t_s_practice_journal_mission` (`id`, `type`, `open_id`, `before_id`, `targets`, `rewards`, `receive`) VALUES (300111, 1, 0, 0, '1001_1', '3_0_9', 0);

-- Target rewards: the reward of reaching stage 1.
INSERT INTO `t_s_target_reward` (`id`, `type`, `target`, `target_chapter`, `reward`, `kind`) VALUES (300121, 1, 1, 0, '3_0_11', 1);

-- Function preview: the preview mission of function 300131 (claim one road mission reward).
INSERT INTO `t_s_functionopen` (`id`, `rewards`, `conditions`) VALUES (300131, '3_0_13', '');
INSERT INTO `t_s_functionopen_xiance` (`id`, `func_id`, `type`, `value`, `param`) VALUES (300131, 300131, 120, 1, 0);

-- ==== Part D: "PvP & cross play", rankings ====

-- Arena: its function, one match step up and one down, the score rules (the higher score wins, the
-- lower wins, equal scores), two robots of hero 10001 (one above a new player's score, one below),
-- two fight-count missions (the second after the first) and the daily and season rank rewards; the mails of missions
-- left (day, season).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2601, 0, 0, 0), (2602, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `rewards`, `conditions`, `memoir_id`) VALUES (122, '', '', 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('arena.match.add.score', 0, '50'),
('arena.match.reduce.score', 0, '50');
INSERT INTO `t_s_arena_score_rule` (`id`, `type`, `interval_begin`, `interval_end`, `win_score`, `lose_score`) VALUES
(400001, 1, 0, 100000, 20, 10),
(400002, 2, 0, 100000, 20, 10),
(400003, 3, 0, 100000, 20, 10);
INSERT INTO `t_s_arena_robot` (`id`, `num`, `min_level`, `max_level`, `min_spell_level`, `max_spell_level`, `min_power`, `max_power`, `min_score`, `max_score`, `min_quality`, `max_quality`, `role_num`, `role_ids`, `attribute`) VALUES
(400001, 1, 1, 1, 1, 1, 10, 20, 1100, 1100, 1, 1, 1, '10001', '1_100|2_1|3_1'),
(400002, 1, 1, 1, 1, 1, 10, 20, 900, 900, 1, 1, 1, '10001', '1_100|2_1|3_1');
INSERT INTO `t_s_arena_mission` (`id`, `type`, `target_type`, `target_num`, `rewards`, `before_id`) VALUES
(400001, 1, 1501, 1, '3_0_25', 0),
(400002, 1, 1501, 2, '3_0_25', 400001);
INSERT INTO `t_s_arena_rank_reward` (`id`, `type`, `begin_rank`, `end_rank`, `rewards`) VALUES
(400001, 1, 1, 100, '3_0_10'),
(400002, 2, 1, 100, '3_0_20');

-- Top fight: the first grade and the next, two missions of today's wins, the cost of a paid
-- refresh, the reward of a flower sent, and a third hero (400001) for a player's third team; the mail of its awards.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2604, 0, 0, 0);
INSERT INTO `t_s_fighttop_race` (`id`, `name`, `grade`, `min_score`, `max_score`, `robot_fail_count`, `grade_fail_count`, `drop_groups`) VALUES
(400001, 0, 0, 0, 1999, 0, 0, ''),
(400002, 0, 1, 2000, 99999, 0, 0, '');
INSERT INTO `t_s_fighttop_mission` (`id`, `target_num`, `rewards`) VALUES
(400001, 1, '3_0_10'),
(400002, 2, '3_0_10');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('topfight.flush.resource', 0, '3_0_10'),
('fighttop.flower.reward', 0, '3_0_5');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`) VALUES
(400001, 1, 1, '1_5000|2_500|3_100|4_100', '1_10', 10001, 10001);

-- Top fight season ranks: the rank mail of the season's award (the cross server's ranks), first place and places 2-50.
INSERT INTO `t_s_common_rewards` (`type`, `min_rank`, `max_rank`, `rewards`) VALUES
(501, 1, 1, '3_0_18'),
(501, 2, 50, '3_0_9');

-- God fight: the sign-up, bet, score fight and mission mails, two streak missions (the second after the first).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1501, 0, 0, 0), (1506, 0, 0, 0), (1507, 0, 0, 0), (1508, 0, 0, 0), (1509, 0, 0, 0), (2603, 0, 0, 0);
INSERT INTO `t_s_godfight_challenge_mission` (`id`, `target_type`, `team_num`, `target_num`, `before_id`, `rewards`) VALUES
(400001, 2501, 1, 1, 0, '3_0_10'),
(400002, 2501, 1, 2, 400001, '3_0_10');

-- Dragon cave: its function, two challenges and two helps a day, the invitation text, two
-- chapters with their lottery drop, the chests of a won run and of a helper (rate group 400001,
-- coins) and the chapter reward (coins), and two fight-count missions (mailed if left at the reset); one
-- dragon-ball draw after a won run and one after a help; the stage of chapter 1, layer 1, place 1 against the weak
-- monster (300001, Part C), which the cross server has the leader's game fight.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2606, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `rewards`, `conditions`, `memoir_id`) VALUES (131, '', '', 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('dragoncave.challenge.number', 2, ''),
('dragoncave.help.number', 2, ''),
('dragoncave.intivation.des', 0, '%s %s %s'),
('dragoncave.challenge.draw.number', 1, ''),
('dragoncave.help.draw.number', 1, '');
INSERT INTO `t_s_item_rate_group` (`id`, `item_type`, `drop_id`, `drop_rate`, `min_num`, `max_num`) VALUES (400001, 0, 400001, 10000, 1, 1);
INSERT INTO `t_s_item_rate` (`id`, `item_type`, `item_id`, `drop_id`, `drop_rate`, `min_num`, `max_num`) VALUES (400001, 3, 0, 400001, 10000, 5, 5);
INSERT INTO `t_s_dragoncave_chapter` (`chapter`, `drops`, `reward`, `help_reward`, `attribute`, `dragoncave_zhuzhan`, `attribute_reward`) VALUES
(1, '400001', '400001', '400001', '', 0, '3_0_10'),
(2, '400001', '400001', '400001', '', 0, '3_0_10');
INSERT INTO `t_s_dragoncave_chapter_data` (`id`, `chapter`, `layer`, `pos`, `npc`, `power`) VALUES (400001, 1, 1, 1, '300001', 10);
INSERT INTO `t_s_dragoncave_mission` (`id`, `start_chapter`, `end_chapter`, `target_type`, `club_num`, `target_num`, `rewards`) VALUES
(400001, 0, 2, 2402, 0, 1, '3_0_10'),
(400002, 0, 2, 2402, 0, 2, '3_0_10');
-- Like and flower (5925) to a teammate of the last run: each costs the giver a coin, a flower counts one on the cross server.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('dragoncave.copy.prize.reward', 0, '3_0_1'), ('dragoncave.copy.flower.reward', 1, '3_0_1');
-- Copy rank (5927): the copy opens at chapter 1, so a leader who won chapter 1 is listed.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('dragoncave.copy.open', 1, '');

-- Haotian tower: its function, open every day all day from the first day, two layers of two
-- places and two score missions (the second after the first), mailed at the reset.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2901, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `rewards`, `conditions`, `memoir_id`) VALUES (139, '', '', 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('tower.opentime', 0, '0_24'),
('tower.openday', 0, '1|2|3|4|5|6|7'),
('tower.server.open.day', 1, '');
INSERT INTO `t_s_haotian_tower` (`id`, `type`, `pos_num`, `integral`, `layer`) VALUES
(400001, 1, 2, '1|1', 1),
(400002, 1, 2, '1|1', 2);
INSERT INTO `t_s_haotian_tower_mission` (`id`, `mark`, `groups`, `before_id`) VALUES
(400001, 0, '3_0_10', 0),
(400002, 100, '3_0_10', 400001);

-- World boss: boss 1 (the cross stand-in's first) of one NPC of hero 10001, the first season's two
-- grades, and the grade and guild reward mails.
INSERT INTO `t_s_npc_instance` (`id`, `role_id`, `camp`, `level`, `quality`, `attribute`) VALUES
(400001, 10001, 0, 1, 1, '1_5000|2_500|3_100|4_100');
INSERT INTO `t_s_world_boss` (`id`, `formation`, `base_attribute`, `effect_active`, `effect_passive`, `power`, `buff_id`) VALUES
(1, '400001', '', '', '', 0, 0);
INSERT INTO `t_s_world_boss_grade` (`id`, `name`, `week`, `grade`, `min_value`, `max_value`, `base_attribute`, `effect_active`, `effect_passive`, `rewards`, `drops`) VALUES
(400001, 0, 1, 1, 0, 999, '', '', '', '3_0_10', 0),
(400002, 0, 1, 2, 1000, 999999999, '', '', '', '3_0_20', 0);
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3901, 0, 0, 0), (3902, 0, 0, 0);

-- Rankings: a praise a day that pays coins, the first-place rewards of the hero power ranking (the
-- first reached by any hero, the second by none yet) and the open-server hero power ranking to open day 1, its
-- ranks 1-50 paid by mail at the midnight after.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (4101, 0, 0, 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('rank.praise.num.free', 1, ''),
('rank.praise.num.coin', 5, '');
INSERT INTO `t_s_rank_reward` (`id`, `type`, `param`, `rewards`) VALUES
(400001, 104, 1, '3_0_10'),
(400002, 104, 999999999, '3_0_10');
INSERT INTO `t_s_open_rank` (`type`, `name`, `begin_day`, `end_day`) VALUES (104, 0, 0, 1);
INSERT INTO `t_s_open_rank_rewards` (`id`, `type`, `begin_rank`, `end_rank`, `rewards`) VALUES (400001, 104, 1, 50, '3_0_10');

-- Theme hero: the boss of hero 10001 (the role an operator's theme activity names) of the world
-- boss's NPC, its one grade, and the mails of the boss's rank rewards (by rank, by percent) and of recycled goods.
INSERT INTO `t_s_role_boss` (`id`, `attr_id`, `formation`, `base_attribute`, `effect_active`, `effect_passive`, `buff_id`) VALUES
(10001, 0, '400001', '', '', '', 0);
INSERT INTO `t_s_role_boss_grade` (`id`, `attr_id`, `min_value`, `max_value`, `base_attribute`, `effect_active`, `effect_passive`) VALUES
(400001, 0, 0, 999999999, '', '', '');
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (4501, 0, 0, 0), (4502, 0, 0, 0), (4503, 0, 0, 0);

-- Cross rewards: the world boss top-50, god fight war and haotian rank rewards, and the leitai rank
-- rewards of cycle 1 with their mails.
INSERT INTO `t_s_common_rewards` (`type`, `min_rank`, `max_rank`, `rewards`, `title`, `sub_title`, `context`, `boom`) VALUES
(801, 1, 1, '3_0_14', 0, 0, 0, 0),
(801, 2, 50, '3_0_7', 0, 0, 0, 0),
(402, 1, 2, '3_0_15', 0, 0, 0, 0),
(302, 1, 1, '3_0_17', 0, 0, 0, 0),
(302, 2, 50, '3_0_8', 0, 0, 0, 0);
INSERT INTO `t_s_leitai_rewards` (`cycle`, `type`, `min_rank`, `max_rank`, `rewards`) VALUES
(1, 1, 1, 3, '3_0_16'),
(1, 2, 1, 3, '3_0_16');
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (4801, 0, 0, 0), (4802, 0, 0, 0);


-- ==== Part E: "Guild", "Social", "Recruit" ====

-- Guild: the guild function, level 1 (30 members, one deputy, two elders), the create and join logs,
-- three guild mails a day, and a day's notice before a transfer, dismissal or impeachment is carried out; the mails these send.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1201, 0, 0, 0), (1202, 0, 0, 0), (1203, 0, 0, 0), (1204, 0, 0, 0), (1205, 0, 0, 0), (1206, 0, 0, 0), (1207, 0, 0, 0), (1208, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (118, '');
INSERT INTO `t_s_guild` (`id`, `member_limit`, `deputy`, `elders`, `siege_role_num`) VALUES (1, 30, 1, 2, 1);
INSERT INTO `t_s_guild_log` (`id`, `type`) VALUES (1, 1), (29, 1);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('guild.max.mail', 3, ''),
('guild.operate.end.time1', 86400, ''),
('guild.operate.end.time2', 86400, ''),
('guild.operate.end.time3', 86400, '');

-- Guild road missions: a server road mission (type 1) that lists the guilds advancing it, here the
-- first guild created (one guild of one member); it follows a mission not shipped (509000), so it
-- stays out of the server's chain of missions (300091, Part C) and never opens.
INSERT INTO `t_s_road_mission` (`id`, `type`, `conditions`, `before_id`, `time`, `rewards`, `func_ids`, `gift_time`, `need_guild`) VALUES
(509001, 1, '102_1_1', 509000, 0, '', '', 0, 1);

-- Guild auction: the auction function; a boss kill (trigger type 1) puts 100 coins of goods pool 50
-- up for auction, bid in guild dedication (12) from 100 up to 1000 by 10, the whole price shared as the bonus among the
-- boss's fighters (10 shares at least); the mails of the goods won or bought out, of the outbid's refund and of the bonus
-- (guild and world goods).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1301, 0, 0, 0), (1302, 0, 0, 0), (1303, 0, 0, 0), (1304, 0, 0, 0), (1305, 0, 0, 0), (1306, 0, 0, 0), (1307, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (121, '');
INSERT INTO `t_s_guild_auction` (`id`, `type`, `targets`) VALUES (511001, 1, '50_1_1');
INSERT INTO `t_s_guild_auction_goods` (`id`, `type`, `goods_type`, `goods_id`, `goods_num`, `goods_rate`, `price_type`, `price_min`, `price_add`, `price_max`) VALUES
(511001, 50, 3, 0, 100, 100, 12, 100, 10, 1000);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('guild.auction.bonus.param', 10000, '');

-- Guild boss: the boss function, stage 1 with boss 510001 (an NPC of hero 10001, 500 hp), an hour to
-- fight it, open all day for the president's choice, the mails of its fighters (won or lost) and of its boxes, the
-- server's road mission after 300091 that opens the boss (function type 130), and a box of one fight.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2608, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (134, '');
INSERT INTO `t_s_npc_instance` (`id`, `role_id`, `level`, `quality`, `attribute`) VALUES (510001, 10001, 1, 1, '1_500|2_10|3_10');
INSERT INTO `t_s_guild_boss` (`id`, `revive_time`, `boss`) VALUES (510001, 60, 1);
INSERT INTO `t_s_guild_boss_stage` (`id`, `npc_id`, `stage`, `hurt_blood_type`, `hurt_blood_limit`, `formation`) VALUES
(510001, 510001, 1, 2, 10000, '510001');
INSERT INTO `t_s_common_rewards` (`type`, `min_rank`, `max_rank`, `rewards`) VALUES (101, 0, 1, '3_0_10');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('GuildBoss.Challange.Time', 3600, ''),
('GuildBoss.OpenTime', 0, '0_24');
INSERT INTO `t_s_road_mission` (`id`, `type`, `conditions`, `before_id`, `time`, `rewards`, `func_ids`) VALUES (510001, 1, '108_1', 300091, 0, '', '510001');
INSERT INTO `t_s_road_func` (`id`, `type`, `value`, `time`) VALUES (510001, 130, 0, 0);
INSERT INTO `t_s_guild_boss_box` (`id`, `stage`, `num`, `rewards`) VALUES (510001, 1, 1, '3_0_10');

-- Guild fairyland: the fairyland function, open all day with three challenges a day, difficulty 1
-- of one boss (an NPC of hero 10001) that a won fight pierces by 10, and a challenge a day to give
-- to a member (one a day to receive).
-- The reward of a passed difficulty 1 and of a won fight: 10 coins each.
-- The box of the pierced boss (drop group 512001), open a day: one prize of 10 coins.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (119, '');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('guild.fairyland.openTime', 0, '0_24'),
('guild.fairyland.challange.number', 3, ''),
('guild.fairyland.giving.number', 1, ''),
('guild.fairyland.gived.max.number', 1, ''),
('guild.fairyland.box.time', 86400, '');
INSERT INTO `t_s_guild_fairyland` (`difficulty`, `type`, `win_reward`, `win_penetrate`, `reward`) VALUES (1, 1, '3_0_10', 10, '3_0_10');
INSERT INTO `t_s_npc_instance` (`id`, `role_id`, `level`, `quality`, `attribute`) VALUES (512001, 10001, 1, 1, '1_500|2_10|3_10');
INSERT INTO `t_s_guild_fairyland_data` (`id`, `difficulty`, `type`, `npc`, `penetrate`, `role_id`, `role_num`, `drops_new`) VALUES
(512001, 1, 1, '512001', 100, '10001', 1, 512001);
INSERT INTO `t_s_guild_fairyland_box` (`id`, `type_id`, `rate`, `reward`) VALUES (512001, 512001, 10000, '3_0_10');

-- Guild giving: the giving function, and a hero (513001) whose soul cards (goods 513001) are wished for (mailed to a
-- wisher who leaves).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1401, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (154, '');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`, `soul_card_id`) VALUES
(513001, 1, 1, '1_5000|2_500|3_100|4_100', '1_10', 10001, 10001, 513001);
INSERT INTO `t_s_goods` (`id`, `type`) VALUES (513001, 3);

-- Guild mercenaries: the mercenary function, the mails of its pay and of heroes given back.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1001, 0, 0, 0), (1002, 0, 0, 0), (1003, 0, 0, 0), (1004, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (126, '');

-- Guild relics: the relic function, open every week, five challenges a day, relic 515001 of one NPC
-- city (a guard of hero 10001) worth 10 points, its stars, the missions of a city challenged and of a
-- streak of kills, a praise of a guild of the ranking worth 10 coins, and a hero (515001) that hits: a
-- relic guard dodges a hero without a hit value; the mails of a defence and of the rewards.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3001, 0, 0, 0), (3002, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (205, '');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`) VALUES
(515001, 1, 1, '1_5000|2_500|3_100|4_100|8_100', '1_10', 10001, 10001);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('guild.relic.open.cycle', 0, '1_0|1_0'),
('guild.relic.praise.rewards', 0, '3_0_10');
INSERT INTO `t_s_recover_resource` (`id`, `init`, `max`, `cost_type`, `price`, `amount`, `resource_type`) VALUES (10, 5, 5, 4, '10', 1, 45);
INSERT INTO `t_s_guild_relic_npc_data` (`id`, `outline`, `level`, `quality`, `spell_level`, `attribute`) VALUES (515001, 0, 1, 1, 1, '1_1');
INSERT INTO `t_s_guild_relic_npc` (`id`, `formations`, `level`) VALUES (515001, '10001', 1);
INSERT INTO `t_s_guild_relic_city` (`id`, `type`, `level`, `score`, `npc_ids`, `npc_max_num`, `garrison_num`) VALUES
(515001, 2, 1, '3_0_10', '515001', 1, 1);
INSERT INTO `t_s_guild_relic` (`id`, `datas`) VALUES (515001, '515001_515002');
INSERT INTO `t_s_guild_relic_star` (`id`, `type`, `star`, `die_num`, `addition`) VALUES
(515000, 2, 0, 9, 0),
(515003, 2, 3, 0, 10000);
INSERT INTO `t_s_guild_relic_mission` (`id`, `before_id`, `target_type`, `target_num`, `target_param1`, `rewards`) VALUES
(515001, 0, 4301, 1, 1, '3_0_10'),
(515002, 0, 4303, 5, 0, '3_0_10');
-- A city to hold: city 515002 (type 1, the guard above) beside the NPC city, one city held at a time, its stars, 10 points and 10 coins a minute held (up to an hour).
INSERT INTO `t_s_guild_relic_city` (`id`, `type`, `level`, `score`, `rewards`, `npc_ids`, `garrison_num`) VALUES (515002, 1, 1, '3_0_10', '3_0_10', '515001', 1);
INSERT INTO `t_s_guild_relic_star` (`id`, `type`, `star`, `die_num`, `addition`) VALUES
(515010, 1, 0, 9, 0),
(515013, 1, 3, 0, 10000);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('guild.relic.occupy.open', 0, '205'),
('guild.relic.hangup.time', 60, ''),
('guild.relic.hangup.max.time', 3600, '');
-- Invitations: the guild-chat invitations to a city (101) and to an NPC city (102).
INSERT INTO `t_s_invite_msg` (`id`, `chat_type`) VALUES (101, 3), (102, 3);
-- Revive: a formation fallen in a lost occupy revives in 600 s (city level 1); goods 515001 (type 3, kind 6) brings it 60 s nearer.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('guild.relic.revive.time', 0, '600');
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `upper_limit`, `use_time`) VALUES (515001, 3, 6, 999, 60);

-- Guild siege: the siege function, the map of group 1 (a birth fortress 516001 from which fortress 516002
-- is attacked, both of base quality 1: one guard NPC, 10 coins a won fight), the icon of its NPC teams
-- (hero 10001), and one band of fights (an even chance; the loser loses half its hp, the winner a tenth);
-- the mails of its spoils, idle and missions;
-- a second birth fortress (516003, also before 516002) to which a guild's president moves its entrance;
-- a mission of one won fight, paid 10 coins;
-- 10 coins a minute idle to the members of the guild holding fortress 516002 at the fight's end (one idle hero each: Guild's level 1);
-- 10 points of guild score a fortress held;
-- the scoring guilds' auction at the fight's end (trigger type 2, any rank): goods pool 50, as the boss's;
-- and the siege's guild logs (200-213) shown among its fight records (type 3).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1601, 0, 0, 0), (1602, 0, 0, 0), (1603, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (149, '');
INSERT INTO `t_s_guild_siege_base` (`id`, `quality`, `npc_num`, `win_rewards`, `score`, `max_occupy`) VALUES (516001, 1, 1, '3_0_10', 10, '5');
INSERT INTO `t_s_guild_siege` (`id`, `type`, `number`, `quality`, `sub_ids`, `hangup_rewards`) VALUES
(516001, 1, 1, 1, '516002', NULL),
(516002, 2, 1, 1, NULL, '3_0_10'),
(516003, 1, 2, 1, '516002', NULL);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('guild.siege.npc.icons', 0, '10001'), ('guild.siege.hangup.time', 60, '');
INSERT INTO `t_s_guild_siege_fight` (`id`, `min_value`, `max_value`, `win_rate`, `win_hp`, `lose_hp`) VALUES (516001, 0, 10000, 5000, 1000, 5000);
INSERT INTO `t_s_guild_siege_mission` (`id`, `target_type`, `target_num`, `rewards`) VALUES (516001, 2701, 1, '3_0_10');
INSERT INTO `t_s_guild_auction` (`id`, `type`, `targets`) VALUES (516001, 2, '50_1_1');
INSERT INTO `t_s_guild_log` (`id`, `type`) VALUES
(200, 3), (201, 3), (202, 3), (203, 3), (204, 3), (206, 3), (207, 3), (208, 3), (210, 3), (211, 3), (212, 3), (213, 3);

-- Guild wish & totem: the totem (type 1, kind 0) of quality 1 with its reward, a wish hole (kind 1) of
-- qualities 1 and 2, an offering of 10 coins to it, and the mail of missed totem rewards.
INSERT INTO `t_s_guild_wish` (`id`, `type`, `kind`, `quality`, `progress`, `rewards`) VALUES
(517000, 1, 0, 1, 0, '3_0_5'),
(517001, 2, 1, 1, 10, ''),
(517002, 2, 1, 2, 10, '');
INSERT INTO `t_s_guild_wish_fete` (`id`, `type`, `consume`, `rewards`, `progress`) VALUES (517001, 517001, '3_0_10', '25_0_1', 10);
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2607, 0, 0, 0);

-- Friends: the friend function and its limits.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (109, '');
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('friend.max.limit', 30, ''),
('friend.give.point.number', 5, ''),
('friend.receive.point.max.number', 20, '');

-- Chat: the chat function.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (111, '');

-- Questionnaire: one questionnaire for every player, its rewards mailed by template 1801.
INSERT INTO `t_s_questionnaire` (`id`, `level`, `day_num`, `rewards`) VALUES (520001, 0, 0, '3_0_50');
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1801, 0, 0, 0);

-- Recruit heroes: the recruit function, a normal draw of one recruit ticket (one a day; the ticket, goods 530001, exchanged
-- for 10 sycee once a day) from a pool of one hero of quality 2 (a new player's draws break heroes of quality 1 up),
-- the first recruit achievement, and the privilege (type 2) its reward reads.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (107, '');
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`) VALUES
(530001, 2, 2, '1_5000|2_500|3_100|4_100', '1_10', 10001, 10001);
INSERT INTO `t_s_goods` (`id`, `type`) VALUES (530001, 2);
INSERT INTO `t_s_recruit` (`id`, `type`, `pool_type`, `item_id`, `item_num`, `res_type`, `res_price`, `num`, `upper_limit`, `exchange_num`) VALUES
(530001, 1, 51, 530001, 1, 4, 10, 1, 1, 1);
INSERT INTO `t_s_recruit_pool` (`id`, `pool_type`, `type`, `item_type`, `item_id`, `item_num`, `item_rate`) VALUES (530001, 51, 1, 2, 530001, 1, 100);
INSERT INTO `t_s_recruit_achievement` (`id`, `type`, `kind`, `progress`, `before_id`, `rewards`) VALUES (530001, 1, 1, 1, 0, '3_0_10');
INSERT INTO `t_s_privilege_gift` (`id`, `type`) VALUES (530001, 2);
-- Recruit camps: a camp unlocked for 5 other sycee (type 28); each camp's draw (type 3: two heroes for 10 sycee,
-- once a day) of a pool of hero 530001, whose tier 3 a camp card (type 9) draws.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('recruit.camp.unlock.price', 5, '');
INSERT INTO `t_s_recruit` (`id`, `type`, `pool_type`, `res_type`, `res_price`, `num`, `upper_limit`, `camp`) VALUES
(530005, 3, 53, 4, 10, 2, 2, 1),
(530006, 3, 53, 4, 10, 2, 2, 2),
(530007, 3, 53, 4, 10, 2, 2, 3),
(530008, 3, 53, 4, 10, 2, 2, 4);
INSERT INTO `t_s_recruit_pool` (`id`, `pool_type`, `type`, `item_type`, `item_id`, `item_num`, `item_rate`) VALUES
(530002, 53, 1, 2, 530001, 1, 100),
(530003, 53, 3, 2, 530001, 1, 100);
-- Wish hero: a hero of quality 4, the only quality a wish takes.
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`) VALUES
(530002, 4, 4, '1_5000|2_500|3_100|4_100', '1_10', 10001, 10001);
-- Wish list & blessing: open from the first normal or camp draw, hero 530001 on the list and blessed, each blessing
-- for 1 point (a draw past the opening).
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('recruit.wish.list.open.num', 1, ''),
('recruit.wish.list.roles', 0, '530001'),
('recruit.blessing.roles', 0, '530001'),
('recruit.blessing.rewards.num', 0, '1');
-- Half price: the offer of recruit 1 (type 1, cooldown 1), one recruit ticket, free the first time and for 5 other
-- sycee the second.
INSERT INTO `t_s_recruit` (`id`, `type`, `item_id`, `item_num`, `cooldown`, `num`) VALUES (1, 1, 530001, 1, 1, 1);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('recruit.first.simple.price', 5, '');
-- Select a hero: the tree wish (recruit 13, type 4; a draw for 10 sycee, three a day) that keeps the selection, and
-- hero 530001 selectable (type 1).
INSERT INTO `t_s_recruit` (`id`, `type`, `res_type`, `res_price`, `num`, `upper_limit`) VALUES (13, 4, 4, 10, 1, 3);
INSERT INTO `t_s_recruit_treewish_role` (`id`, `type`, `value`) VALUES (530001, 1, 0);
-- Wish tree open: its function (146).
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (146, '');
-- Wish tree pool: one recruit ticket (goods 530001) a draw.
INSERT INTO `t_s_recruit_treewish` (`id`, `item_type`, `item_id`, `item_num`, `item_rate`) VALUES (530001, 1, 530001, 1, 100);
-- Wish tree guarantee: the selected hero on the third draw since the last hero.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('treewish.special.count', 3, '');
-- Wish tree achievement (kind 2): one tree draw pays 10 coins.
INSERT INTO `t_s_recruit_achievement` (`id`, `type`, `kind`, `progress`, `before_id`, `rewards`) VALUES (530002, 1, 2, 1, 0, '3_0_10');
-- Friend draw: recruit 530009 (type 2), a draw for 5 friend points (type 8, one friend's gift), 10 a day, of pool 51.
INSERT INTO `t_s_recruit` (`id`, `type`, `pool_type`, `res_type`, `res_price`, `num`, `upper_limit`) VALUES (530009, 2, 51, 8, 5, 1, 10);

-- Limited-time recruit: the function, a draw of 10 sycee for the new (type 6) and the old (type 8)
-- limited recruit, both on the platform's recruit pool 52; the operator's activity features hero 530001; the mail of its
-- count rewards left.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3401, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (196, '');
INSERT INTO `t_s_recruit` (`id`, `type`, `pool_type`, `res_type`, `res_price`, `num`) VALUES
(530002, 6, 52, 4, 10, 1),
(530003, 8, 52, 4, 10, 1);

-- Unlimited recruit: the function, a week of every open day with a free draw and a draw paid by its
-- recharge (6, price type 1), each of the recruit pool of hero 530001.
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (522, '');
INSERT INTO `t_s_recruit` (`id`, `type`, `pool_type`, `num`) VALUES (530004, 7, 51, 1);
INSERT INTO `t_s_unlimit_recruit` (`id`, `week`, `start_day`, `end_day`, `sort`, `recharge_id`, `recruit_id`) VALUES
(530001, 1, 1, 100000, 1, 0, 530004),
(530002, 1, 1, 100000, 2, 530001, 530004);
INSERT INTO `t_s_recharge` (`id`, `title`) VALUES (530001, 'U6');
INSERT INTO `t_s_recharge_price` (`id`, `type`, `price`, `recharge_id`) VALUES (530001, 1, 6, 530001);

-- ==== Part F: "Economy & purchases" ====

-- Recharge & VIP: a package (60 sycee) and the gift price tier, 6 each and 60 VIP exp; VIP 1's gift; a contract; the mails
-- of the contract, of a recharge made offline and of a coupon.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2001, 0, 0, 0), (2002, 0, 0, 0), (2003, 0, 0, 0), (2004, 0, 0, 0), (3302, 0, 0, 0), (3304, 0, 0, 0);
INSERT INTO `t_s_recharge` (`id`, `type`, `sycee_type`, `sycee`, `title`, `vip_exp`) VALUES
(600001, 1, 4, 60, 'R6', 60),
(600002, 0, 4, 0, 'G6', 60);
INSERT INTO `t_s_recharge_price` (`id`, `type`, `price`, `recharge_id`, `product_id`) VALUES
(600001, 1, 6, 600001, 'p600001'),
(600002, 1, 6, 600002, 'p600002');
INSERT INTO `t_s_vip` (`id`, `recharge`, `reward`) VALUES (1, 60, '3_0_9');
INSERT INTO `t_s_contract` (`id`, `duration`, `rewards`, `money`) VALUES (600001, 30, '3_0_3', 6);
-- Gift code: the gift-code function (the codes are the platform's giftCodes).
INSERT INTO `t_s_functionopen` (`id`, `rewards`, `conditions`, `memoir_id`) VALUES (192, '', '', 0);
-- Shops: a shop with a free and a paid refresh, two goods bought with coin, one each.
INSERT INTO `t_s_goods` (`id`, `name`, `type`, `kind`) VALUES (600001, 0, 2, 0);
INSERT INTO `t_s_shop` (`id`, `flush_cycle`, `flush_price`, `flush_num`, `flush_max`, `open_id`) VALUES (600001, 0, '5', 1, 1, 0);
INSERT INTO `t_s_shop_goods` (`id`, `shop_id`, `res_type`, `res_num`, `goods_type`, `goods_id`, `goods_num`, `goods_pos`, `buy_num`, `rate`) VALUES
(600001, 600001, 3, 10, 4, 0, 2, 1, 1, 100),
(600002, 600001, 3, 5, 1, 600001, 1, 2, 1, 100);
-- Resource recovery & daily purchase: the arena's fights (recovery 4), haotian challenges (6), the top fight's gems (9,
-- up to 5 a day at VIP 0: VIP benefit 3001) and the world boss's fights (11), each bought with sycee; goods bought back,
-- coin bought daily.
INSERT INTO `t_s_recover_resource` (`id`, `init`, `max`, `cost_type`, `price`, `amount`, `resource_type`) VALUES
(4, 5, 5, 4, '10', 1, 14),
(6, 1, 2, 4, '1,2', 1, 24),
(9, 5, 5, 4, '10', 1, 43),
(11, 2, 2, 4, '10', 1, 49);
INSERT INTO `t_s_recover_goods` (`id`, `goods_id`, `goods_num`, `max_num`, `price_type`, `price`) VALUES (600001, 600001, 1, 2, 3, '1');
INSERT INTO `t_s_resource_purchase` (`id`, `resource_id`, `type`, `conditions`, `number`, `price`, `frequency`, `free_times`, `res_type`) VALUES
(600001, 0, 3, 0, 100, '5', '1', 1, 4);
INSERT INTO `t_s_vip_rule` (`id`, `vip_level`, `benefit_code`, `benefit_value`) VALUES (600001, 0, 3001, 5);

-- Privileges, growth fund & gate pass: privilege 1 (lingyu), growth fund 1 (6), gate pass 1 (free kind 1), and their mails.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2201, 0, 0, 0), (2202, 0, 0, 0), (2203, 0, 0, 0), (2301, 0, 0, 0), (2302, 0, 0, 0);
INSERT INTO `t_s_privilege_gift` (`id`, `type`, `price_type`, `price`, `rewards`, `time`, `recharge_id`) VALUES (600001, 1, 28, 5, '3_0_4', 30, 0);
INSERT INTO `t_s_grow_fund_recharge` (`id`, `type`, `price`, `recharge_id`) VALUES (600001, 1, 6, 600002);
INSERT INTO `t_s_grow_fund` (`id`, `type`, `stage_id`, `rewards`, `optional`) VALUES
(600001, 1, 0, '3_0_20', 0),
(600002, 1, 0, '3_0_1|3_0_2', 1);
INSERT INTO `t_s_functionopen` (`id`, `rewards`, `conditions`, `memoir_id`) VALUES (159, '', '', 0);
INSERT INTO `t_s_gate_pass_recharge` (`id`, `type`, `kind`, `price_type`, `price`, `recharge_id`, `time`, `interval_time`) VALUES (600001, 1, 1, 0, 0, 0, 30, 0);
INSERT INTO `t_s_gate_pass` (`id`, `type`, `period`, `progress`, `rewards1`, `rewards2`) VALUES
(600001, 1, 1, 10, '3_0_5', ''),
(600002, 1, 1, 20, '3_0_6', '');
-- First recharge: the rewards of the first and second day after a recharge of 6.
INSERT INTO `t_s_first_recharge` (`id`, `day`, `rewards`, `type`, `price`) VALUES
(600001, 1, '3_0_30', 1, 6),
(600002, 2, '3_0_40', 1, 6);
-- Month fund: its function (open at VIP 1), fund type 1 sold for 6 under the contract, days 1 and 2, mailed if left.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3201, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `rewards`, `conditions`, `memoir_id`) VALUES (158, '', '2_1', 0);
INSERT INTO `t_s_month_fund` (`id`, `type`, `recharge_id`, `rewards`, `contract_id`) VALUES (600001, 1, 600002, '3_0_5', 600001);
INSERT INTO `t_s_month_fund_rewards` (`id`, `type`, `day`, `round`, `rewards`, `optional`) VALUES
(600001, 1, 1, 1, '3_0_7', 0),
(600002, 1, 2, 1, '3_0_9|3_0_11', 1);
-- Role fund: the hero fund (type 2), running from the server's opening, for each shipped hero gained; the mails of
-- rewards left (types 1-4).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3101, 0, 0, 0), (3102, 0, 0, 0), (3103, 0, 0, 0), (3104, 0, 0, 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('role.fund.day2', 10000, '');
INSERT INTO `t_s_role_fund` (`id`, `type`, `rewards`, `collects`) VALUES
(600001, 2, '3_0_15', '10001_1'),
(600002, 2, '3_0_15', '10002_1');
-- Daily & weekly/monthly gifts: week 1's free and paid daily gift; a free weekly and a paid monthly gift, mailed if left.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2401, 0, 0, 0), (2402, 0, 0, 0);
INSERT INTO `t_s_day_gift` (`id`, `week`, `stage_id`, `type`, `rewards`, `recharge_id`) VALUES
(600001, 1, 1, 1, '3_0_16', 0),
(600002, 1, 1, 2, '3_0_4', 600002);
INSERT INTO `t_s_week_month_gift` (`id`, `type`, `week_start`, `week_end`, `rewards`, `pay_num`, `recharge_id`) VALUES
(600001, 1, 1, 1, '3_0_2', 1, 0),
(600002, 2, 1, 1, '3_0_8', 1, 600002);
-- Time-limited gifts: the gift of the creation day (trigger 10) at gear 1, a fixed part and a choice.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('limit.gift.num', 1, '');
INSERT INTO `t_s_limit_gift` (`id`, `type`, `kind`, `param_1`, `time_existence`, `triggerable`) VALUES (600001, 10, 1, 1, 3600, 1);
INSERT INTO `t_s_limit_gift_gear` (`id`, `recharge`, `gears`, `up_gears`, `debase_gears`) VALUES (1, 0, '1', '1', '1');
INSERT INTO `t_s_limit_gift_shop` (`id`, `type`, `count`, `kind`, `gear`, `present_price`, `recharge_id`, `purchasable_times`, `index_1`, `index_2`) VALUES
(600001, 10, 1, 1, 1, 6, 600002, 1, '3_0_3', '3_0_1|3_0_2');

-- ==== Part G: "Events & activities" ====

-- Seven-day login: claims open to open day 100000, sign-ins of day 1 and of a day not reached, online rewards.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('open.server.activity.day', 100000, '');
INSERT INTO `t_s_7day_sign` (`id`, `week`, `day`, `rewards`) VALUES
(700001, 1, 1, '3_0_21'),
(700002, 1, 100000, '3_0_1');
INSERT INTO `t_s_7day_online` (`id`, `online_time`, `rewards`) VALUES
(700001, 0, '3_0_6'),
(700002, 30, '3_0_6');

-- Recharge of the events (daily sign-in, cumulative recharge, pray): a recharge of 6 (price type 1).
INSERT INTO `t_s_recharge` (`id`, `sycee_type`, `sycee`, `title`) VALUES (700100, 4, 60, 'T');
INSERT INTO `t_s_recharge_price` (`id`, `type`, `price`, `recharge_id`) VALUES (700100, 1, 6, 700100);

-- Daily sign-in: a cycle of two days, mailed if left.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (4201, 0, 0, 0);
INSERT INTO `t_s_daily_sign` (`id`, `cycle`, `day`, `rewards`) VALUES
(700101, 1, 1, '3_0_8'),
(700102, 1, 2, '3_0_8');

-- God baby book: two day-1 missions (stage 0, stage 1 reached) and two score rewards, mailed if left at the book's end.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (1701, 0, 0, 0), (1702, 0, 0, 0);
INSERT INTO `t_s_god_baby_book_task` (`id`, `type`, `score`, `target_type`, `target_value`, `other_value`, `rewards`, `before_id`, `day`, `check_type`) VALUES
(700201, 1, 10, 101, 0, 0, '3_0_50', 0, 1, 1),
(700202, 1, 10, 101, 1, 1, '3_0_50', 0, 1, 1);
INSERT INTO `t_s_god_baby_book_week` (`id`, `type`, `score`, `rewards`) VALUES
(700201, 1, 10, '3_0_70'),
(700202, 1, 20, '3_0_70');

-- Weekend carnival: week 1 of the rotation doubles the guild wish's reward (type 201) from Saturday 04:00 to Monday 04:00.
INSERT INTO `t_s_weekend_carnival` (`id`, `week`, `sub_type`, `type`, `addition`) VALUES (700601, 1, 1, 201, 10000);

-- TianJi roulette: the score item of a scored roulette (goods 2000, constant tianji.roulette.goods.id's default).
INSERT INTO `t_s_goods` (`id`, `type`) VALUES (2000, 2);

-- Wheel of destiny: codes and claims open all week, week 1's prizes for three matches and for taking part, mailed.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (4701, 0, 0, 0);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('destiny.fish.join.in.time', 0, '1_0|8_0'),
('destiny.fish.reward.time', 0, '1_0'),
('destiny.fish.continued.time', 0, '1_0|8_0');
INSERT INTO `t_s_destiny_fish` (`id`, `stage`, `type`, `same_num`, `reward`) VALUES
(700301, 1, 1, 3, '3_0_100'),
(700302, 1, 4, 0, '3_0_23');

-- Gala: the function, its activities (22, 25, 27, 28, 31), a board with dice, login days, an exchange, missions, a beast,
-- the mails of the consume rebate and of the beast.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (4803, 0, 0, 0), (4806, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (521, '');
INSERT INTO `t_s_activity_time` (`id`, `time_type`, `begin_time`, `end_time`, `type`) VALUES
(700401, 0, '2024-01-01 00:00:00', '2099-01-01 00:00:00', 22),
(700402, 0, '2024-01-01 00:00:00', '2099-01-01 00:00:00', 25),
(700403, 0, '2024-01-01 00:00:00', '2099-01-01 00:00:00', 27),
(700404, 0, '2024-01-01 00:00:00', '2099-01-01 00:00:00', 28),
(700405, 0, '2024-01-01 00:00:00', '2099-01-01 00:00:00', 31);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('monopoly.dice.id', 700410, ''),
('monopoly.universal.dice.id', 700411, ''),
('monopoly.dispatch.qualitys', 0, '1_1_1_1');
INSERT INTO `t_s_goods` (`id`, `type`, `kind`, `quality`, `upper_limit`) VALUES
(700410, 2, 1, 1, 9999),
(700411, 2, 1, 1, 9999);
INSERT INTO `t_s_gala_monopoly` (`id`, `begin_num`, `end_num`, `rewards`, `event_nums`, `random_rewards`, `stall_rewards`, `fixed_pos`) VALUES
(700401, 1, 100, '3_0_50', '3_1|1_2|5_3', '3_0_3_1', '3_0_4_1', '1_3');
INSERT INTO `t_s_gala_monopoly_event` (`id`, `type`, `param1`, `param2`, `rate`) VALUES (202, 2, 1, 1, 1);
INSERT INTO `t_s_gala_monopoly_tips` (`type`, `tips`) VALUES (1, 't');
INSERT INTO `t_s_gala_monopoly_shop_goods` (`id`, `res_type`, `res_num`, `item_type`, `item_id`, `item_num`, `rate`, `discounts`) VALUES
(700401, 3, 2, 4, 0, 1, 1, '0_0');
INSERT INTO `t_s_gala_login` (`id`, `act_id`, `day`, `rewards`) VALUES
(700401, 700402, 1, '3_0_29'),
(700402, 700402, 2, '3_0_1');
INSERT INTO `t_s_gala_exchange` (`id`, `act_id`, `consume`, `rewards`, `number`) VALUES
(700401, 700403, '4_0_1', '3_0_31', 1);
INSERT INTO `t_s_gala_mission` (`id`, `act_id`, `name`, `type`, `target_type`, `target_value`, `des`, `rewards`) VALUES
(700401, 700404, '', 1, 101, 1, '', '3_0_37'),
(700402, 700404, '', 1, 202, 1, '', '3_0_37');
INSERT INTO `t_s_gala_beasts` (`id`, `before_id`, `hurt`) VALUES (700401, 0, 100);

-- Wine battle: the activity, a shop of hero 10001 at 5 wine, full refund, refresh prices, idle wine; its heroes come at quality 1
-- and that quality's level cap 100, whose row gives their spells level 1.
INSERT INTO `t_s_activity_time` (`id`, `time_type`, `begin_time`, `end_time`, `type`) VALUES
(700501, 0, '2024-01-01 00:00:00', '2099-01-01 00:00:00', 23);
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES
('guoqing.xianlin.shangxian', 0, '100_100_100'),
('guoqing.xianlin.zhaomu', 0, '1_100'),
('guoqing.xianlin.qingli', 10000, ''),
('guoqing.xianlin.shuaxinjiage', 0, '5,10'),
('guoqing.xianlin.gudingshouyi', 1, ''),
('guoqing.xianlin.jingjie', 1, '');
INSERT INTO `t_s_wine_battle` (`role_id`, `type`, `consume`, `rate`) VALUES (10001, 1, 5, 1);
INSERT INTO `t_s_unit_exp` (`lv`, `player_exp`, `consume`, `break_level`) VALUES (100, 100, '', 1);

-- Grab-the-turf score: the function (its only source, the trophy compass draw 226001 of Part B, scores 10), and the mail
-- of the tiers left at its end.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (5002, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (606, '');

-- Server-wide practice & share: castor-draw missions of open days 1 and 2, score rewards, a WeChat share mission, a shop
-- item, and the mails of rewards left.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (4301, 0, 0, 0), (4302, 0, 0, 0);
INSERT INTO `t_s_whole_practice_mission` (`id`, `day`, `score`, `target_type`, `target_value`, `rewards`) VALUES
(700701, 1, 10, 1091, 1, '3_0_41'),
(700702, 2, 10, 1091, 1, '3_0_41');
INSERT INTO `t_s_whole_practice_reward` (`id`, `score`, `rewards`) VALUES
(700701, 10, '3_0_43'),
(700702, 20, '3_0_43');
INSERT INTO `t_s_share_mission` (`id`, `score`, `target_type`, `target_value`, `progress`) VALUES
(700711, 20, 101, 1, 1);
INSERT INTO `t_s_share_score_shop` (`id`, `score`, `limit_num`, `rewards`) VALUES
(700721, 15, 1, '3_0_59');

-- Returning player: the function, the activity after any logout, two sign-in days, a gear gift, day-1 tasks, a score
-- reward, mailed if left.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (5003, 0, 0, 0);
INSERT INTO `t_s_functionopen` (`id`, `conditions`) VALUES (607, '');
INSERT INTO `t_s_huigui_base` (`id`, `interval_day`, `logout_day`, `time`) VALUES (700801, 30, 0, 7);
INSERT INTO `t_s_huigui_day_sign` (`day`, `rewards`) VALUES
(1, '3_0_47'),
(2, '3_0_47');
INSERT INTO `t_s_huigui_gear_reward` (`id`, `min_day`, `max_day`, `rewards`) VALUES (700801, 0, 100000, '3_0_53');
INSERT INTO `t_s_huigui_sxgl_tasks` (`id`, `score`, `target_type`, `target_value`, `other_value`, `rewards`, `before_id`, `day`, `check_type`) VALUES
(700811, 0, 1, 1, 0, '3_0_71', 0, 1, 0),
(700812, 5, 1301, 1, 0, '3_0_61', 0, 1, 0);
INSERT INTO `t_s_huigui_sxgl_progress` (`id`, `score`, `rewards`) VALUES (700821, 5, '3_0_67');

-- Hero fight event: the levels and quality its heroes may be given.
INSERT INTO `t_s_constant` (`id`, `value`, `values`) VALUES ('role.fight.level.quality', 0, '1_100_1');

-- Cumulative recharge: the mail of the tiers left unclaimed at its end (the activity itself is the operator's).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3301, 0, 0, 0);

-- Exchange activity: the mail of the worth of the goods taken back at its end (the activity itself is the operator's).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3501, 0, 0, 0);

-- Box activity: the mail of the rewards left unclaimed at its end (the activity itself is the operator's).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3801, 0, 0, 0);

-- Score activity (type 33): the mail of the tiers left unclaimed at its end (the activity itself is the operator's).
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (5001, 0, 0, 0);

-- ==== Part H: operator endpoints, cross-server calls, background jobs, base library ====

-- Scheduled broadcasts: the notice config (id 0) NoticeHelper.scanning sends the platform's broadcasts with.
INSERT INTO `t_s_broadcast` (`id`, `type`, `condition`, `send_condition`, `pop_up`) VALUES (0, 0, '', '', 0);

-- Adverts: the adverts game/flush_advert.do and the login push show.
INSERT INTO `t_s_advert_center` (`id`, `name`, `conditions`, `image`, `on_show`, `sort`) VALUES
(800001, 0, '', 'advert1', 1, 1),
(800002, 0, '', 'advert2', 1, 2);

-- Web-shop purchase: the mail recharge/callback_web.do sends the bought items in.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (3303, 0, 0, 0);

-- Spirit coins: the mail test/sendSpiritCoins.do sends the coins in.
INSERT INTO `t_s_mail_template` (`id`, `title`, `sub_title`, `context`) VALUES (2801, 0, 0, 0);

-- Battle simulation: a strong hero (800001, attribute 8) and a weak one (800002), whose skills wait for anger.
INSERT INTO `t_s_spell` (`id`, `type`, `target_type`, `target_num`, `effect_value`, `trigger_anger`) VALUES
(800001, 1, 1, '1', '1_10000', 100),
(800002, 1, 1, '1', '1_10000', 100);
INSERT INTO `t_s_role` (`id`, `quality`, `quality_max`, `attribute`, `level_up`, `normal_attack`, `skill`) VALUES
(800001, 1, 1, '1_5000|2_500|3_100|4_100|8_10000', '1_10', 800001, 800001),
(800002, 1, 1, '1_100|2_1|3_1|4_1', '1_10', 800002, 800002);
