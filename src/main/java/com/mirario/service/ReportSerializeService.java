/*
 * Contract for writing report records to files, either by a comma-separated list of names or one
 * entity at a time.
 */
package com.mirario.service;

import com.mirario.entity.ReportFileEntity;

import java.io.IOException;

public interface ReportSerializeService {
  /**
   * 序列化报表数据
   *
   * @param reportNames
   */
  void serializeReportByName(String reportNames);

  /**
   * 序列化报表到文件
   *
   * @param reportFileEntity
   */
  void serializeToFile(ReportFileEntity reportFileEntity) throws IOException;
}
