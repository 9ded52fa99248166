/*
 * Runs a function over a list in parallel, with every chunk in its own database transaction, and
 * commits all of them or none. The list is split into contiguous chunks, each handled by a
 * TransThreadTask on a dedicated thread; the caller waits up to 60 seconds for all to report, sets
 * the shared Rollback flag on any failure or timeout, then releases every worker at once to commit
 * or roll back. Errors come back as one BizException; otherwise results are returned in list
 * order.
 */
package com.alrevel.core.handler.trans;

import com.alrevel.core.common.BizException;
import com.alrevel.core.utils.BaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class TransThreadPoolHandler {

    static Logger logger = LoggerFactory.getLogger(TransThreadPoolHandler.class);

    public static <T, R> List<R> execute(DataSourceTransactionManager transactionManager, int maxThreadCount, List<T> dataList, Function<T, R> func) {
        int perThreadHandleCount = 1;
        int threadCount = maxThreadCount;
        int taskSize = dataList.size();
        if (taskSize == 0) {
            // Nothing to run, so no thread or transaction is started.
            return new ArrayList<>();
        }
        // A maxThreadCount of zero ends in an ArithmeticException from the modulo below.
        if(taskSize > (threadCount * perThreadHandleCount)) {
            // Example: 10 items and 4 threads give a per-thread count of 10/4 rounded up, 3, then
            // 10/3 rounded up, 4 threads, with chunks of 3, 3, 3 and 1; with 9 items only 3
            // threads are used.
            perThreadHandleCount = taskSize%threadCount == 0 ? (taskSize / threadCount) : (taskSize / threadCount)+1;
            threadCount = taskSize%perThreadHandleCount == 0 ? (taskSize / perThreadHandleCount) : (taskSize / perThreadHandleCount)+1;
        }else {
            // One item per thread.
            threadCount = taskSize;
        }

        // 用于子线程等待主线程值的staus
        CountDownLatch mainLatch = new CountDownLatch(1);
        // 用于主线程等待子线程的执行值
        CountDownLatch childLatch = new CountDownLatch(threadCount);
        // 用于存放子线程的返回值
        BlockingDeque<Map<String, Object>> results = new LinkedBlockingDeque<>(threadCount);
        // 事务回滚标识
        Rollback rollback = new Rollback(false);

        // The pool has exactly one thread per task because each worker blocks on mainLatch after
        // reporting; a queued task would never start, and the wait would time out.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                threadCount, threadCount,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(),
                r -> {return new Thread(r);}, new ThreadPoolExecutor.AbortPolicy());

        List<Future> futures = Collections.synchronizedList(new ArrayList<>());
        List<R> returnDataList = new ArrayList<>();

        logger.warn("主线程开始");

        for (int i = 0; i < threadCount; i++) {
            int lastIndex = (i + 1) * perThreadHandleCount ;
            // subList is a view of dataList; the last chunk is clipped at taskSize.
            List<T> subList = dataList.subList(i * perThreadHandleCount,lastIndex >= taskSize ? taskSize : lastIndex);
            TransThreadTask task = new TransThreadTask(
                    transactionManager,
                    mainLatch,
                    childLatch,
                    results,
                    rollback
            ) {
                @Override
                public Object process() throws InterruptedException {
                    List subRes = new ArrayList();
                    for (T p : subList) {
                        R res = func.apply(p);
                        // Results BaseUtil judges null or empty are dropped, so the output can be
                        // shorter than the input.
                        if(!BaseUtil.isNullOrEmpty(res)) {
                            subRes.add(res);
                        }
                    }
                    return subRes;
                }
            };
            Future<?> future = executor.submit(task);
            futures.add(future);
        }
        // 用于记录全部线程的执行情况
        List<Map<String, Object>> backUpResult = new ArrayList<>();

        try {
            logger.warn("主线程开始等待子线程");
            // 等待子线程执行完成
            boolean await = childLatch.await(60L, TimeUnit.SECONDS);
            if (!await) {
                // On timeout backUpResult stays empty, so after the workers are released to roll
                // back the method ends in the final throw.
                rollback.setNeedRollback(true);
            } else {
                // 到这里说明子线程执行完毕，结果数量应为threadCount条，任一失败则全部回滚
                for (int i = 0; i < threadCount; i++) {
                    // After a successful await every worker has posted exactly one entry, so
                    // take() does not block here.
                    Map<String, Object> take = results.take();
                    Boolean result = (Boolean) take.get("result");
                    backUpResult.add(take);
                    // A true result marks a failed chunk.
                    if (result) {
                        rollback.setNeedRollback(true);
                    }
                }
            }
        } catch (Exception e) {
            // Set before finally releases the workers so they all roll back.
            rollback.setNeedRollback(true);
            e.printStackTrace();
            throw new BizException("等待所有子线程执行完毕时出现异常");
        } finally {
            // 执行提交或回滚操作
            mainLatch.countDown();
            executor.shutdown();
        }
        if(CollectionUtils.isNotEmpty(backUpResult)){
            logger.info("创建子线程失败，整体回滚");
            List<String> errList = new ArrayList<>();
            backUpResult.stream().filter(p->p.get("result").equals(true)).forEach(p->{
                //多维返回错误信息
                if(p.get("msg") instanceof List){
                    // BizException messages may be a list; they are flattened into one error list.
                    errList.addAll((List<String>) p.get("msg"));
                }else{
                    errList.add(p.get("msg").toString());
                }
            });
            if(errList.size()>0) {
                throw new BizException(errList);
            }
            try {
                // get() blocks until each worker has committed. Each chunk's list of results is
                // added in chunk order, so the results come back in the order of dataList.
                for (Future<R> future : futures) {
                    returnDataList.addAll((List<R>) future.get());
                }
                return returnDataList;
            } catch (Exception e) {
                // Also reached when a worker's commit failed: its call() returns null and addAll
                // throws.
                throw new BizException("创建子线程成功，主线程出现异常，回滚失败");
            }
        }
        logger.info("创建子线程失败，整体回滚");
        // Reached only after a timeout, as every in-time wait fills backUpResult.
        throw new BizException("创建子线程失败");
    }
}
