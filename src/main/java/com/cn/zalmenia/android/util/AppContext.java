/*
 * Application subclass that keeps the application context in a static field for getContext. On
 * startup it sets the Bugly Beta upgrade options and then calls Bugly.init, since those options
 * only take effect when they are set before init.
 */
package com.cn.zalmenia.android.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.cn.zalmenia.android.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class AppContext extends Application {

    public static final String APP_ID = "";
    private static Context instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = getApplicationContext();

        // 自动初始化升级模块
        Beta.autoInit = true;
        // true表示初始化时自动检查升级; 需要在init开关前设置有效
        Beta.autoCheckUpgrade = true;
        // 设置升级检查周期为60s
        Beta.upgradeCheckPeriod = 60 * 1000;
        // 设置启动延时为1s
        Beta.initDelay = 1 * 1000;
        // 设置通知栏大图标，largeIconId为项目中的图片资源；
        Beta.largeIconId = R.drawable.smart_temp_desk;
        // 设置状态栏小图标，smallIconId为项目中的图片资源id;
        Beta.smallIconId = R.drawable.smart_temp_desk ;
        // 设置更新弹窗默认展示的banner，defaultBannerId为项目中的图片资源Id;
        Beta.defaultBannerId = R.drawable.smart_temp_desk;
        // 设置sd卡的Download为更新资源存储目录;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // 设置显示升级打断策略
        Beta.showInterruptedStrategy = true;
        // Kept after every Beta assignment, because init reads those fields.
        Bugly.init(this, APP_ID, true);
    }

    /**
     * Returns null until onCreate has run in this process.
     */
    public static Context getContext(){
        return instance;
    }

}
