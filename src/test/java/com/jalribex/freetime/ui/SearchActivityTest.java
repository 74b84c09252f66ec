/*
 * Robolectric tests drive SearchActivity against the in-process Backend server. Each test opens
 * the screen through open(), which builds an Intent with a "source" extra and an optional
 * "searchKey". It then types a query, clicks searchBtn and waits until the activity's public
 * arrayList has been filled from the server's answer. Assertions read that list, reduced to
 * ordered titles by titles(), along with the ListView adapter built from it.
 */
package com.jalribex.freetime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testsupport.Backend;

/** Keyword search over the listings, for skills (xianshi) or hunter items (norvoto). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void server() {
        // Runs before every test so the server is reachable both by the screen and by tests that
        // insert rows into its store first.
        Backend.server();
    }

    @Test
    public void aKeywordFindsTheListingsOnTheShelfNewestFirst() {
        // A listing that matches the keyword but has skillStatus 3; the assertion on its title
        // below shows that rows in that status are left out of the results.
        Map<String, Object> off = new LinkedHashMap<>();
        off.put("userId", 1);
        off.put("skillType", 1);
        off.put("title", "摄影 已下架");
        off.put("skillStatus", 3);
        Backend.server().store.insert("skills", off);
        SearchActivity search = open("xianshi", null);
        ((EditText) search.findViewById(R.id.et_query)).setText("摄影");
        search.findViewById(R.id.searchBtn).performClick();
        // The search answers asynchronously, so the test waits for a non-empty list before it
        // reads anything.
        Backend.await(() -> !search.arrayList.isEmpty());
        List<String> titles = titles(search.arrayList);
        // Both titles must be in the results for this order check to mean anything, because
        // indexOf gives -1 for a missing title and the comparison would then pass or fail by
        // accident.
        assertTrue(titles.indexOf("婚礼摄影 双机位") < titles.indexOf("人像摄影 外景跟拍"));
        assertFalse(titles.contains("摄影 已下架"));
        for (Skill s : search.arrayList) {
            // Title and content are joined before the check, so a keyword found in either field
            // counts as a match.
            assertTrue((s.getTitle() + s.content).contains("摄影"));
        }
        ListView list = search.findViewById(R.id.lv_search_history);
        // The adapter count must equal the list size, so the ListView shows every result and not a
        // page or a copy.
        assertEquals(search.arrayList.size(), list.getAdapter().getCount());
        assertEquals(titles.get(0), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        // The row is found by its title rather than by a fixed position, since the server decides
        // the order; its tv_times must show the makeNum stored on skill 101.
        assertEquals(String.valueOf(Backend.server().store.by("skills", "id", 101).get("makeNum")), ((TextView) list.getAdapter()
                .getView(titles.indexOf("人像摄影 外景跟拍"), null, list).findViewById(R.id.tv_times)).getText().toString());
    }

    @Test
    public void aHunterSearchFindsOnlyHunterItems() {
        // With source "norvoto" the same keyword search is restricted, so every result checked
        // below must carry skillType 5.
        SearchActivity search = open("norvoto", null);
        ((EditText) search.findViewById(R.id.et_query)).setText("耳机");
        search.findViewById(R.id.searchBtn).performClick();
        Backend.await(() -> !search.arrayList.isEmpty());
        assertTrue(titles(search.arrayList).contains("蓝牙耳机 九成新"));
        for (Skill s : search.arrayList) {
            assertEquals(5, s.getSkillType());
        }
    }

    @Test
    public void anEmptyKeywordFallsBackToTheHintKeyOrIsRefused() {
        // The field is left empty but searchKey is "吉他": clicking search copies the key into
        // et_query and searches with it.
        SearchActivity withKey = open("xianshi", "吉他");
        withKey.findViewById(R.id.searchBtn).performClick();
        Backend.await(() -> !withKey.arrayList.isEmpty());
        assertEquals("吉他", ((EditText) withKey.findViewById(R.id.et_query)).getText().toString());
        assertTrue(titles(withKey.arrayList).contains("吉他入门教学"));

        SearchActivity withoutKey = open("xianshi", null);
        withoutKey.findViewById(R.id.searchBtn).performClick();
        // This search is refused on the device without a request, so flushing the main looper is
        // enough for the toast to exist.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(withoutKey.arrayList.isEmpty());
    }

    private static SearchActivity open(String source, String searchKey) {
        Intent intent = new Intent().putExtra("source", source);
        // The extra is only added when a key is given, so the no-key case tests an absent extra
        // rather than one that holds null.
        if (searchKey != null) {
            intent.putExtra("searchKey", searchKey);
        }
        // setup() runs the activity through create, start and resume, so its views exist and the
        // listeners are wired before the test clicks.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Keeps the list order, which is why the index comparisons in the first test work.
     */
    private static List<String> titles(List<Skill> skills) {
        List<String> out = new ArrayList<>();
        for (Skill s : skills) {
            out.add(s.getTitle());
        }
        return out;
    }
}
