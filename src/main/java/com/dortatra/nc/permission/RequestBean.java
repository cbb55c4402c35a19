package com.dortatra.nc.permission;

/**
 * One permission request: the permissions still missing and the callback that hears the outcome.
 */
public class RequestBean {

    final String[] permissions;

    final PermissionCallback callback;

    RequestBean(String[] permissions, PermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }
}
