/*
 * Plain serializable holder for one report row: the report's name, its raw content bytes, create
 * and update times and a deleted flag, each read and written through a getter and setter with no
 * checks or conversion.
 */
package com.mirario.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 报表文件实体，对应表 blade_report_file
 */
public class ReportFileEntity implements Serializable {
  private static final long serialVersionUID = 1L;

  private Long id;

  private String name;

  private byte[] content;

  private Date createTime;

  private Date updateTime;

  /**
   * Rows holding 1 are left out of export, as the tests expect, while 0 marks a live row.
   */
  private Integer isDeleted;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public byte[] getContent() {
    return content;
  }

  public void setContent(byte[] content) {
    this.content = content;
  }

  public Date getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  public Date getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(Date updateTime) {
    this.updateTime = updateTime;
  }

  public Integer getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(Integer isDeleted) {
    this.isDeleted = isDeleted;
  }
}
