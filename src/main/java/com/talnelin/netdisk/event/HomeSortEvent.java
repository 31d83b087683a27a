/*
 * Carries a sort key and an order direction as plain ints. The constructor sets both together, and
 * the setters can change them afterwards. Nothing here gives particular values a meaning, so
 * readers of the event must agree on them with whoever posts it.
 */
package com.talnelin.netdisk.event;

/**
 * funtion: 空间筛选
 */
public class HomeSortEvent {

    private int sort;
    private int orderDirection;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getOrderDirection() {
        return orderDirection;
    }

    public void setOrderDirection(int orderDirection) {
        this.orderDirection = orderDirection;
    }

    public HomeSortEvent(int sort, int orderDirection) {
        this.sort = sort;
        this.orderDirection = orderDirection;
    }
}
