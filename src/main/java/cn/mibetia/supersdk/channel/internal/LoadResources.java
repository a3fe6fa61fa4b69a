/*
 * Looks up a layout id and view ids by resource name at run time and stores them in static int
 * fields of nested classes laid out like an R class, so other code reads the ids from these
 * fields. init must run before any field is read. Until then, and for any name getIdentifier
 * cannot find, a field holds 0.
 */
package cn.mibetia.supersdk.channel.internal;

import android.content.Context;
import android.content.res.Resources;

public class LoadResources {

    public static void init(Context context) {
        // Names are resolved against the resources of the package that getPackageName reports for
        // the given context.
        Resources localResources = context.getResources();
        String pkg = context.getPackageName();
        layout.ewan_supersdk_login_activity = localResources.getIdentifier("ewan_supersdk_login_activity", "layout", pkg);
        id.ewan_supersdk_activity_login_username_et = localResources.getIdentifier("ewan_supersdk_activity_login_username_et", "id", pkg);
        id.ewan_supersdk_activity_login_pwd_et = localResources.getIdentifier("ewan_supersdk_activity_login_pwd_et", "id", pkg);
        id.ewan_supersdk_activity_login_left_btn = localResources.getIdentifier("ewan_supersdk_activity_login_left_btn", "id", pkg);
        id.ewan_supersdk_activity_login_center_btn = localResources.getIdentifier("ewan_supersdk_activity_login_center_btn", "id", pkg);
        id.ewan_supersdk_activity_login_right_btn = localResources.getIdentifier("ewan_supersdk_activity_login_right_btn", "id", pkg);
        id.ewan_supersdk_activity_login_bottom_logo_iv = localResources.getIdentifier("ewan_supersdk_activity_login_bottom_logo_iv", "id", pkg);

        // This field is filled from the resource named button_switchaccount, not from a name
        // matching the field.
        id.ewan_supersdk_activity_switch_accout_btn = localResources.getIdentifier("button_switchaccount", "id", pkg);
        id.ewan_supersdk_activity_sdkversion = localResources.getIdentifier("ewan_supersdk_activity_sdkversion", "id", pkg);
        id.ewan_supersdk_activity_login_top_logo_iv = localResources.getIdentifier("ewan_supersdk_activity_login_top_logo_iv", "id", pkg);
        id.ewan_supersdk_activity_login_areaid_tv = localResources.getIdentifier("ewan_supersdk_activity_login_areaid_tv", "id", pkg);

    }

    /**
     * View ids filled by init; each stays 0 until init runs.
     */
    public static final class id {
        public static int ewan_supersdk_activity_login_username_et;
        public static int ewan_supersdk_activity_login_areaid_tv;
        public static int ewan_supersdk_activity_login_top_logo_iv;
        public static int ewan_supersdk_activity_login_pwd_et;
        public static int ewan_supersdk_activity_login_left_btn;
        public static int ewan_supersdk_activity_login_center_btn;
        public static int ewan_supersdk_activity_login_right_btn;
        public static int ewan_supersdk_activity_login_bottom_logo_iv;

        public static int ewan_supersdk_activity_switch_accout_btn;
        public static int ewan_supersdk_activity_sdkversion;
    }

    public static final class layout {
        public static int ewan_supersdk_login_activity;
    }

    /**
     * Empty groups; init assigns nothing here.
     */
    public static final class color {
    }

    public static final class drawable {
    }

    public static final class style {
    }

    public static final class string {
    }
}
