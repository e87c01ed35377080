/*
 * Reads serialized report entities from classpath files and inserts them into blade_report_file.
 * migrateReport resolves each name under reportfile/ and hands the stream to deserializeReport. It
 * skips files that fail to load and writes the rest with one insert per file, storing the content
 * as a blob.
 */
package com.mirario.utils;

import com.mirario.constants.ResourceConstant;
import com.mirario.entity.ReportFileEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jdbc.support.lob.LobCreator;

public class ReportMigrateUtils {
  private static final Logger log = LoggerFactory.getLogger(ReportMigrateUtils.class);

  /**
   * 反序列化报表对象
   */
  public static ReportFileEntity deserializeReport(InputStream ins) {
    ObjectInputStream ois = null;
    try {
      ois = new ObjectInputStream(ins); // 反序列化
      return (ReportFileEntity) ois.readObject();
    } catch (IOException | ClassNotFoundException e) {
      e.printStackTrace();
    } finally {
      try {
        // In the finally block the raw stream and the object stream are both closed, on success
        // and on failure.
        ins.close();
        if (ois != null) {
          ois.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Reached only when reading or casting failed; migrateReport treats null as a file to skip.
    return null;
  }

  /**
   * 实体转SQL
   *
   * @param jdbcTemplate
   * @param isTest
   *     测试环境特殊处理
   * @param reportFiles:需要执行的文件名
   */
  public static void migrateReport(JdbcTemplate jdbcTemplate, Boolean isTest,
      String... reportFiles) {
    log.info("isTest={}", isTest);
    for (String reportFileName : reportFiles) {
      ClassPathResource classPathResource =
          new ClassPathResource(ResourceConstant.RESOURCE_REPORT_FILE + reportFileName);
      log.info("加载报表文件路径：{}", classPathResource.getPath());
      ReportFileEntity reportFileEntity = null;
      try {
        reportFileEntity = deserializeReport(classPathResource.getInputStream());
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (reportFileEntity != null) {
        log.info("反序列化报表对象成功");
      } else {
        log.error("反序列化报表对象失败");
        continue;
      }

      // Copied to a final local because the anonymous callback can only capture effectively final
      // variables, and reportFileEntity is reassigned above.
      final ReportFileEntity finalReportFileEntity = reportFileEntity;
      String insertSql =
          "insert into blade_report_file(id,name,content,create_time,update_time,is_deleted) values(?,?,?,?,?,?) ";

      // The LOB handler binds the byte content as a blob. A DataAccessException from the insert is
      // not caught here and ends the loop for any remaining files.
      jdbcTemplate.execute(insertSql,
          new AbstractLobCreatingPreparedStatementCallback(new DefaultLobHandler()) {
            @Override
            protected void setValues(PreparedStatement ps, LobCreator lobCreator)
                throws SQLException, DataAccessException {
              // In test mode the row is shifted: id 5 becomes 6, and the name sales becomes
              // flyway-testsales, so both key and name differ from the source row.
              Long id = isTest ? finalReportFileEntity.getId() + 1
                  : finalReportFileEntity.getId();
              String name =
                  isTest ? "flyway-test" + finalReportFileEntity.getName()
                      : finalReportFileEntity.getName();
              ps.setLong(1, id);
              ps.setString(2, name);
              lobCreator.setBlobAsBytes(ps, 3, finalReportFileEntity.getContent());
              ps.setTimestamp(4, new Timestamp(finalReportFileEntity.getCreateTime().getTime()));
              ps.setTimestamp(5, new Timestamp(finalReportFileEntity.getUpdateTime().getTime()));
              ps.setInt(6, finalReportFileEntity.getIsDeleted());
            }
          });
    }
  }
}
