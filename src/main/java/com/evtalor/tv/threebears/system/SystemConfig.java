/*
 * Holds the API base URLs and environment switches as a framework system with no behaviour of its
 * own beyond the base lifecycle.
 */
package com.evtalor.tv.threebears.system;

import com.evtalor.framework.frame.SystemBase;

public class SystemConfig extends SystemBase {

    // Url
    private static final String TAG = "SystemConfig";
    public static final String HTTP_BASE_URL = "https://api.videoapp.example/Api/";
    public static final String HTTP_TEST_BASE_URL = "https://api.videoapp.example/ApiTest/";

    // 生产环境、测试环境配置
    // 是否为调试环境,通过此变量可以动态配置是否为测试环境
    public boolean DEBUG_ENV = false;

    // 是否校验URL数据或参数，用于测试环境使用，不对正式环境有影响
    public static final boolean URL_CHECK = false;// true:校验URL地址和参数,false:不校验,可直接访问接口

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

}
