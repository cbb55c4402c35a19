// Stand-in for AntUI's AUProgressDialog (outside code that can't be had): the app only names the type.
package com.alipay.mobile.antui.dialog;

public class AUProgressDialog {
}
