/*
 * Pins the core's pure rules without a Spring context. The tests cover how SensitiveUtil masks
 * phone numbers, ID numbers and names, and how MapValidator and SimpleValidator collect failures
 * into a BizException. They also cover how ConvertUtil turns text, numbers or null into numeric
 * types with defaults. Each test builds its own input, so the tests can run in any order.
 */
package com.alrevel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alrevel.core.common.BizException;
import com.alrevel.core.sensitive.SensitiveUtil;
import com.alrevel.core.utils.ConvertUtil;
import com.alrevel.core.validator.MapValidator;
import com.alrevel.core.validator.SimpleValidator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void maskingRules() {
        // Only the 11-digit run is masked: its first 3 and last 4 digits stay, with four stars
        // between. The surrounding text is kept, and a string without such a run comes back
        // unchanged.
        assertEquals("tel 138****5678", SensitiveUtil.mobile("tel 13812345678"));
        assertEquals("no number 1234", SensitiveUtil.mobile("no number 1234"));
        // The 18-character ID keeps its first 3 and last 4 characters, and the 11 between become
        // stars (3 + 11 + 4 = 18).
        assertEquals("110***********123X", SensitiveUtil.idCardNum("11010119900101123X"));
        // A one-character name stays whole, a two-character name stars its first character, and a
        // longer name keeps its first and last characters, so four characters give two stars.
        assertEquals("张", SensitiveUtil.name("张"));
        assertEquals("*三", SensitiveUtil.name("张三"));
        assertEquals("欧**娜", SensitiveUtil.name("欧阳娜娜"));
    }

    @Test
    void mapValidatorKeepsFirstFailurePerKey() {
        // Each key stops at its first failure. name fails required, so minLength is not reported;
        // code fails maxLength (3 > 2) before the regex runs. custom reports its message when the
        // predicate returns true, and "x" is not "7".
        Map<String, Object> form = new HashMap<>();
        form.put("name", "");
        form.put("code", "12a");
        form.put("age", "x");
        BizException e = assertThrows(BizException.class, () -> MapValidator.init(form)
                .key("name").required("name required").minLength(2, "name short")
                .key("code").maxLength(2, "code long").regex("\\d+", "code digits")
                .key("age").custom(v -> !"7".equals(v), "age wrong")
                .validate(400));
        // There is one message per failing key, in the order the keys were declared.
        assertEquals(List.of("name required", "code long", "age wrong"), e.getMessages());
        // The code given to validate(400) is stored as errorCode in the message's info map.
        assertEquals(400, ((Map) e.getMessagesInfo().get(0)).get("errorCode"));

        // "12a" is present and three characters long, so required and minLength(3) pass and
        // validate() throws nothing.
        MapValidator.init(form).key("code").required("code required").minLength(3, "code short").validate();
    }

    @Test
    void missingValueIsEmptyText() {
        // A missing key is checked as empty text: length 0 passes maxLength(3) and the pattern
        // \d*, but fails minLength(2).
        MapValidator.init(new HashMap<>()).key("tag").maxLength(3, "tag long").regex("\\d*", "tag digits").validate();
        BizException e = assertThrows(BizException.class, () -> MapValidator.init(new HashMap<>()).key("tag").minLength(2, "tag short").validate());
        assertEquals(List.of("tag short"), e.getMessages());

        // SimpleValidator treats a null source the same way.
        SimpleValidator.init().Source(null).maxLength(3, "long").regex("\\d*", "digits").validate();
        e = assertThrows(BizException.class, () -> SimpleValidator.init().Source(null).minLength(2, "short").validate());
        assertEquals(List.of("short"), e.getMessages());
    }

    @Test
    void simpleValidatorKeepsFirstFailure() {
        // "abc" passes required and fails minLength(5). The later maxLength(2) failure is dropped,
        // so only the first failure is kept.
        BizException e = assertThrows(BizException.class, () -> SimpleValidator.init().Source("abc")
                .required("required").minLength(5, "short").maxLength(2, "long").validate(7));
        assertEquals(List.of("short"), e.getMessages());
        assertEquals(7, ((Map) e.getMessagesInfo().get(0)).get("errorCode"));

        e = assertThrows(BizException.class, () -> SimpleValidator.init().Source("abc").custom(v -> v.equals("abc"), "taken").validate());
        assertEquals(List.of("taken"), e.getMessages());
        // When every check passes, validate returns without throwing.
        SimpleValidator.init().Source("123").required("required").regex("\\d+", "digits").validate();
    }

    @Test
    void typeConversion() {
        // Null becomes the given default, or zero when no default is given. parseLong also accepts
        // a number.
        assertEquals(12, ConvertUtil.parseInt("12"));
        assertEquals(5, ConvertUtil.parseInt(null, 5));
        assertEquals(0, ConvertUtil.parseInt(null));
        assertEquals(12L, ConvertUtil.parseLong(12));
        assertEquals(0L, ConvertUtil.parseLong(null));
        assertEquals(1.5f, ConvertUtil.parseFloat("1.5"));
        assertEquals(2.5, ConvertUtil.parseDouble(null, 2.5));
        // BigDecimal equality counts scale, so the parsed "1.50" must keep two decimals to match.
        assertEquals(new BigDecimal("1.50"), ConvertUtil.parseBigDecimal("1.50"));
        assertEquals(BigDecimal.ZERO, ConvertUtil.parseBigDecimal(null));
    }
}
