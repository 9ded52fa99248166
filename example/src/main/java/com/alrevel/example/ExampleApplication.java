/*
 * Starts the example web application, scanning both the core and example packages. Spring's
 * DataSource is handed to the static Db facade, so table statements run against the application's
 * database.
 */
package com.alrevel.example;

import com.alrevel.core.dataResult.AutoDateFormat;
import com.alrevel.core.dataResult.EnableCamelResponse;
import com.extm.Db;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.alrevel.core", "com.alrevel.example"})
@AutoDateFormat
@EnableCamelResponse
public class ExampleApplication {

    public ExampleApplication(DataSource dataSource) {
        // Db keeps one static session, so a second context started in the same JVM replaces the
        // first one's.
        Db.init(dataSource);
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
