/*
 * Maps each row of a report file query to a ReportFileEntity. It copies the id, name, binary
 * content, both timestamps and the deletion flag, reading each by column name.
 */
package com.mirario.rowmapper;

import com.mirario.entity.ReportFileEntity;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ReportRowMapper implements RowMapper<ReportFileEntity> {
  @Override
  public ReportFileEntity mapRow(ResultSet resultSet, int rowNum) throws SQLException {
    ReportFileEntity reportFileEntity = new ReportFileEntity();
    reportFileEntity.setId(resultSet.getLong("id"));
    reportFileEntity.setName(resultSet.getString("name"));
    reportFileEntity.setContent(resultSet.getBytes("content"));
    reportFileEntity.setCreateTime(resultSet.getTimestamp("create_time"));
    reportFileEntity.setUpdateTime(resultSet.getTimestamp("update_time"));
    // getInt returns 0 for a SQL NULL, so a missing flag is read as 0.
    reportFileEntity.setIsDeleted(resultSet.getInt("is_deleted"));
    return reportFileEntity;
  }
}
