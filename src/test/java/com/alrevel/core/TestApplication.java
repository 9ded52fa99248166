/*
 * Starts the core library for tests with the default package scan, dates written as yyyy/MM/dd,
 * camelCase keys in responses, and the Db facade bound to the test DataSource.
 */
package com.alrevel.core;

import com.alrevel.core.dataResult.AutoDateFormat;
import com.alrevel.core.dataResult.EnableCamelResponse;
import com.extm.Db;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@AutoDateFormat(format = "yyyy/MM/dd")
@EnableCamelResponse
public class TestApplication {

    public TestApplication(DataSource dataSource) {
        Db.init(dataSource);
    }
}
