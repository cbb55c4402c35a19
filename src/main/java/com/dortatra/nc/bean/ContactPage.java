/*
 * Holds one page of results with its paging counters, and toString prints only the counters, not
 * the data.
 */
package com.dortatra.nc.bean;

public class ContactPage<T> {
    public T data;
    public int count;
    public int pages;
    public int page;
    public int limit;

    @Override
    public String toString() {
        return "ContactPage{count=" + count + ", pages=" + pages + ", page=" + page + ", limit=" + limit + "}";
    }
}
