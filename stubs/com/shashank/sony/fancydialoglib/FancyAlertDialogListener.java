/* Stand-in for FancyAlertDialog's button listener. */
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
