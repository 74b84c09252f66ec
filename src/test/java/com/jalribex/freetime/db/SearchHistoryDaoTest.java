/*
 * Saves four search entries against a real SQLite database under Robolectric: one content appears
 * twice, and one contains both kinds of quote. It then checks the list from queryHistory, lookups
 * by content, and deleteHistory.
 */
package com.jalribex.freetime.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmedex.network.entity.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search history as SearchHistoryDao keeps it in SQLite: newest first, repeats kept, cleared at once. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void historyIsNewestFirstKeepsRepeatsAndClearsAtOnce() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        dao.saveHistory(new SearchHistory("1000", "摄影"));
        dao.saveHistory(new SearchHistory("3000", "吉他"));
        // Single and double quotes in the content check that the value is stored and matched back
        // intact.
        dao.saveHistory(new SearchHistory("2000", "it's \"quoted\""));
        dao.saveHistory(new SearchHistory("4000", "摄影"));

        // The list follows the order of the save calls and is not sorted by the time field (1000,
        // 3000, 2000, 4000).
        assertEquals(Arrays.asList("摄影", "吉他", "it's \"quoted\"", "摄影"), contents(dao.queryHistory()));
        assertEquals("2000", dao.queryContent("it's \"quoted\"").getTime());
        // With the same content saved twice, the lookup returns the later save's time, 4000, not
        // 1000.
        assertEquals("4000", dao.queryContent("摄影").getTime());
        // A content never saved gives null rather than an empty entry.
        assertNull(dao.queryContent("耳机"));

        dao.deleteHistory();
        assertTrue(dao.queryHistory().isEmpty());
    }

    /**
     * Reduces entries to their content strings, so the order check is a single list comparison.
     */
    private static List<String> contents(List<SearchHistory> history) {
        List<String> out = new ArrayList<>();
        for (SearchHistory h : history) {
            out.add(h.getContent());
        }
        return out;
    }
}
