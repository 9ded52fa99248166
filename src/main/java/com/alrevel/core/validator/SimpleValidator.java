package com.alrevel.core.validator;

import com.alrevel.core.common.BizException;
import com.alrevel.core.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Descrip 单个验证器
 *
 */
public class SimpleValidator {

    //错误信息集合
    private static ThreadLocal<List> errMsg = new ThreadLocal<>();
    //单例
    private volatile static SimpleValidator instance = null;

    /**
     * Holds the value under test. It is set by Source(), and init does not reset it.
     */
    private static ThreadLocal<Object> source = new ThreadLocal<>();

    private SimpleValidator(){}

    /**
     * 初始化
     *
     * @return SimpleValidator
     */
    public static SimpleValidator init() {
        // Same double-checked singleton as MapValidator; per-thread state lives in the
        // ThreadLocals.
        if (instance == null) {
            synchronized (SimpleValidator.class) {
                if (instance == null) {
                    instance = new SimpleValidator();
                }
            }
        }
        // Every check adds only while this list is empty, so at most one message, from the first
        // failure, is ever recorded.
        SimpleValidator.errMsg.set(new ArrayList());
        return instance;
    }

    /**
     * 设置源数据
     * @param source 验证参数
     * @return SimpleValidator
     */
    public SimpleValidator Source(Object source){
        SimpleValidator.source.set(source);
        return this;
    }

    /**
     * 非空校验
     *
     * @param source 验证参数
     * @param msg    错误信息
     * @return SimpleValidator
     */

    @Deprecated
    public SimpleValidator required(Object source, String msg) {

        // This variant tests its argument, not the value stored by Source().
        if (BaseUtil.isNullOrEmpty(source) && BaseUtil.isNullOrEmpty(errMsg.get())) {
            SimpleValidator.errMsg.get().add(msg);
        }
        return this;
    }

    /**
     * 非空校验
     * @param msg 错误信息
     * @return SimpleValidator
     */
    public SimpleValidator required(String msg) {

        if (BaseUtil.isNullOrEmpty(SimpleValidator.source.get()) && BaseUtil.isNullOrEmpty(errMsg.get())) {
            SimpleValidator.errMsg.get().add(msg);
        }
        return this;
    }

    /**
     * 最小字符长度校验
     * @param length 字符长度
     * @param msg 错误信息
     * @return SimpleValidator
     */
    public SimpleValidator minLength(Integer length, String msg) {

        // A null source is measured as empty text, so minLength(1) fails it.
        if (Objects.toString(source.get(), "").length() < length&& BaseUtil.isNullOrEmpty(errMsg.get())) {
            SimpleValidator.errMsg.get().add(msg);
        }
        return this;
    }

    /**
     * 最大字符长度校验
     * @param length 字符长度
     * @param msg 错误信息
     * @return SimpleValidator
     */
    public SimpleValidator maxLength(Integer length, String msg) {

        if (Objects.toString(source.get(), "").length() > length&&BaseUtil.isNullOrEmpty(errMsg.get())) {
            SimpleValidator.errMsg.get().add(msg);
        }
        return this;
    }

    /**
     * 正则校验
     *
     * @param regex 正则表达式
     * @param msg   错误信息
     * @return SimpleValidator
     */
    public SimpleValidator regex(String regex, String msg) {
        // The regex is compiled and matched even after an earlier failure; the whole value must
        // match.
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(Objects.toString(source.get(), ""));

        if (!m.matches() &&BaseUtil.isNullOrEmpty(errMsg.get())) {
            SimpleValidator.errMsg.get().add(msg);
        }
        return this;
    }

    /**
     * 自定义校验
     *
     * @param validator 自定义验证器
     * @param msg       错误信息
     * @return
     */
    public SimpleValidator custom(Validator validator, String msg) {
        // true from the validator marks the value as invalid.
        if (validator.validate(SimpleValidator.source.get()) && BaseUtil.isNullOrEmpty(errMsg.get())) {
            SimpleValidator.errMsg.get().add(msg);
        }
        return this;
    }

    /**
     * 执行验证
     *
     * @throws BizException 含有错误信息
     */
    public void validate() {
        // On failure the single message and this thread's source are cleared before throwing. On
        // success both stay set until the next init or Source().
        if (SimpleValidator.errMsg.get().size() > 0) {
            List msg = SimpleValidator.errMsg.get();
            SimpleValidator.errMsg.remove();
            SimpleValidator.source.remove();
            throw new BizException(msg);
        }
    }

    /**
     * 执行验证
     *
     * @param errCode 异常业务码
     * @throws BizException 含有错误信息
     */
    public void validate(Integer errCode) {
        if (SimpleValidator.errMsg.get().size() > 0) {
            List msg = SimpleValidator.errMsg.get();
            SimpleValidator.errMsg.remove();
            SimpleValidator.source.remove();
            throw new BizException(errCode,msg);
        }
    }

}
