/*
 * Device list reply made of posSn and name string pairs; the list starts empty rather than null.
 */
package com.fenlarix.ldys.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceModel {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String posSn;
        private String name;

        public String getPosSn() {
            return posSn;
        }

        public String getName() {
            return name;
        }
    }
}
