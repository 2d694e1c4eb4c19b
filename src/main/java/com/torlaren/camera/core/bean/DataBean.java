package com.torlaren.camera.core.bean;

import java.util.List;

/**
 * One page of a list answer from the server.
 */
public class DataBean<T> extends IBean {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
