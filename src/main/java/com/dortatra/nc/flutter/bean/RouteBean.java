package com.dortatra.nc.flutter.bean;

import java.io.Serializable;

/**
 * The "route" object of an IM notice. Nothing reads its content, so it keeps none: Gson then
 * accepts any shape of the object.
 */
public class RouteBean implements Serializable {
}
