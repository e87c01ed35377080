/*
 * Starts the Spring context, exports the reports named in the first argument to files, imports
 * those same files back in test mode, then closes the context.
 */
package com.mirario;

import com.mirario.service.ReportSerializeService;
import com.mirario.utils.ReportMigrateUtils;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例：导出报表到 ${resource.path}/reportfile/，再以测试方式导入
 */
@SpringBootApplication
public class ReportMigrateExample {
  public static void main(String[] args) {
    ConfigurableApplicationContext context = SpringApplication.run(ReportMigrateExample.class, args);
    context.getBean(ReportSerializeService.class).serializeReportByName(args[0]);
    // The export takes the raw comma-separated string while the import needs it split into single
    // names; running with no argument throws ArrayIndexOutOfBoundsException.
    ReportMigrateUtils.migrateReport(context.getBean(JdbcTemplate.class), true, args[0].split(","));
    context.close();
  }
}
