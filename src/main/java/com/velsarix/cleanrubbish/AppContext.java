/*
 * Application subclass that, at process start, saves the install channel and the device ID to
 * shared preferences, starts the analytics SDK with that channel, and sets up the phone-number
 * auth helper. It also publishes the application context through a static field. On first request
 * it builds one LiteOrm database, so getLiteOrm depends on onCreate having set mContext first.
 */
package com.velsarix.cleanrubbish;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velsarix.cleanrubbish.util.SharedUtil;

public class AppContext extends Application {

    /**
     * Assigned in onCreate and null until then, so static callers that run before it get null.
     */
    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    /**
     * volatile, so a thread that sees it non-null in the unlocked check of getLiteOrm also sees a
     * fully built instance.
     */
    private static volatile LiteOrm sLiteOrm;
    @Override
    public void onCreate() {
        super.onCreate();
        SharedUtil.init(this);
        mContext = getApplicationContext();
        String channel;
        try {

            // The channel is read from the manifest meta-data key QD_CHANNEL_ID. An empty value or
            // a failed package lookup falls back to "1000".
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);


            Object channelValue = appInfo.metaData.get("QD_CHANNEL_ID");
            if (!TextUtils.isEmpty(channelValue.toString())) {
                channel =  channelValue.toString();
            }else {
                channel = "1000";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel=  "1000";;
        }

        // Stored before the analytics init below, which reads it back from "appStore" as its
        // channel argument.
        SharedUtil.putString("appStore", channel);


         SharedUtil.putString("android_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",

                SharedUtil.getString("appStore"), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
// 设置日志开关，获取SDK相关log。集成测试阶段可   以选择true，发布产品时改为false。
        UMConfigure.setLogEnabled(true);


        // The token callbacks only log. The helper is held in a local variable, so nothing else in
        // this class refers to it.
        PhoneNumberAuthHelper mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("init", "onTokenSuccess: "+s);
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("init", "onTokenFailed: "+s);
            }
        });

        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");

        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);


    }

    /**
     * 获取LiteOrm实例
     */
    public static LiteOrm getLiteOrm(){
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating the box.db instance.
        if(sLiteOrm==null){
            synchronized (AppContext.class){
                if(sLiteOrm==null){
                    sLiteOrm=LiteOrm.newSingleInstance(mContext,"box.db");
                    sLiteOrm.setDebugged(true);
                }
            }
        }
        return sLiteOrm;
    }

}
