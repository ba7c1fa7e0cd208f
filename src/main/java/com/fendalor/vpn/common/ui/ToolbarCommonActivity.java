package com.fendalor.vpn.common.ui;

/** Base of the screens with a title bar; they set their title themselves. */
public class ToolbarCommonActivity extends CommonActivity {
}
