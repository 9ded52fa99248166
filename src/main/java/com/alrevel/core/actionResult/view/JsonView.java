/*
 * Renders one object as the JSON response body. At render time it picks one of four serialization
 * calls, based on two global switches (camel naming and date format) and on whether DESENSITIZED
 * was given. A String is written as it is, without serialization. The static MASK_CONFIG is shared
 * by every instance and is used only on the masking paths.
 */
package com.alrevel.core.actionResult.view;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alrevel.core.dataResult.AutoDateFormatImportSelector;
import com.alrevel.core.dataResult.EnableCamelResponseImportSelector;
import com.alrevel.core.enums.DataResultFormat;
import com.alrevel.core.sensitive.SensitiveFilter;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractUrlBasedView;

public class JsonView<T> extends AbstractUrlBasedView {

    private static final String CONTENT_TYPE = "application/json;charset=UTF-8";

    // fastjson's generated (ASM) serializers hand a ValueFilter the name after the camel NameFilter,
    // so SensitiveFilter would not find a snake_case field; masking uses the reflective serializers.
    private static final SerializeConfig MASK_CONFIG = new SerializeConfig();

    static {
        MASK_CONFIG.setAsmEnable(false);
    }

    private T data;
    private DataResultFormat[] dataResultFormat;

    public JsonView(T data, DataResultFormat... dataResultFormat) {
        super.setUrl("");
        this.data = data;
        // The array is kept as passed, so a change the caller makes before rendering is seen here.
        this.dataResultFormat = dataResultFormat;
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> map, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        String res = "";
        // With @EnableCamelResponse property names come out in camel case (user_name as userName);
        // a null filter is skipped.
        NameFilter camelFilter = EnableCamelResponseImportSelector.enabledCamel ? (object, name, value) -> StrUtil.toCamelCase(name) : null;

        if (AutoDateFormatImportSelector.enabledFormat) {
            // This sets fastjson's global default date format, so it affects every
            // JSON.toJSONString call in the process, not only this view. WriteDateUseDateFormat
            // below makes dates use that format.
            JSON.DEFFAULT_DATE_FORMAT = AutoDateFormatImportSelector.format;

            //是否脱敏
            if (dataResultFormat != null && Arrays.stream(dataResultFormat).anyMatch(p -> DataResultFormat.DESENSITIZED.equals(p))) {
                // Null or absent formats, or a null among them, mean no masking. Only an explicit
                // DESENSITIZED applies SensitiveFilter.
                res = data instanceof String ? data.toString() : JSON.toJSONString(data, MASK_CONFIG,
                        new SerializeFilter[]{new SensitiveFilter(), camelFilter},
                        SerializerFeature.WriteMapNullValue,
                        SerializerFeature.WriteDateUseDateFormat,
                        SerializerFeature.DisableCircularReferenceDetect);//DisableCircularReferenceDetect解决$ref
            } else {
                // Without masking, the default serialize config is used and only the camel filter,
                // possibly null, is passed.
                res = data instanceof String ? data.toString() : JSON.toJSONString(data, camelFilter,
                        SerializerFeature.WriteMapNullValue,
                        SerializerFeature.WriteDateUseDateFormat,
                        SerializerFeature.DisableCircularReferenceDetect);//DisableCircularReferenceDetect解决$ref
            }
        } else {
            //是否脱敏
            if (dataResultFormat != null && Arrays.stream(dataResultFormat).anyMatch(p -> DataResultFormat.DESENSITIZED.equals(p))) {
                // Same masked call as in the date branch, but without WriteDateUseDateFormat, so
                // dates keep fastjson's default encoding.
                res = data instanceof String ? data.toString() : JSON.toJSONString(data, MASK_CONFIG,
                        new SerializeFilter[]{new SensitiveFilter(), camelFilter},
                        SerializerFeature.WriteMapNullValue,
                        SerializerFeature.DisableCircularReferenceDetect);//DisableCircularReferenceDetect解决$ref
            } else {
                // Plain path: no masking and no date format, only camel naming if it is enabled.
                res = data instanceof String ? data.toString() : JSON.toJSONString(data, camelFilter,
                        SerializerFeature.WriteMapNullValue,
                        SerializerFeature.DisableCircularReferenceDetect);//DisableCircularReferenceDetect解决$ref
            }
        }

        // The type carries charset=UTF-8 and is set before getWriter, so the writer encodes the
        // JSON text as UTF-8.
        httpServletResponse.setContentType(CONTENT_TYPE);
        httpServletResponse.getWriter().write(res);
        // Closing the writer commits the response, so nothing written after this view reaches the
        // client.
        httpServletResponse.getWriter().close();
    }
}
