/*
 * Describes a menu layout parsed from JSON: the home status flags and menu, the personal header
 * and quick controls, and the internet settings as a list of groups. Each MenuBean names its icon,
 * title and view by resource entry name. The getters look those names up at run time through
 * DensityUtils, using the mipmap, string and id resource types.
 */
package com.transsion.dorrezo.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import app.util.DensityUtils;

public class MenuConfigBean {
    public HomeBean home;

    public PersonalBean personal;

    @JSONField(name = "internet_settings")
    public List<List<MenuBean>> internetSettings;

    public static class HomeBean {
        public StatusBean status;

        public List<MenuBean> menu;
    }

    public static class StatusBean {
        public boolean sim;

        public boolean battery;

        public boolean wifi;
    }

    public static class MenuBean {
        public String id;

        public String icon;

        public String title;

        public String fun;

        public String click;

        public String version;

        public int getIconId(Context context) {
            return DensityUtils.getResourceId(context, "mipmap", icon);
        }

        public int getTitleId(Context context) {
            return DensityUtils.getResourceId(context, "string", title);
        }

        public int getViewId(Context context) {
            return DensityUtils.getResourceId(context, "id", id);
        }
    }

    public static class PersonalBean {
        /**
         * These snake-case field names are used as the JSON keys directly, since no JSONField
         * rename is given.
         */
        public List<MenuBean> personal_header;

        public List<MenuBean> quick_control;
    }

    public static class SettingMenuBean {
        public List<MenuBean> settingMenu;
    }
}
