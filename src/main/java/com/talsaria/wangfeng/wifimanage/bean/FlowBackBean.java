/*
 * Wraps a list of Flow rows; getRows returns the same list that was set, or null.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import java.util.List;

public class FlowBackBean {
    private List<Flow> rows;

    public List<Flow> getRows() {
        return rows;
    }

    public void setRows(List<Flow> rows) {
        this.rows = rows;
    }
}
