/*
 * Keeps the Spring context in a static field once Spring calls setApplicationContext, so static
 * code can look up beans by name; a lookup before that finds a null context. getService lowers the
 * first letter of the name, e.g. "UserService" becomes "userService". On any failure it retries
 * with "Impl" appended, "userServiceImpl".
 */
package com.alrevel.core.common;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ServiceLocator implements ApplicationContextAware{

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        ServiceLocator.applicationContext = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static Object getService(String srvName) {
        // An empty name throws from substring before any lookup is made.
        srvName = String.format("%s%s", srvName.substring(0, 1).toLowerCase(), srvName.substring(1));
        try {
            return applicationContext.getBean(srvName);
        } catch (Exception e) {
            return applicationContext.getBean(srvName + "Impl");
        }
    }

    public static Object getService(String srvName, Class clazz) {
        srvName = String.format("%s%s", srvName.substring(0, 1).toLowerCase(), srvName.substring(1));
        try {
            Object serviceImpl = applicationContext.getBean(srvName, clazz);
            return serviceImpl;
        } catch (Exception e) {
            return applicationContext.getBean(srvName+"Impl", clazz);
        }
    }
}
