package com.evtalor.tv.threebears.framewrok;

import android.content.Context;

import com.evtalor.tv.threebears.framewrok.service.DefaultService;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;

/**
 * 常用类库引导，使用前需要使用init方法初始化参数
 */
public class Framework {

    //全局context
    public static Context appContext;
    //全局配置
    public static FrameworkConfig config;

    /**
     * 初始化方法
     */
    public static void init(Context context, FrameworkConfig config) {
        // The passed context is kept as the global appContext for the life of the process, so an
        // application context is the better argument.
        appContext = context;
        // A null config falls back to the offline-mode preset, which turns on debug and logging.
        Framework.config = config == null ? new FrameworkConfig.Builder()
                .setOfflineMode(true)
                .build() : config;

        // DefaultService is registered on every call; a second call keeps the instance already
        // made.
        ServiceManager.getInstance().register(DefaultService.class);
    }
}
