/*
 * Collects rule failures for the values of a Map and throws them together as one BizException. The
 * single shared instance has no fields of its own: the map, the current key and the error list
 * live in ThreadLocals. On each thread the order is init, then key before that key's rules, then
 * validate. Each key records at most its first failure, because every rule adds an entry only when
 * none exists yet under that key.
 */
package com.alrevel.core.validator;

import com.alrevel.core.common.BizException;
import com.alrevel.core.utils.BaseUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * @Descrip 验证器集合
 */
public class MapValidator {
    // 验证目标集合
    private static ThreadLocal<Map> sourceMap = new ThreadLocal<>();
    //错误信息集合
    private static ThreadLocal<List<Map>> errMsg = new ThreadLocal<>();
    // 验证键
    private static ThreadLocal<String> key = new ThreadLocal<>();
    //单例
    private volatile static MapValidator instance = null;

    /**
     * Private, so init is the only way to obtain the single instance.
     */
    private MapValidator() {
    }

    /**
     * 初始化
     *
     * @return MapValidator
     */
    public static MapValidator init(Map sourceMap) {
        // Double-checked locking on the volatile field creates the instance once across threads.
        // Later calls only reset this thread's state.
        if (instance == null) {
            synchronized (MapValidator.class) {
                if (instance == null) {
                    instance = new MapValidator();

                }
            }
        }

        // Each init replaces this thread's map and starts an empty error list. The stored key is
        // left from any earlier use, so key must be called before the first rule.
        MapValidator.sourceMap.set(sourceMap);
        MapValidator.errMsg.set(new ArrayList<>());

        return instance;
    }


    /**
     * 验证键
     *
     * @param key
     * @return
     */
    public MapValidator key(String key) {
        MapValidator.key.set(key);
        return this;
    }

    /**
     * 非空校验
     *
     * @param key 验证键
     * @param msg 错误信息
     * @return MapValidator
     */
    @Deprecated
    public MapValidator required(String key, String msg) {

        // This form checks the key passed here and leaves the stored key untouched, so the rules
        // that follow still use whatever key was last set.
        List<Map> collect = this.getErrMsgByKey(key);
        if (collect.size() == 0) {
            if (BaseUtil.isNullOrEmpty(MapValidator.sourceMap.get().get(key))) {
                // The anonymous LinkedHashMap subclass fills key and then msg in its initializer.
                // validate later reads only msg, and getErrMsgByKey reads only key.
                MapValidator.errMsg.get().add(new LinkedHashMap() {{
                    put("key", key);
                    put("msg", msg);
                }});
            }
        }
        return this;
    }

    /**
     * 非空校验
     *
     * @param msg 错误信息
     * @return MapValidator
     */
    public MapValidator required(String msg) {

        List<Map> collect = this.getErrMsgByKey(MapValidator.key.get());

        if (collect.size() == 0) {
            if (BaseUtil.isNullOrEmpty(MapValidator.sourceMap.get().get(MapValidator.key.get()))) {
                MapValidator.errMsg.get().add(new LinkedHashMap() {{
                    put("key", MapValidator.key.get());
                    put("msg", msg);
                }});
            }
        }
        return this;
    }

    /**
     * 最小字符长度校验
     * @param len
     * @param msg 错误信息
     * @return MapValidator
     */
    public MapValidator minLength(Integer len, String msg) {
        List<Map> collect = this.getErrMsgByKey(MapValidator.key.get());

        // Example: on the value "x", minLength(2, "A") records A, and a following regex("\d+",
        // "B") for the same key then records nothing.
        if (collect.size() == 0) {
            // A missing value is tested as empty text, so minLength(1) fails it.
            if (Objects.toString(MapValidator.sourceMap.get().get(MapValidator.key.get()), "").length() < len) {
                MapValidator.errMsg.get().add(new LinkedHashMap() {{
                    put("key", MapValidator.key.get());
                    put("msg", msg);
                }});
            }
        }

        return this;
    }

    /**
     * 最大字符长度校验
     * @param len
     * @param msg 错误信息
     * @return
     */
    public MapValidator maxLength(Integer len, String msg) {
        List<Map> collect = this.getErrMsgByKey(MapValidator.key.get());

        if (collect.size() == 0) {
            // The same empty text applies here: a missing value passes maxLength(3).
            if (Objects.toString(MapValidator.sourceMap.get().get(MapValidator.key.get()), "").length() > len) {
                MapValidator.errMsg.get().add(new LinkedHashMap() {{
                    put("key", MapValidator.key.get());
                    put("msg", msg);
                }});
            }
        }

        return this;
    }

    /**
     * 正则表达式校验
     *
     * @param regex 正则表达式
     * @param msg   错误信息
     * @return MapValidator
     */
    public MapValidator regex(String regex, String msg) {
        List<Map> collect = this.getErrMsgByKey(MapValidator.key.get());

        // The regex is compiled and run even when the key has already failed. matches() needs the
        // whole value to match, and null is tested as empty text.
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(Objects.toString(MapValidator.sourceMap.get().get(MapValidator.key.get()), ""));

        if (collect.size() == 0) {
            if (!m.matches()) {
                MapValidator.errMsg.get().add(new LinkedHashMap() {{
                    put("key", MapValidator.key.get());
                    put("msg", msg);
                }});
            }
        }
        return this;
    }

    /**
     * 自定义校验
     *
     * @param validator 自定义校验器
     * @param msg       错误信息
     * @return MapValidator
     */
    public MapValidator custom(Validator validator, String msg) {
        List<Map> collect = this.getErrMsgByKey(MapValidator.key.get());
        if (collect.size() == 0) {
            // The value is passed as stored, possibly null, without conversion to text. A true
            // result counts as a failure. An exception from the validator propagates out of the
            // chain.
            if (validator.validate(MapValidator.sourceMap.get().get(MapValidator.key.get()))) {
                MapValidator.errMsg.get().add(new LinkedHashMap() {{
                    put("key", MapValidator.key.get());
                    put("msg", msg);
                }});
            }
        }
        return this;
    }

    /**
     * 执行验证
     */
    public void validate() {
        // With no recorded failures it returns normally and leaves this thread's map and error
        // list in place until the next init.
        if (MapValidator.errMsg.get().size() > 0) {
            // Only the messages are kept, in the order the rules recorded them, so failures under
            // name and then age give name's message first.
            List msg = MapValidator.errMsg.get().stream().map(
                    p -> p.get("msg"))
                    .collect(Collectors.toList());
            // Both ThreadLocals are cleared before throwing, so this thread needs a new init
            // before any rule is used again.
            MapValidator.errMsg.remove();
            MapValidator.sourceMap.remove();
            throw new BizException(msg);
        }
    }


    /**
     * 执行验证
     * @param errCode 异常业务码
     */
    public void validate(Integer errCode) {
        // Same as validate(), but the BizException also carries errCode.
        if (MapValidator.errMsg.get().size() > 0) {
            List msg = MapValidator.errMsg.get().stream().map(
                    p -> p.get("msg"))
                    .collect(Collectors.toList());
            MapValidator.errMsg.remove();
            MapValidator.sourceMap.remove();
            throw new BizException(errCode,msg);
        }
    }

    /**
     * Scans this thread's error list for entries under key. Because of the guard in each rule, the
     * result holds at most one element, and callers only test whether it is empty.
     */
    private List getErrMsgByKey(String key) {

        List<Map> collect = MapValidator.errMsg.get().stream().filter(p ->
        {
            return p.get("key").equals(key);
        })

                .collect(Collectors.toList());
        return collect;
    }
}
