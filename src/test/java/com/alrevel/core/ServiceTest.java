/*
 * Checks the data and service layer against the full Spring context and a real database. It covers
 * table statements through db(...), multi-threaded batches that commit or roll back together,
 * static bean lookup, sys_param and sys_log access, and the DAO's MyBatis template. Rows are
 * inserted through TestController's db(...), and nothing here deletes them. Each test therefore
 * filters on keys that no other test uses.
 */
package com.alrevel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.alrevel.core.common.BizException;
import com.alrevel.core.common.ServiceLocator;
import com.alrevel.core.dao.BaseDao;
import com.alrevel.core.handler.trans.TransThreadPoolHandler;
import com.alrevel.core.service.BaseService;
import com.alrevel.core.service.SysParamService;
import com.extm.activerecord.Entity;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

@SpringBootTest
@AutoConfigureMockMvc
class ServiceTest {

    @Autowired
    TestController controller;
    @Autowired
    BaseService baseServiceImpl;
    @Autowired
    SysParamService sysParamService;
    @Autowired
    DataSourceTransactionManager transactionManager;
    @Autowired
    BaseDao baseDao;

    void addParam(String paramKey, String parentKey, String paramName, Object paramValue) {
        // Map.of rejects null keys and values, so every argument must be non-null. param_value
        // takes any object, such as the Integer items of the batch test.
        controller.db("sys_param").insert(Map.of("param_key", paramKey, "parent_key", parentKey, "param_name", paramName, "param_value", paramValue));
    }

    @Test
    void databaseStatements() {
        addParam("db-entity", "db", "dbEntity", "1");
        // A lambda can serve as Entity because tableName() is its only abstract method, so
        // db(entity) queries sys_param.
        Entity entity = () -> "sys_param";
        assertEquals("1", baseServiceImpl.db(entity).where("param_key", "db-entity").first().get("param_value"));
        assertEquals(1, baseServiceImpl.db("sys_param").where("parent_key", "db").find().size());
        // db() without a table returns a template that takes raw SQL with ? parameters.
        assertEquals(1, baseServiceImpl.db().queryForObject("select count(*) from sys_param where param_name = ?", Integer.class, "dbEntity"));
    }

    @Test
    void batchCommitsOrRollsBackAsOne() {
        // Three items run on two threads, and the results come back in input order.
        List<Integer> results = TransThreadPoolHandler.execute(transactionManager, 2, List.of(1, 2, 3), i -> {
            addParam("batch-ok", "batch", "item", i);
            return i;
        });
        assertEquals(List.of(1, 2, 3), results);
        // An empty input list gives an empty result.
        assertEquals(List.of(), TransThreadPoolHandler.execute(transactionManager, 2, List.<Integer>of(), i -> i));
        assertEquals(3, controller.db("sys_param").where("param_key", "batch-ok").find().size());

        // The third item throws after its insert. The BizException reaches the caller with its
        // message intact, and the inserts of all three items are undone, so no batch-bad row
        // remains.
        BizException e = assertThrows(BizException.class, () -> TransThreadPoolHandler.execute(transactionManager, 2, List.of(1, 2, 3), i -> {
            addParam("batch-bad", "batch", "item", i);
            if (i == 3) {
                throw new BizException("bad " + i);
            }
            return i;
        }));
        assertEquals(List.of("bad 3"), e.getMessages());
        assertTrue(controller.db("sys_param").where("param_key", "batch-bad").find().isEmpty());
    }

    @Test
    void beanLookupFromStaticCode() {
        // The interface name and the implementation's bean name, with or without a type, all
        // return the injected instance.
        assertSame(sysParamService, ServiceLocator.getService("SysParamService"));
        assertSame(sysParamService, ServiceLocator.getService("sysParamServiceImpl", SysParamService.class));
        assertSame(baseServiceImpl, ServiceLocator.getService("BaseService", BaseService.class));
    }

    @Test
    void systemLogsAndParameters() {
        // Two rows share param_key title across groups site and mail, so the key query finds two
        // rows and the group query for site also finds two.
        addParam("title", "site", "siteTitle", "Demo");
        addParam("lang", "site", "siteLang", "zh");
        addParam("title", "mail", "mailTitle", "Hi");
        assertEquals(2, sysParamService.getSysParam("site", true).size());
        assertEquals(2, sysParamService.getSysParam("title", false).size());
        assertEquals("zh", sysParamService.getSysParam("site", "siteLang").get("param_value"));
        // mailTitle lives in group mail, so asking group site for it gives null.
        assertNull(sysParamService.getSysParam("site", "mailTitle"));

        sysParamService.saveLog("plain log");
        Map<String, Object> log = controller.db("sys_log").where("content", "plain log").first();
        // The one-argument saveLog fills in type 0 and an empty title.
        assertEquals(0, log.get("log_type"));
        assertEquals("", log.get("title"));
    }

    @Test
    void sharedMyBatisTemplate() {
        SqlSessionTemplate template = mock(SqlSessionTemplate.class);
        // The setter swaps the template on the DAO bean, and the getter returns that same
        // instance.
        baseDao.setSqlSessionTemplate(template);
        assertSame(template, baseDao.getSqlSessionTemplate());
    }
}
