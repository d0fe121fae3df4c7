package com.sollario.subscriptionsdk;

public final class R {
    public static final class layout {
        public static final int activity_main=2130903045;
        public static final int listitem=2130903072;
    }
    public static final class style {
        public static final int AppTheme=2131230720;
    }
    public static final class bool {
        public static final int override_payload_check=2131296257;
        public static final int universal_login=2131296256;
    }
    public static final class drawable {
        public static final int buy_gas=2130837577;
        public static final int drive=2130837632;
        public static final int free=2130837649;
        public static final int gas0=2130837650;
        public static final int gas1=2130837651;
        public static final int gas2=2130837652;
        public static final int gas3=2130837653;
        public static final int gas4=2130837654;
        public static final int gas_inf=2130837655;
        public static final int ic_action_search=2130837665;
        public static final int ic_launcher=2130837672;
        public static final int infinite_gas=2130837679;
        public static final int premium=2130837697;
        public static final int title=2130837730;
        public static final int upgrade_app=2130837732;
        public static final int wait=2130837739;
    }
    public static final class id {
        public static final int free_or_premium=2131361848;
        public static final int gas_gauge=2131361849;
        public static final int infinite_gas_button=2131361851;
        public static final int menu_settings=2131362031;
        public static final int screen_main=2131361847;
        public static final int screen_wait=2131361846;
        public static final int upgrade_button=2131361850;
    }
    public static final class menu {
        public static final int activity_main=2131689472;
    }
    public static final class string {
        public static final int app_name=2131165184;
        public static final int hello_world=2131165185;
        public static final int menu_settings=2131165186;
        public static final int title_activity_main=2131165187;
        public static final int use_user_agent=2131165188;
    }
}
