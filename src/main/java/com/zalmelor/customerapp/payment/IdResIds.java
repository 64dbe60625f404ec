package com.zalmelor.customerapp.payment;

/**
 * View ids of the payment screens' base and processing layouts, copied from R.id when the class is
 * initialized (R is this package's R).
 */
public final class IdResIds {
    public static final int activity_content;

    public static final int button2;

    public static final int count_down_timer_cv;

    public static final int count_down_timer_tv;

    public static final int drawer_base_toolbar;

    public static final int drawer_base_toolbar_title;

    public static final int drawer_toolbar_layout;

    public static final int progress_dialog;

    public static final int progress_dialog_layout;

    static {
        activity_content = R.id.activity_content;
        button2 = R.id.button2;
        count_down_timer_cv = R.id.count_down_timer_cv;
        count_down_timer_tv = R.id.count_down_timer_tv;
        drawer_base_toolbar = R.id.drawer_base_toolbar;
        drawer_base_toolbar_title = R.id.drawer_base_toolbar_title;
        drawer_toolbar_layout = R.id.drawer_toolbar_layout;
        progress_dialog = R.id.progress_dialog;
        progress_dialog_layout = R.id.progress_dialog_layout;
    }
}
