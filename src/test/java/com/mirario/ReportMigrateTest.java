/*
 * Integration tests that round-trip blade_report_file rows through report files: rows are inserted
 * with JdbcTemplate, exported by name with ReportSerializeService, then read back with
 * deserializeReport or imported with migrateReport. Each test starts from an empty table and no
 * report directory, so ids and row counts can be asserted exactly.
 */
package com.mirario;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.constants.ResourceConstant;
import com.mirario.entity.ReportFileEntity;
import com.mirario.service.ReportSerializeService;
import com.mirario.utils.ReportMigrateUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileSystemUtils;

@SpringBootTest
class ReportMigrateTest {

  @Autowired
  ReportSerializeService reportSerializeService;

  @Autowired
  JdbcTemplate jdbcTemplate;

  @Value("${resource.path}")
  String resourcePath;

  @BeforeEach
  void clear() {
    // Wiping both the table and the directory keeps ids and counts from leaking between tests,
    // since imports add rows and exports leave files behind.
    jdbcTemplate.update("delete from blade_report_file");
    FileSystemUtils.deleteRecursively(reportDir());
  }

  @Test
  void exportWritesUndeletedRowsByName() throws IOException {
    insert(1, "a", 0);
    insert(2, "b", 0);
    // Row c is flagged deleted, so export must skip it even though its name is requested.
    insert(3, "c", 1);
    reportSerializeService.serializeReportByName("a,b,c");
    assertTrue(new File(reportDir(), "b").isFile());
    assertFalse(new File(reportDir(), "c").exists());
    ReportFileEntity entity =
        ReportMigrateUtils.deserializeReport(new FileInputStream(new File(reportDir(), "a")));
    assertEquals(1L, entity.getId());
    assertEquals("a", entity.getName());
    assertArrayEquals("content-a".getBytes(), entity.getContent());
  }

  @Test
  void importAddsTestCopyOrRestoresRow() {
    insert(5, "d", 0);
    reportSerializeService.serializeReportByName("d");
    // In test mode the imported copy is expected at id 6, one above the source id 5, with a
    // prefixed name and the source create_time kept, which the count of two checks.
    ReportMigrateUtils.migrateReport(jdbcTemplate, true, "d");
    Map<String, Object> copy =
        jdbcTemplate.queryForMap("select name,content from blade_report_file where id=6");
    assertEquals("flyway-testd", copy.get("name"));
    assertArrayEquals("content-d".getBytes(), (byte[]) copy.get("content"));
    assertEquals(2, jdbcTemplate.queryForObject(
        "select count(*) from blade_report_file where create_time='2026-12-01 13:45:10'",
        Integer.class));

    jdbcTemplate.update("delete from blade_report_file");
    // With the test flag off, import is expected to write the row back under its own id and name.
    ReportMigrateUtils.migrateReport(jdbcTemplate, false, "d");
    assertEquals("d",
        jdbcTemplate.queryForObject("select name from blade_report_file where id=5", String.class));
  }

  @Test
  void missingOrBrokenFileIsSkipped() {
    insert(7, "e", 0);
    reportSerializeService.serializeReportByName("e");
    // The unknown name must be passed over without stopping the rest, leaving the source row plus
    // one test copy of e.
    ReportMigrateUtils.migrateReport(jdbcTemplate, true, "missing", "e");
    assertEquals(2,
        jdbcTemplate.queryForObject("select count(*) from blade_report_file", Integer.class));
    assertNull(
        ReportMigrateUtils.deserializeReport(new ByteArrayInputStream("not a report".getBytes())));
  }

  private File reportDir() {
    return new File(resourcePath, ResourceConstant.RESOURCE_REPORT_FILE);
  }

  private void insert(long id, String name, int isDeleted) {
    // A fixed create_time lets the import test find rows by it, and content built from the name
    // lets assertions rebuild the expected bytes.
    jdbcTemplate.update(
        "insert into blade_report_file(id,name,content,create_time,update_time,is_deleted) values(?,?,?,'2026-12-01 13:45:10',now(),?)",
        id, name, ("content-" + name).getBytes(), isDeleted);
  }
}
