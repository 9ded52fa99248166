/*
 * Stand-in for the com.extm data layer: one page of rows with its paging figures.
 */
package com.extm.model;

public class PageResult {

    private final Object data;
    private final int page;
    private final int pageSize;
    private final long total;

    public PageResult(Object data, int page, int pageSize, long total) {
        this.data = data;
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
    }

    public Object getData() {
        return data;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Pages needed for total rows, the last one possibly partial.
     */
    public long getPageCount() {
        return (total + pageSize - 1) / pageSize;
    }

    public long getTotal() {
        return total;
    }
}
