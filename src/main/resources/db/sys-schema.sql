create table if not exists sys_log (
    id bigint auto_increment primary key,
    log_type int,
    title varchar(255),
    content clob,
    create_time timestamp
);

create table if not exists sys_param (
    id bigint auto_increment primary key,
    param_key varchar(100),
    parent_key varchar(100),
    param_name varchar(100),
    param_value varchar(1000)
);
