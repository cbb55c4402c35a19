// Stand-in for mPaaS's H5Service (outside code that can't be had): nothing calls into it.
package com.alipay.mobile.h5container.service;

public class H5Service {
}
