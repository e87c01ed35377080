/*
 * Loads report records by name from the blade_report_file table and writes each one with Java
 * serialization to a file named after the report under the configured resource path.
 * serializeReportByName queries the rows and passes each one to serializeToFile. serializeToFile
 * creates the folder when it is missing and writes one object per file.
 */
package com.mirario.service.impl;

import com.mirario.constants.ResourceConstant;
import com.mirario.entity.ReportFileEntity;
import com.mirario.rowmapper.ReportRowMapper;
import com.mirario.service.ReportSerializeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ReportSerializeServiceImpl implements ReportSerializeService {

  private static final Logger log = LoggerFactory.getLogger(ReportSerializeServiceImpl.class);

  @Autowired
  JdbcTemplate jdbcTemplate;

  /**
   * Without a resource.path property the value is the literal none, so files are written under
   * none/reportfile/.
   */
  @Value("${resource.path:none}")
  private String resourcePath;

  /**
   * 序列化报表数据
   *
   * @param reportNames
   */
  @Override
  public void serializeReportByName(String reportNames) {
    Map<String, Object> args = new HashMap<>();
    // Names are split on commas only, so spaces around a name stay part of it. Spring expands the
    // list into one IN placeholder per name.
    args.put("names", Arrays.asList(reportNames.split(",")));
    // Wraps the injected JdbcTemplate so the :names list parameter can be bound by name.
    NamedParameterJdbcTemplate namedParameterJdbcTemplate = new NamedParameterJdbcTemplate(
        jdbcTemplate);
    String sql = "select id,name,content,create_time,update_time,is_deleted from blade_report_file where name in (:names) and is_deleted=0";
    List<ReportFileEntity> list = namedParameterJdbcTemplate.query(sql, args, new ReportRowMapper());
    // serializeToFile catches its own I/O errors, so one failed write does not stop the remaining
    // reports.
    list.forEach(re -> serializeToFile(re));
  }

  /**
   * 序列化报表到文件
   *
   * @param reportFileEntity
   */
  @Override
  public void serializeToFile(ReportFileEntity reportFileEntity) {
    ObjectOutputStream oos = null;
    try {
      String filePath = resourcePath + "/" + ResourceConstant.RESOURCE_REPORT_FILE;
      File pathFile = new File(filePath);
      if (!pathFile.exists()) {
        pathFile.mkdirs();
      }
      // A report named sales is written to <resourcePath>/reportfile/sales, and any existing file
      // of that name is overwritten.
      String fileName = resourcePath + "/" + ResourceConstant.RESOURCE_REPORT_FILE
          + reportFileEntity.getName();
      oos = new ObjectOutputStream(new FileOutputStream(fileName));
      oos.writeObject(reportFileEntity); // 序列化对象
      oos.flush();
      log.info("序列化报表对象成功：{}", fileName);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (oos != null) {
          oos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
