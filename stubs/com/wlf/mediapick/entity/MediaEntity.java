// Stand-in for mediapick's MediaEntity (a picker library that can't be had): one picked file.
package com.wlf.mediapick.entity;

import java.io.Serializable;

public class MediaEntity implements Serializable {

    private final String path;

    public MediaEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
