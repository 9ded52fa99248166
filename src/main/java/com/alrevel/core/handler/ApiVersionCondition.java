/*
 * Spring MVC request condition that routes by an API version read from a /v segment, such as /v2/.
 * A request matches a handler when its URI's version is equal to or higher than the handler's, and
 * the highest matching handler version wins; combining keeps the other condition's version.
 */
package com.alrevel.core.handler;

import cn.hutool.core.util.StrUtil;

import com.alrevel.core.common.BizException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.mvc.condition.RequestCondition;

public class ApiVersionCondition implements RequestCondition<ApiVersionCondition> {
    // 路徑中版本的前缀
    private final static Pattern VERSION_PREFIX_PATTERN = Pattern.compile("/v(\\d+(.\\d+)*)/");

    /**
     * Raw mapping text; getApiVersion pulls the number out on each call.
     */
    private String apiVersion;

    ApiVersionCondition(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * 这里是把另外一个@RequestMapping中的内容也合并进来，
     * 这里 return 的是一个新对象
     *
     * @param other
     * @return
     */
    @Override
    public ApiVersionCondition combine(ApiVersionCondition other) {
        // 采用最后定义优先原则
        return new ApiVersionCondition(other.getApiVersion());
    }

    /**
     * 这里获取当前请求的路径中的版本信息，判断是否符合条件，这里直接返回的this，后面会进入到
     * this.compareTo方法中
     *
     * @param request
     * @return
     */
    @Override
    public ApiVersionCondition getMatchingCondition(HttpServletRequest request) {
        // getRequestURI includes any context path; find() takes the first /v segment anywhere in
        // it.
        Matcher m = VERSION_PREFIX_PATTERN.matcher(request.getRequestURI());
        if (m.find()) {
            String version = m.group(1);
            // Versions compare part by part as numbers: "10" is above "2", and "1.10" above "1.2".
            if (stringVersionCompareTo(version, getApiVersion()) >= 0) {
                // Example: request /api/v3/users against a handler at v2 compares "3" with "2",
                // which is positive, so it matches.
                return this;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 这里如果匹配到多个路由信息，用此方法决定选择哪一个
     *
     * @param other
     * @param request
     * @return
     */
    @Override
    public int compareTo(ApiVersionCondition other, HttpServletRequest request) {
        // 优先匹配最新的版本号
        return stringVersionCompareTo(other.getApiVersion(), getApiVersion());
    }

    /**
     * Positive when version1 is later. compareTo passes the other condition first, so a higher own
     * version gives a negative result and is preferred.
     */
    private int stringVersionCompareTo(String version1, String version2) {
        if (version1 != null && version2 != null) {
            return StrUtil.compareVersion(version1, version2);
        } else {
            throw new BizException("String Version CompareTo error");
        }
    }

    public String getApiVersion() {
        Matcher m = VERSION_PREFIX_PATTERN.matcher(apiVersion);
        if (m.find()) {
            String version = m.group(1);
            return version;
        } else {
            return "";
        }
    }
}
