package com.zalmelor.customerapp.main.activity;

/**
 * The old screens' name for {@link com.zalmelor.customerapp.common.activities.BaseActivity}.
 */
public abstract class BaseActivity extends com.zalmelor.customerapp.common.activities.BaseActivity {
}
