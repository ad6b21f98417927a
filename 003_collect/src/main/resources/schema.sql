create table if not exists CMD_GROUP (ID varchar(64), TABLE_ID varchar(64), CMDGROUP_NAME varchar(128), NE_TYPE varchar(64),
  VENDOR varchar(128), NE_VER varchar(64));
create table if not exists CMD (GROUP_ID varchar(64), COLLECT_TYPE varchar(8), COLLECT_NO int, CMD_ORDER int, CMD varchar(1024),
  EXPRESSION varchar(256), FTP_PATH varchar(256));
create table if not exists COLLECT_LOG (ID varchar(64), TASK_ID varchar(64), NE_NAME varchar(128), CMDGROUP_ID int,
  START_TIME timestamp, END_TIME timestamp, TYPE int, STATE int, LOG_FILE varchar(1024), ERROR_MSG varchar(2048));
