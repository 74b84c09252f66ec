/*
 * Walks the province, city and district screens as the app chains them. Each screen is built from
 * the intent its parent started for a result. The district result is then handed back up by hand
 * with code 100. At the end the province screen holds the separate names and ids, and the district
 * pick is saved as the home city in shared preferences. The other tests cover a province screen
 * rebuilt between its pick and the reply, and a province id with no cities. The lists fill from
 * the server, so every read waits for an adapter first.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

/** Province → city → district, and the pick handed back up the chain. */
@RunWith(RobolectricTestRunner.class)
public class RegionPickTest {

    @Before
    public void server() {
        Backend.server();
    }

    @Test
    public void aDistrictPickIsStoredAndPassedBackToTheCaller() {
        // The province screen is built with cityType 1 in its intent.
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class,
                new Intent().putExtra("cityType", 1)).setup().get();
        ListView provinces = loaded(province.findViewById(R.id.lv_list));
        assertEquals(Arrays.asList("北京市", "上海市", "广东省", "浙江省"), names(provinces));
        // Tapping row 0 (北京市) starts CityActivity for a result, with provinceId "110000".
        provinces.performItemClick(null, 0, 0);
        Intent toCity = shadowOf(province).getNextStartedActivityForResult().intent;
        assertEquals("110000", toCity.getStringExtra("provinceId"));

        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
        ListView cities = loaded(city.findViewById(R.id.lv_list));
        assertEquals(Arrays.asList("北京市"), names(cities));
        cities.performItemClick(null, 0, 0);
        Intent toDistrict = shadowOf(city).getNextStartedActivityForResult().intent;

        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, toDistrict).setup().get();
        ListView districts = loaded(district.findViewById(R.id.lv_list));
        assertEquals(Arrays.asList("东城区", "西城区", "朝阳区", "海淀区"), names(districts));
        // Row 2 is 朝阳区. Picking it finishes the screen with code 100 and the joined area "北京市" +
        // "北京市" + "朝阳区". It also stores id 110105 and the name as the home city in shared
        // preferences.
        districts.performItemClick(null, 2, 2);
        ShadowActivity picked = shadowOf(district);
        assertEquals(100, picked.getResultCode());
        assertTrue(district.isFinishing());
        assertEquals("北京市北京市朝阳区", picked.getResultIntent().getStringExtra("area"));
        assertEquals("110105", picked.getResultIntent().getStringExtra("cityId"));
        assertEquals("110105", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME));
        assertEquals("朝阳区", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY_HOME));

        // The city screen finishes as soon as it receives the district's code-100 reply. The
        // province screen then builds its result from that reply.
        shadowOf(city).receiveResult(toDistrict, 100, picked.getResultIntent());
        assertTrue(city.isFinishing());
        shadowOf(province).receiveResult(toCity, 100, shadowOf(city).getResultIntent());
        Intent result = shadowOf(province).getResultIntent();
        assertEquals(100, shadowOf(province).getResultCode());
        assertEquals("北京市", result.getStringExtra("province"));
        assertEquals("北京市", result.getStringExtra("city"));
        assertEquals("朝阳区", result.getStringExtra("district"));
        // provinceId comes from the province screen's own pick, while cityId comes from the
        // district's result.
        assertEquals("110000", result.getStringExtra("provinceId"));
        assertEquals("110105", result.getStringExtra("cityId"));
    }

    @Test
    public void aPickStillReachesTheCallerAfterTheProvinceScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<ProvinceActivity> screen = Robolectric.buildActivity(
                ProvinceActivity.class, new Intent().putExtra("cityType", 1)).setup();
        // Row 2 is 广东省. recreate() destroys and rebuilds the screen, so that pick must outlive the
        // rebuild for the later result to name it.
        loaded(screen.get().findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
        screen.recreate();
        // The city screen's answer is delivered straight to the rebuilt activity, with request and
        // result codes both 100.
        shadowOf(screen.get()).callOnActivityResult(100, 100, new Intent().putExtra("area", "广东省广州市天河区")
                .putExtra("cityId", "440106").putExtra("city", "广州市").putExtra("district", "天河区"));
        assertEquals(100, shadowOf(screen.get()).getResultCode());
        assertEquals("广东省", shadowOf(screen.get()).getResultIntent().getStringExtra("province"));
    }

    @Test
    public void anUnknownProvinceHasNoCitiesToPick() {
        // An unknown province id makes the screen toast the network-error string and never set an
        // adapter.
        CityActivity city = Robolectric.buildActivity(CityActivity.class,
                new Intent().putExtra("provinceId", "999999").putExtra("provinceName", "无")).setup().get();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(city.getString(R.string.Network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) city.findViewById(R.id.lv_list)).getAdapter());
    }

    /**
     * Blocks until the list has an adapter, meaning the server's reply arrived, then returns the
     * same list so calls can chain.
     */
    private static ListView loaded(ListView list) {
        Backend.await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds each row view from the adapter and reads its tv_name, in adapter order.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            out.add(name.getText().toString());
        }
        return out;
    }
}
