package com.jalribex.freetime.ui;

import com.fenmedex.network.URL;
import com.jalribex.freetime.entity.Skill;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** Listings for the skill tests: rows put straight into the backend stand-in, and picture files to pick. */
final class ListingFixture {

    private ListingFixture() {
    }

    /** A listing of the user on the shelf: kind 1 skill, 2 service; three pictures, in 朝阳区. */
    static Map<String, Object> listing(Object userId, int kind, String title) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("skillType", kind);
        row.put("title", title);
        row.put("content", title + "，欢迎预约");
        row.put("price", 100.0);
        row.put("industryId", kind == 2 ? 2031 : 2011);
        row.put("cityId", "110105");
        row.put("province", "北京市");
        row.put("city", "北京市");
        row.put("address", "朝阳区");
        row.put("mediaType", 1);
        row.put("mediaUrl", "");
        row.put("images", new ArrayList<>(Arrays.asList("t_skill/a.png", "t_skill/b.png", "t_skill/c.png")));
        row.put("homeImage", "t_skill/a.png");
        row.put("skillImage", "http://oss.example:8080/t_skill/a.png");
        row.put("skillStatus", 2);
        row.put("createTime", System.currentTimeMillis());
        row.put("refreshTime", System.currentTimeMillis());
        return Backend.server().store.insert("skills", row);
    }

    /** The Skill bean of a row, as the list screens hand it on. */
    static Skill bean(Map<String, Object> row) {
        Skill skill = new Skill();
        skill.skillId = String.valueOf(row.get("id"));
        skill.ID = (Integer) row.get("id");
        skill.title = (String) row.get("title");
        skill.content = (String) row.get("content");
        skill.price = (Double) row.get("price");
        skill.skillType = (Integer) row.get("skillType");
        return skill;
    }

    /** The OSS settings of app_param, stored as the main screen stores them at start. */
    @SuppressWarnings("unchecked")
    static void ossFromAppParam() {
        Map<String, Object> oss = (Map<String, Object>) Backend.server().store.by("settings", "name", "ossParam").get("value");
        URL.endpoint = String.valueOf(oss.get("endPoint"));
        URL.accessId = String.valueOf(oss.get("accessId"));
        URL.accesskey = String.valueOf(oss.get("accesskey"));
    }

    /**
     * Lets ButterKnife's click guard through again: it re-enables clicks from a task on the main
     * looper, which is dropped when an earlier test's looper is reset.
     */
    /** Picture files as a picker returns them. */
    static List<String> pictures(int n) throws IOException {
        List<String> paths = new ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "pick" + System.nanoTime() + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("picture " + i).getBytes());
            }
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }
}
