/* Stand-in for FancyAlertDialog's Animation: how the dialog appears. */
package com.shashank.sony.fancydialoglib;

public enum Animation { POP }
