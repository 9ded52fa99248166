/*
 * Exposes one endpoint for each response kind that JdsController offers, so WebTest can check each
 * through MockMvc. The kinds are JSON envelopes, text, PDF, file and Excel downloads, views and
 * redirects, thrown exceptions, bean validation and versioned paths. A path variable picks the
 * case inside each method. The nested Person and Form classes supply the masked fields and the
 * validation constraints.
 */
package com.alrevel.core;

import com.alrevel.core.actionResult.File;
import com.alrevel.core.actionResult.Json;
import com.alrevel.core.actionResult.View;
import com.alrevel.core.common.BizException;
import com.alrevel.core.common.KendoResult;
import com.alrevel.core.controller.JdsController;
import com.alrevel.core.enums.DataResultFormat;
import com.alrevel.core.handler.ApiVersion;
import com.alrevel.core.sensitive.SensitiveEnum;
import com.alrevel.core.sensitive.SensitiveField;
import com.extm.model.PageResult;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class TestController extends JdsController {

    @GetMapping("/json/{kind}")
    public Json envelope(@PathVariable String kind) {
        switch (kind) {
            case "empty": return json();
            // With total 5 and page size 2, the page count is (5 + 2 − 1) / 2 = 3. These figures
            // sit beside errCode rather than inside data.
            case "kendo": return json(new KendoResult(List.of(1, 2), 1, 2, 5));
            // Page 2 of size 2 with total 4 gives (4 + 1) / 2 = 2 pages.
            case "page": return json(new PageResult(List.of(3), 2, 2, 4));
            // Text that parses as JSON goes out as JSON, so data is the array [1,2]. Plain text,
            // as in the next case, stays a string with its quotes and newline escaped.
            case "raw": return json("[1,2]");
            case "text": return json("say \"ok\"\n");
            // JSON_ORIGINAL drops the envelope, so the body is the map itself.
            case "original": return json(Map.of("a", 1), DataResultFormat.JSON_ORIGINAL);
            // Giving only a code and a message leaves data null.
            case "code": return json(404, "not found");
            // Quotes in both the data and the message must survive as escaped JSON.
            case "codeText": return json("o\"k", 500, "b\"ad");
            case "codeRaw": return json("[1]", 500, "bad");
            case "codeMap": return json(Map.of("a", 1), 500, "bad");
            // DESENSITIZED applies each field's @SensitiveField rule, and the key id_card comes
            // out as idCard under the camelCase setting.
            case "mask": return json(new Person("13812345678", "110101199001011234", "张三丰"), DataResultFormat.DESENSITIZED);
            // Calendar months count from 0, so 11 is December.
            case "date": return json(Map.of("day", new GregorianCalendar(2026, 11, 17).getTime()));
            // Any other kind, such as camel, returns a snake_case key so the rename can be seen.
            default: return json(Map.of("user_name", "x"));
        }
    }

    @GetMapping("/text")
    public Object text() {
        return text("<b>hi</b>");
    }

    @GetMapping("/pdf/{name}")
    public Object pdf(@PathVariable String name) {
        // The name has no .pdf suffix here, and WebTest expects report.pdf in the header, while
        // a.PDF is kept as given.
        return pdf("%PDF-1.4".getBytes(), name);
    }

    @GetMapping("/file/{kind}")
    public File file(@PathVariable String kind) throws Exception {
        if (kind.equals("stream")) {
            // Two joined streams check that the whole stream is copied, giving "hello". The space
            // in "a b.txt" is sent as %20.
            return file(new SequenceInputStream(new ByteArrayInputStream("hel".getBytes()), new ByteArrayInputStream("lo".getBytes())), "a b.txt");
        }
        // The temp file's name starts with dl plus a generated part, so WebTest matches only that
        // prefix.
        Path path = Files.createTempFile("dl", ".txt");
        Files.writeString(path, "disk");
        return file(path.toFile());
    }

    @GetMapping("/excel")
    public Object excel() {
        Workbook workbook = new HSSFWorkbook();
        workbook.createSheet("S1");
        return excel(workbook, "r.xls");
    }

    @GetMapping("/views/{kind}")
    public View views(@PathVariable String kind) {
        switch (kind) {
            // view() with no name uses the request's servlet path as the view name.
            case "plain": return view();
            // A name plus one key and value puts id = 7 into the model.
            case "attr": return view("user/list", "id", 7);
            case "map": return view(Map.of("id", 7));
            case "named": return view("user/edit", Map.of("id", 7));
            case "model": return new View(Map.of("id", 7));
            // Any other kind redirects to /login.
            default: return redirect("/login");
        }
    }

    @GetMapping("/biz/{kind}")
    public Json biz(@PathVariable String kind) {
        switch (kind) {
            // Each case ends in a different JSON answer. A coded BizException keeps its code, an
            // uncoded one gets −999, a message list becomes an array errMsg, and any other
            // exception is also logged to sys_log.
            case "code": throw new BizException(404, "missing");
            case "plain": throw new BizException("plain");
            case "many": throw new BizException(List.of("a", "b"));
            default: throw new IllegalStateException("boom");
        }
    }

    @PostMapping("/valid")
    public Json valid(@Valid @RequestBody Form form) {
        return json(form);
    }

    @GetMapping("/valid")
    public Json validParams(@Valid Form form) {
        return json(form);
    }

    /**
     * v1 reaches this method, while v2 and above reach hello2; v10 is compared as the number 10,
     * not as text.
     */
    @ApiVersion("1")
    @GetMapping("/{version}/hello")
    public Object hello1() {
        return text("v1");
    }

    @ApiVersion("2")
    @GetMapping("/{version}/hello")
    public Object hello2() {
        return text("v2");
    }

    public static class Person {
        /**
         * Each field names the rule SensitiveUtil applies under DESENSITIZED output, and id_card
         * is exposed through getId_card.
         */
        @SensitiveField(SensitiveEnum.MOBILE)
        private final String mobile;
        @SensitiveField(SensitiveEnum.ID_CARD)
        private final String id_card;
        @SensitiveField(SensitiveEnum.NAME)
        private final String name;

        Person(String mobile, String idCard, String name) {
            this.mobile = mobile;
            this.id_card = idCard;
            this.name = name;
        }

        public String getMobile() { return mobile; }
        public String getId_card() { return id_card; }
        public String getName() { return name; }
    }

    public static class Form {
        /**
         * A blank name and a null age each add their own message.
         */
        @NotBlank(message = "name required")
        public String name;
        @NotNull(message = "age required")
        public Integer age;
    }
}
