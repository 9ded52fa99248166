package com.alrevel.core.common;

/**
 * One page of a Kendo grid's data with its paging figures; JdsController.json flattens it beside
 * errCode.
 */
public class KendoResult {

    private final Object data;
    private final int page;
    private final int pageSize;
    private final long total;

    public KendoResult(Object data, int page, int pageSize, long total) {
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
