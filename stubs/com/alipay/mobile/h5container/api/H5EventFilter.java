// Stand-in for mPaaS's H5EventFilter (outside code that can't be had): the actions a plugin declares.
package com.alipay.mobile.h5container.api;

public class H5EventFilter {

    /** Nothing to keep: the stand-in container routes by the actions given to MPNebula.registerH5Plugin. */
    public void addAction(String action) {
    }
}
