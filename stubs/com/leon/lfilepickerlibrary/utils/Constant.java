// Stand-in for LFilePicker's Constant (a picker library that can't be had): its request code and result key.
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    public static final int REQUESTCODE_FROM_ACTIVITY = 1000;
    /** Intent extra holding the picked paths, an ArrayList of String. */
    public static final String RESULT_INFO = "paths";
}
