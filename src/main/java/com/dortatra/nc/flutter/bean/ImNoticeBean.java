/*
 * Serializable data holder for a notice: a title, a message, a RouteBean and a list of strings in
 * toMany. It has no logic. Each setter stores the reference it is given, each getter returns that
 * reference, and every field starts as null.
 */
package com.dortatra.nc.flutter.bean;

import java.io.Serializable;
import java.util.List;

public class ImNoticeBean implements Serializable {

    private String message;

    private RouteBean route;

    private String title;

    private List<String> toMany;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RouteBean getRoute() {
        return route;
    }

    public void setRoute(RouteBean route) {
        this.route = route;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getToMany() {
        return toMany;
    }

    public void setToMany(List<String> toMany) {
        this.toMany = toMany;
    }
}
