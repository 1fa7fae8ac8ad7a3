/*
 * Groups fixed strings for server types, default endpoints, file names and package names into
 * nested interfaces whose fields are implicitly public static final. Most are literals; two server
 * types are instead read from ServerConfig.
 */
package com.zalnerex.launcher.common.constants;

import com.zalnerex.service.ServerConfig;

public interface Constants {

    public interface ServerType {

        String MICRO_SERVER = "SB101001";

        /**
         * Not a compile-time constant: evaluated once, when ServerType is first initialized, so
         * ServerConfig.getConfig() must already be usable then, and it cannot be used as a switch
         * case label.
         */
        String FILE_BOX = ServerConfig.getConfig().boxFileServiceConfig().getServiceType();

        /**
         * Same load-time lookup as FILE_BOX.
         */
        String CONTROL = ServerConfig.getConfig().controlServiceConfig().getServiceType();

        String BIG_DATA = "DA010001";

        String LAUNCHER = "SA106003";

        String PUSH_MESSAGE = "SB107001";

        String LOG_SERVER_KIBANA = "DA301005";

    }

    public interface Default {
        String MICRO_URL = "https://ms.example";

        String HTTP_BIG_DATA_URL = "https://trackdata.example";

        String[] URL_ARRAY = new String[] {
                "https://ztp.example"
        };

        String LAUNCHER_INI_NAME = "launcher.ini";

        String DATABASE_NAME = "xh_launcher.db";
    }

    String LAUNCHER_SHELL_STU = "com.zalnerex.xuehailauncher"; //启动器应用的包名

    String LAUNCHER_MDM_STU = "com.zalnerex.launcher";

    String LAUNCHER_STUDENT = "com.xh.zhitongyunstu";//学生主页

    String LAUNCHER_SHELL_TEA = "com.zalnerex.xuehailauncher_tea"; //启动器教师端

    String LAUNCHER_MDM_TCH = "com.zalnerex.response_launcher_teacher";

    String LAUNCHER_TEACHER = "com.xh.zhitongyuntch";

    String LAUNCHER_TV = "com.xh.zhitongyuntv";

    String LAUNCHER_QIWANG = "com.xh.zhitongyunqiwang";

    String APP_GOOGLE_WEBVIEW = "com.google.android.webview";


}
