insert into sys_param (param_key, parent_key, param_name, param_value) values ('title', 'site', 'siteTitle', 'Example');
insert into sys_param (param_key, parent_key, param_name, param_value) values ('lang', 'site', 'siteLang', 'zh');
