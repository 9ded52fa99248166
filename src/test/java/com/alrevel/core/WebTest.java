/*
 * Drives TestController through MockMvc in the full context and compares exact responses. It
 * covers the JSON envelope with errCode, errMsg and data; file, PDF and Excel downloads; views and
 * redirects; exceptions as JSON; validation messages; and version routing. Most JSON checks go
 * through expectJson, which requires status 200 and a strict match. The exception test also reads
 * sys_log through Db to confirm that the unknown error was logged.
 */
package com.alrevel.core;

import static org.hamcrest.Matchers.anyOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.extm.Db;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class WebTest {

    @Autowired
    MockMvc mvc;

    void expectJson(String url, String json) throws Exception {
        // Strict matching fails on extra fields as well as missing ones, so each expected body
        // must list every key, including data:null.
        mvc.perform(get(url)).andExpect(status().isOk()).andExpect(content().json(json, true));
    }

    @Test
    void successEnvelope() throws Exception {
        // A success envelope carries errCode 0 and the default message, and json() with no
        // argument gives data null.
        expectJson("/json/empty", "{errCode:0,errMsg:'操作成功',data:null}");
        // Paging results add page, pageSize, pageCount and total at the top level: 5 rows at 2 per
        // page make 3 pages.
        expectJson("/json/kendo", "{errCode:0,errMsg:'操作成功',data:[1,2],page:1,pageSize:2,pageCount:3,total:5}");
        expectJson("/json/page", "{errCode:0,errMsg:'操作成功',data:[3],page:2,pageSize:2,pageCount:2,total:4}");
        expectJson("/json/raw", "{errCode:0,errMsg:'操作成功',data:[1,2]}");
        // The expected text is unescaped twice, once as Java and once as JSON, leaving data equal
        // to say "ok" followed by a newline.
        expectJson("/json/text", "{errCode:0,errMsg:'操作成功',data:'say \\\"ok\\\"\\n'}");
        // The original format has no errCode, errMsg or data keys at all.
        expectJson("/json/original", "{a:1}");
    }

    @Test
    void callersCodeAndMessage() throws Exception {
        expectJson("/json/code", "{errCode:404,errMsg:'not found',data:null}");
        // Escaped quotes are expected in both data and errMsg, so neither may be written raw.
        expectJson("/json/codeText", "{errCode:500,errMsg:'b\\\"ad',data:'o\\\"k'}");
        // The raw JSON text becomes a real array inside data, even alongside a caller's code.
        expectJson("/json/codeRaw", "{errCode:500,errMsg:'bad',data:[1]}");
        expectJson("/json/codeMap", "{errCode:500,errMsg:'bad',data:{a:1}}");
    }

    @Test
    void maskingDateFormatAndCamelCase() throws Exception {
        // The mobile keeps 3 + 4 digits and the ID keeps its first 3 and last 4 characters. A
        // three-character name stars only its middle character.
        expectJson("/json/mask", "{errCode:0,errMsg:'操作成功',data:{mobile:'138****5678',idCard:'110***********1234',name:'张*丰'}}");
        // The date follows the yyyy/MM/dd pattern set on TestApplication, where month 12 is the
        // calendar's zero-based 11.
        expectJson("/json/date", "{errCode:0,errMsg:'操作成功',data:{day:'2026/12/17'}}");
        // The snake_case key user_name reaches the client as userName.
        expectJson("/json/camel", "{errCode:0,errMsg:'操作成功',data:{userName:'x'}}");
    }

    @Test
    void textPdfFileAndExcel() throws Exception {
        // text() sends an HTML content type with the string unchanged and no envelope.
        mvc.perform(get("/text")).andExpect(content().contentTypeCompatibleWith(MediaType.TEXT_HTML))
                .andExpect(content().string("<b>hi</b>"));
        // PDFs are sent inline, and a name without .pdf gains the suffix.
        mvc.perform(get("/pdf/report")).andExpect(content().contentType("application/pdf"))
                .andExpect(header().string("Content-Disposition", "inline;filename=report.pdf"))
                .andExpect(content().string("%PDF-1.4"));
        // a.PDF is left as it is, so the suffix check ignores case.
        mvc.perform(get("/pdf/a.PDF")).andExpect(header().string("Content-Disposition", "inline;filename=a.PDF"));
        // Files go out as octet-stream attachments, with the space in the name URL-encoded to %20.
        mvc.perform(get("/file/stream")).andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM))
                .andExpect(header().string("Content-Disposition", "attachment;filename=a%20b.txt"))
                .andExpect(content().string("hello"));
        // The disk file keeps its temp name, so only its start is known.
        mvc.perform(get("/file/disk")).andExpect(header().string("Content-Disposition", containsString("attachment;filename=dl")))
                .andExpect(content().string("disk"));
        // The bytes are parsed back as an HSSF workbook to show that the sheet survives the
        // download.
        byte[] excel = mvc.perform(get("/excel")).andExpect(header().string("Content-Disposition", "attachment;filename=r.xls"))
                .andReturn().getResponse().getContentAsByteArray();
        assertEquals("S1", new HSSFWorkbook(new ByteArrayInputStream(excel)).getSheetName(0));
    }

    @Test
    void viewsAndRedirect() throws Exception {
        // MockMvc leaves the servlet path empty unless it is set, so tests of default-named views
        // set it to the URL.
        mvc.perform(get("/views/plain").servletPath("/views/plain")).andExpect(view().name("/views/plain"));
        mvc.perform(get("/views/attr")).andExpect(view().name("user/list")).andExpect(model().attribute("id", 7));
        mvc.perform(get("/views/map").servletPath("/views/map")).andExpect(view().name("/views/map")).andExpect(model().attribute("id", 7));
        mvc.perform(get("/views/named")).andExpect(view().name("user/edit")).andExpect(model().attribute("id", 7));
        mvc.perform(get("/views/model").servletPath("/views/model")).andExpect(view().name("/views/model")).andExpect(model().attribute("id", 7));
        // Any kind other than the five named ones redirects.
        mvc.perform(get("/views/redirect")).andExpect(redirectedUrl("/login"));
    }

    @Test
    void exceptionsAsJson() throws Exception {
        // A BizException's own code becomes errCode, with data null.
        expectJson("/biz/code", "{errCode:404,errMsg:'missing',data:null}");
        // Without a code the answer is −999, and several messages turn errMsg into an array.
        expectJson("/biz/plain", "{errCode:-999,errMsg:'plain',data:null}");
        expectJson("/biz/many", "{errCode:-999,errMsg:['a','b'],data:null}");
        // Any other exception answers with −999 and a fixed message. It is also logged to sys_log
        // with that message as title and content naming the throwing method.
        expectJson("/biz/unknown", "{errCode:-999,errMsg:'未知错误',data:null}");
        assertTrue(Db.table("sys_log").where("title", "未知错误").first().get("content").toString().contains("TestController.biz"));
    }

    @Test
    void validationErrors() throws Exception {
        // The order of field failures is not fixed, so both joins are accepted.
        String both = "age required;name required", reversed = "name required;age required";
        mvc.perform(post("/valid").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.errCode").value(500)).andExpect(jsonPath("$.errMsg", anyOf(is(both), is(reversed))));
        // A GET with no parameters binds an empty Form and fails the same way.
        mvc.perform(get("/valid"))
                .andExpect(jsonPath("$.errCode").value(500)).andExpect(jsonPath("$.errMsg", anyOf(is(both), is(reversed))));
    }

    @Test
    void versionedApis() throws Exception {
        mvc.perform(get("/v1/hello")).andExpect(content().string("v1"));
        mvc.perform(get("/v2/hello")).andExpect(content().string("v2"));
        // v3 and v10 both fall back to v2, the highest version at or below them. v0 has no version
        // at or below it, so the answer is 404.
        mvc.perform(get("/v3/hello")).andExpect(content().string("v2"));
        mvc.perform(get("/v10/hello")).andExpect(content().string("v2"));
        mvc.perform(get("/v0/hello")).andExpect(status().isNotFound());
    }
}
