/*
 * Base for one worker in a coordinated batch: call() opens a new transaction, runs the subclass's
 * process(), posts a success or failure entry to the shared deque, counts down childLatch, then
 * blocks on mainLatch and commits or rolls back according to the shared Rollback flag. The
 * transaction is opened and ended on the same worker thread.
 */
package com.alrevel.core.handler.trans;

import com.alrevel.core.common.BizException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public abstract class TransThreadTask implements Callable {

    Logger logger = LoggerFactory.getLogger(TransThreadTask.class);

    // 等待主线程通知提交或回滚
    private CountDownLatch mainLatch;
    // 判断所有子线程是否执行完毕
    private CountDownLatch childLatch;
    // 存放线程执行结果
    private BlockingDeque<Map<String, Object>> resultList;
    // 线程回滚信息
    private Rollback rollback;
    // 事务管理器
    private DataSourceTransactionManager transactionManager;

    /**
     * Holds the transaction that call() opened and that submit or rollback ends.
     */
    protected TransactionStatus status;

    /**
     * Leaves every collaborator null; the setters must supply them before call(), otherwise it
     * fails at getTransaction and returns null.
     */
    public TransThreadTask() {
    }

    public TransThreadTask(
            DataSourceTransactionManager transactionManager,
            CountDownLatch mainLatch,
            CountDownLatch childLatch,
            BlockingDeque<Map<String, Object>> resultList,
            Rollback rollback
    ) {
        this.transactionManager = transactionManager;
        this.mainLatch = mainLatch;
        this.childLatch = childLatch;
        this.resultList = resultList;
        this.rollback = rollback;
    }

    /**
     * Spring binds the connection to the thread that opened the transaction, which is why each
     * worker ends its own rather than the coordinator.
     */
    private void rollback() {
        logger.warn("事务回滚：{}", Thread.currentThread().getName());
        transactionManager.rollback(status);
    }

    private void submit() {
        logger.warn("事务提交：{}", Thread.currentThread().getName());
        transactionManager.commit(status);
    }

    /**
     * Runs inside the open transaction; a BizException reports its message list, any other
     * exception its single message.
     */
    public abstract <T> T process() throws InterruptedException;

    @Override
    public Object call() {
        try {
            DefaultTransactionDefinition def = new DefaultTransactionDefinition();
            // REQUIRES_NEW gives each worker a separate transaction of its own.
            def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
            status = transactionManager.getTransaction(def);

            Object result = null;
            try {
                result = process();
                // One entry per task; "result" false means success, true failure, and msg carries
                // the error text.
                resultList.add(new HashMap<String, Object>() {{
                        put("result", false);
                        put("msg", null);
                    }}
                );
            } catch (BizException ex) {
                //返回错误结果
                resultList.add(new HashMap<String, Object>() {{
                    put("result", true);
                    put("msg", ex.getMessages());
                }});
            } catch (Exception ex) {
                resultList.add(new HashMap<String, Object>() {{
                    put("result", true);
                    put("msg", ex.getMessage());
                }});
            }

            // 表示当前线程已经执行完毕
            childLatch.countDown();
            // 当前线程处于阻塞状态，等待主线程唤醒
            mainLatch.await();

            if (rollback.isNeedRollback()) {
                rollback();
            } else {
                submit();
            }

            // The coordinator's Future.get() receives this value after the commit.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // If getTransaction itself throws, no result is posted and childLatch is not counted
            // down, so the coordinator learns of it only through its timeout. A transaction that
            // never began, or that commit has already completed, is not rolled back again.
            if (status != null && !status.isCompleted()) {
                rollback();
            }
            return null;
        }
    }

    public void setMainLatch(CountDownLatch mainLatch) {
        this.mainLatch = mainLatch;
    }

    public void setChildLatch(CountDownLatch childLatch) {
        this.childLatch = childLatch;
    }

    public void setResultList(BlockingDeque<Map<String, Object>> resultList) {
        this.resultList = resultList;
    }

    public void setRollback(Rollback rollback) {
        this.rollback = rollback;
    }

    public void setTransactionManager(DataSourceTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }
}
