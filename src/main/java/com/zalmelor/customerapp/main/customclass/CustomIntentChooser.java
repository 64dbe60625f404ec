package com.zalmelor.customerapp.main.customclass;

/**
 * The main package's name for common.customclass.CustomIntentChooser.
 */
public class CustomIntentChooser extends com.zalmelor.customerapp.common.customclass.CustomIntentChooser {
}
