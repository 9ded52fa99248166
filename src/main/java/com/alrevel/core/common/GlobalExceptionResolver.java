/*
 * Turns any handler exception into a JSON body with errCode, errMsg and data (always null), kept
 * in that order by the LinkedHashMap. A BizException with several messages reports code -999 and
 * the message list. Otherwise its first entry's code is used, or -999 if it has none, along with
 * that entry's message. Any other exception is printed and logged through BaseUtil.saveLog with
 * its stack trace, then reported as a generic error.
 */
package com.alrevel.core.common;

import com.alrevel.core.actionResult.Json;
import com.alrevel.core.enums.DataResultFormat;
import com.alrevel.core.utils.BaseUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@Configuration
public class GlobalExceptionResolver implements HandlerExceptionResolver {

    @Override
    public ModelAndView resolveException(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, Exception e) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (e instanceof BizException) {
            BizException bex = (BizException) e;
            if (bex.getMessages().size() > 1) {
                map.put("errCode", -999);
                map.put("errMsg", bex.getMessages());
                map.put("data", null);
            } else {
                map.put("errCode", bex.getMessagesInfo().get(0).get("errorCode") == null ? -999 : bex.getMessagesInfo().get(0).get("errorCode"));
                map.put("errMsg", bex.getMessagesInfo().get(0).get("message"));
                map.put("data", null);
            }
            // NOT_DESENSITIZED keeps the error text from being masked.
            Json json = new Json(map, DataResultFormat.NOT_DESENSITIZED);
            return json;
        } else {
            e.printStackTrace();
            List<String> collect = Arrays.stream(e.getStackTrace()).map(p -> p.toString()).collect(Collectors.toList());
            // The frames are joined with no separator, giving one long string.
            String join = String.join("", collect);
            BaseUtil.saveLog(0, "未知错误", join);
            map.put("errCode", -999);
            map.put("errMsg", "未知错误");
            map.put("data", null);
            Json json = new Json(map, DataResultFormat.NOT_DESENSITIZED);
            return json;
        }
    }
}
