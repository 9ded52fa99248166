/*
 * Mutable flag shared by one coordinator and all its worker tasks, telling the workers whether to
 * roll back.
 */
package com.alrevel.core.handler.trans;

public class Rollback {
    private boolean needRollback;

    public Rollback(boolean needRollback) {
        this.needRollback = needRollback;
    }

    public boolean isNeedRollback() {
        return needRollback;
    }

    public void setNeedRollback(boolean needRollback) {
        this.needRollback = needRollback;
    }
}
