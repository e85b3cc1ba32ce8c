package com.tu.tuchun.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One dictionary group: name is the group asked for, remark its title, the list its entries.
 * getmap() gives code to label, toArrayList() the labels and fills valuemap (label to code).
 */
public class PersonTabBean {

    private String name;
    private String remark;
    private List<LableBean> tcDictDetailVoList;
    public transient Map<String, String> valuemap = new HashMap<>();

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public List<LableBean> getTcDictDetailVoList() {
        return tcDictDetailVoList;
    }

    public Map<String, String> getmap() {
        Map<String, String> map = new HashMap<>();
        for (LableBean bean : tcDictDetailVoList) {
            map.put(bean.getValue(), bean.getLabel());
        }
        return map;
    }

    public ArrayList<String> toArrayList() {
        ArrayList<String> list = new ArrayList<>();
        valuemap.clear();
        for (LableBean bean : tcDictDetailVoList) {
            list.add(bean.getLabel());
            valuemap.put(bean.getLabel(), bean.getValue());
        }
        return list;
    }
}
