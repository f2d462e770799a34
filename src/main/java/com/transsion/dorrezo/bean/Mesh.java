/*
 * Holds a mesh status reply: status, role, count and per-router device lists. isMainRouter and
 * isSubRouter compare the role with "01" and "02", so a null role makes both false.
 */
package com.transsion.dorrezo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Mesh {
    public String status;
    @JSONField(name = "MeshRole")
    public String meshRole;
    private List<ListBean> list;
    public int num;

    public boolean isMainRouter() {
        return "01".equals(meshRole);
    }

    public boolean isSubRouter() {
        return "02".equals(meshRole);
    }

    public static class ListBean {
        private String router_mac;
        private String router_role;
        private List<DevicesBean> devices;

        public static class DevicesBean {
            private String mac;
            private String medium;
        }
    }
}
