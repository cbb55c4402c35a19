/*
 * Collects entry points for opening Flutter pages from native code and for starting the shared
 * Flutter engine. init starts the engine with CustomNavigator as its navigator, binds JumpPlugins
 * and CallMethodChannel to its Dart executor and stores it in App. Each start method builds a
 * FaradayActivity intent for one route and launches it from the given activity or context. Page
 * arguments are passed as JSON strings joined by hand.
 */
package com.dortatra.nc.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dortatra.nc.flutter.CallMethodChannel
import com.dortatra.nc.flutter.JumpPlugins
import com.dortatra.nc.launcher.App
import com.yuxiaor.flutter.g_faraday.Faraday
import com.yuxiaor.flutter.g_faraday.FaradayActivity
import com.yuxiaor.flutter.g_faraday.channels.postNotification

/**
 * 路由跳转 跳转flutter
 */
class RouterUtil {
    fun start2Flutter(act: Activity){
        val flutterIntent: Intent = FaradayActivity
            .builder("/flutter/Flutter2NativePage", "native-params") //路由路径
            .build(act)
        act.startActivity(flutterIntent)
    }
    fun start2First(act: Activity){
        App.setExit(true)
        val intent = FaradayActivity
            .builder("/flutter/first", "") //路由路径
            .build(act)
        // Zero animations keep the switch to the first page from playing a transition.
        act.overridePendingTransition(0,0)//防止动画重复上传动画
        act.startActivity(intent)
    }
    // 1.详情页 路由
    val lookFriendInfoPage = "/flutter/lookFriendInfoPage"
    // 2.地址详情页 路由
    val locationPickerPage = "/flutter/LocationPickerPage"
    // 3.群聊详情页
    val groupInfoPage = "/flutter/groupInfoPage"
    // 4.账面工单跳转
    val imWorkInfoPage = "/flutter/imWorkInfoPage"
    // 5.好友添加跳转
    val friendApplyForPage = "/flutter/friendApplyForPage"

    /**
     *好友详情页
     * phone 电话号码
     */
    fun start2LookFriendInfoPage(context: Context,phone: String){
        // The phone is spliced into JSON, so phone 123 gives {"phone":"123","type":"1"}.
        val flutterIntent: Intent = FaradayActivity
            .builder(lookFriendInfoPage, "{\"phone\":\""+phone+"\",\"type\":\"1\"}")
            .build(context)
        context.startActivity(flutterIntent)
    }
    /**
     * 发送数据给flutter
     */
    fun sendMsg2Flutter(key:String,params: String) {
        // Posts params to Flutter under the fixed name "NotificationKey", whatever key is passed.
        postNotification(Faraday, "NotificationKey", params)
    }
    /**
     * 账面工单
     */
    fun imWorkInfoPage(context: Context,title:String,jid:String){
        // Title and jid are spliced into JSON, so title A and jid b give {"title":"A","jid":"b"}.
        val flutterIntent: Intent = FaradayActivity
            .builder(imWorkInfoPage, "{\"title\":\""+title+"\",\"jid\":\""+jid+"\"}")
            .build(context)
        context.startActivity(flutterIntent)
    }
    /**
     * 好友添加
     */
    fun friendApplyForPage(context: Context,title: String,jid: String) {
        val flutterIntent: Intent = FaradayActivity
            .builder(friendApplyForPage, "{\"title\":\""+title+"\",\"jid\":\""+jid+"\"}")
            .build(context)
        context.startActivity(flutterIntent)
    }
    fun init(context: Context) {
        //初始化flutterEngine
        Faraday.startFlutterEngine(context,CustomNavigator)
        // JumpPlugins and CallMethodChannel both use the engine's Dart executor, so they are set
        // up only after startFlutterEngine has run.
        JumpPlugins.init(Faraday.engine.dartExecutor)
        App.setFlutterEngine(Faraday.engine)
        //flutter call native
        CallMethodChannel(Faraday.engine.dartExecutor)
    }

}
