create table if not exists NE_INFO (ne_id varchar(64), ne_name varchar(128), vendorCode int, vendorName varchar(128),
  neTypeCode int, neTypeName varchar(128), netTypeCode int, netTypeName varchar(128), physical_addr varchar(256),
  corver_addr varchar(256), version varchar(64), province_name varchar(128), ne_alias varchar(128));
create table if not exists CUR_TABLE (ID varchar(64), TABLE_NAME varchar(128));
create table if not exists CUR_TABLE_COLUMN (TABLE_NAME varchar(128), COLUMN_NAME varchar(128), DATA_TYPE varchar(32), COLUMN_ORDER int);
create table if not exists PARSE_CONFIG (TABLE_NAME varchar(128), NE_TYPE int, VERSION varchar(64), FILE_PATH varchar(256));
create table if not exists PARSE_LOG (ID varchar(64), TASK_ID varchar(64), NE_NAME varchar(128), TABLE_NAME varchar(128),
  START_TIME timestamp, END_TIME timestamp, DATA_NUM int, LOG_FILE varchar(1024), ERROR_MSG varchar(2048), TYPE int);
