// Stand-in for Tencent's SuperPlayerModel (a player library that can't be had): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String url;
}
