package com.alrevel.core.validator;

/**
 * @Descrip 自定义验证接口
 */
public interface Validator<T> {

    /**
     * 自定义验证方法，返回true说明数据违规
     * 返回false说明符合规范
     *
     * @param t
     * @return
     */
    boolean validate(T t);
}
