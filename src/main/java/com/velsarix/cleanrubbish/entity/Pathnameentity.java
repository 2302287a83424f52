package com.velsarix.cleanrubbish.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A list of paths, passed between screens in a Bundle and stored as JSON with Gson.
 */
public class Pathnameentity implements Serializable {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
