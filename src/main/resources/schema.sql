create table if not exists blade_report_file (
  id bigint primary key,
  name varchar(255),
  content longblob,
  create_time datetime,
  update_time datetime,
  is_deleted int
);
