/*
 * Folder names, relative to the resource path, where report and bigdata files are kept.
 */
package com.mirario.constants;

public interface ResourceConstant {
  /**
   * 报表实体序列化后文件保存路径(相对于resource.path)
   */
  String RESOURCE_REPORT_FILE = "reportfile/";

  /**
   * bigdata相关的文件路径
   */
  String RESOURCE_BIGDATA_FILE = "bigdatafile/";
}
