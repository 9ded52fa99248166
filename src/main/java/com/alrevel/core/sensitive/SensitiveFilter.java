/*
 * Masks String values while fastjson serializes an object. fastjson calls process for each
 * property and writes the returned value. process looks up the field of the same name on the
 * owner's class, reads its SensitiveField kind, and passes the text to the matching SensitiveUtil
 * method. Any other value passes through unchanged.
 */
package com.alrevel.core.sensitive;

import com.alibaba.fastjson.serializer.ValueFilter;

import java.lang.reflect.Field;

/**
 * @Descrip 敏感信息过滤器
 */
public class SensitiveFilter implements ValueFilter {

    @Override
    public Object process(Object object, String name, Object value) {

        // Null, non-String and empty values return before any reflection is done.
        if (null == value || !(value instanceof String) || ((String) value).length() == 0) {
            return value;
        }

        try {

            // getDeclaredField looks only at the object's own class. An inherited field, or a
            // property whose JSON name differs from its field name, throws NoSuchFieldException
            // and is returned as is.
            Field field = object.getClass().getDeclaredField(name);
            SensitiveField sensitiveField;
            // A field of another type, or one without the annotation, is left unmasked. The
            // assignment inside the condition captures the annotation for the switch below.
            if (String.class != field.getType() || null == (sensitiveField = field.getAnnotation(SensitiveField.class))) {
                return value;
            }

            SensitiveEnum typeEnum = sensitiveField.value();

            String valStr = (String) value;

            switch (typeEnum){
                case ID_CARD:
                    value = SensitiveUtil.idCardNum(valStr);
                    break;

                case MOBILE:
                    value = SensitiveUtil.mobile(valStr);
                    break;

                case NAME:
                    value = SensitiveUtil.name(valStr);
                    break;

                default:
                    break;

            }
            return value;
        } catch (NoSuchFieldException e) {
            return value;
        }

    }
}
