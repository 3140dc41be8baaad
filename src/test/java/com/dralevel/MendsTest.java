/*
 * Three checks against the in-process stub server. The main screen fetches the pay configuration
 * and stores the fetch time under nowtimes. A tab switch within a minute does not fetch again. The
 * splash screen saves the city found for the IP address. With a saved IM token and is_online
 * false, the main screen ends up with a new token.
 */
package com.dralevel;

import static com.dralevel.AppTestSupport.*;
import static org.junit.Assert.*;

import com.dralevel.splash.SplashActivity;
import com.util.AbConstant;
import com.util.AbSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 修好的衔接：刷新时间、IP定位的城市、打开主界面时连接IM
 */
public class MendsTest extends StubServerTest {
    @Test
    public void payConfigRefreshesOnlyOnceAMinute() throws Exception {
        VivoMainActivity main = Robolectric.buildActivity(VivoMainActivity.class).setup().get();
        assertTrue(waitFor(() -> "wx-stub-appid".equals(AbConstant.wx_appid)));
        assertEquals("1", AbConstant.wxPayIsOpen);
        long refreshed = main.getSharedPreferences("times", 0).getLong("nowtimes", 0);
        assertTrue(System.currentTimeMillis() - refreshed < 60000);
        // Clearing the appid makes a second fetch visible: if the tab click fetched again,
        // wx_appid would no longer be empty.
        AbConstant.wx_appid = "";
        main.findViewById(R.id.menu_dynamics_id).performClick();
        settle();
        assertEquals("", AbConstant.wx_appid);
        //搜索失败时没有结果
        main.onPoiSearched(null, 1802);
    }

    @Test
    public void launcherStoresTheCityOfTheIpAddress() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> "广州市".equals(AbSharedUtil.getString(app, "city"))));
    }

    @Test
    public void mainScreenConnectsImAndLogsInAgainWhenBackOnline() throws Exception {
        register();
        // Both values are written before the activity is built, so the main screen reads them as
        // it starts.
        AbSharedUtil.putString(app, "rongim_token", "saved-token");
        AbSharedUtil.putBoolean(app, "is_online", false);
        Robolectric.buildActivity(VivoMainActivity.class).setup();
        //连接成功后 onChanged 重新登录，登录换来新的 token
        assertTrue(waitFor(() -> !"saved-token".equals(AbSharedUtil.getString(app, "rongim_token"))));
    }
}
