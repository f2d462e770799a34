/*
 * Holds string keys under which message fields are stored or looked up. Each one is a public
 * static final compile-time constant, so Java inlines the value into calling classes, and a
 * changed value reaches them only after they are recompiled.
 */
package com.transsion.push.bean;

public final class PushMessageKey {
    /**
     * Keys prefixed tcm_msg_ cover message identity: id and package names here, timestamp and type
     * at the end.
     */
    public static final String KEY_TCM_MSG_ID = "tcm_msg_id";
    public static final String KEY_TCM_MSG_PKG = "tcm_msg_pkg";
    public static final String KEY_TCM_MSG_RPKG = "tcm_msg_rpkg";
    public static final String KEY_TCM_MSG_PKGNAME = "tcm_msg_pkgname";

    public static final String KEY_DISPLAY_POLICY = "display_policy";

    public static final String KEY_NOTI_TYPE = "noti_type";

    public static final String KEY_NOTI_EX_TYPE = "noti_ex_type";

    public static final String KEY_NOTI_GROUP_ID = "noti_group_id";
    public static final String KEY_NOTI_GROUP_MAX_COUNT = "noti_group_max_count";
    public static final String KEY_NOTI_CLICK_URLS = "noti_click_urls";
    public static final String KEY_NOTI_IMP_URLS = "noti_imp_urls";
    public static final String KEY_NOTI_TITLE = "noti_title";
    public static final String KEY_NOTI_TITLE_EX = "noti_title_ex";
    public static final String KEY_NOTI_DESC = "noti_desc";
    public static final String KEY_NOTI_TXT_EX = "noti_txt_ex";
    public static final String KEY_NOTI_ICON = "noti_icon";
    public static final String KEY_NOTI_SMALL_ICON = "noti_small_icon";
    public static final String KEY_NOTI_SMALL_ICON_COLOR = "noti_small_icon_color";
    public static final String KEY_NOTI_BTN = "noti_btn";
    public static final String KEY_NOTI_IMG = "noti_img";
    public static final String KEY_NOTI_IMG_EX = "noti_img_ex";
    public static final String KEY_NOTI_OPEN_TYPE = "noti_open_type";
    public static final String KEY_NOTI_OPEN_CONTENT = "noti_open_content";
    public static final String KEY_NOTI_IS_HEADSUP = "noti_is_headsup";
    /**
     * The value carries the tcm_ prefix rather than noti_, so lookups with this constant match
     * tcm_target_msg_id.
     */
    public static final String KEY_NOTI_RETRACE_MSG_ID = "tcm_target_msg_id";

    /**
     * Each KEY_APP_ constant maps to a noti_-prefixed value, except KEY_APP_NAME, whose value is
     * app_name.
     */
    public static final String KEY_APP_CHANNEL_ID = "noti_channel_id";
    public static final String KEY_APP_CHANNEL_NAME = "noti_channel_name";
    public static final String KEY_APP_LAYOUT_STYLE_ID = "noti_layout_id";
    public static final String KEY_APP_NAME = "app_name";

    public static final String KEY_TRANS_DATA = "trans_data";
    /**
     * These two keys continue the tcm_msg_ prefix shared with KEY_TCM_MSG_ID.
     */
    public static final String KEY_TCM_MSG_TIMESTAMP="tcm_msg_timestamp";
    public static final String KEY_TCM_MSG_TYPE="tcm_msg_type";
}
