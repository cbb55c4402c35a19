/*
 * Checks ContactUtils paging over the device contacts that DeviceContacts.fill sets up, where each
 * array is a name followed by one or more phone numbers. Paging counts phone rows, not contacts,
 * so a contact with two numbers can be split across pages, and pages are numbered from 1. For
 * example, 5 rows in pages of 2 give pages 1 to 3 holding 2, 2 and 1 rows, and page 4 holds none.
 * getSystemContacts returns every row at once.
 */
package com.dortatra.nc.utils;

import static org.junit.Assert.assertEquals;

import com.dortatra.nc.DeviceContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {

    private static List<String> phones(List<MyContacts> page) {
        List<String> out = new ArrayList<>();
        // Each row becomes "name:phone", so the order and any repeats stay visible in the
        // assertion.
        for (MyContacts c : page) out.add(c.getName() + ":" + c.getPhone());
        return out;
    }

    @Test
    public void pagesEveryPhoneRowOnce() {
        // 4 contacts with 5 numbers: pages of 2 run over phone rows, the last page holds the fifth.
        DeviceContacts.fill(new String[]{"A", "1"}, new String[]{"B", "2", "3"},
                new String[]{"C", "4"}, new String[]{"D", "5"});
        ContactUtils utils = new ContactUtils(RuntimeEnvironment.getApplication());
        assertEquals(List.of("A:1", "B:2"), phones(utils.getContacts(2, 1)));
        assertEquals(List.of("B:3", "C:4"), phones(utils.getContacts(2, 2)));
        assertEquals(List.of("D:5"), phones(utils.getContacts(2, 3)));
        assertEquals(0, utils.getContacts(2, 4).size());
    }

    @Test
    public void lastFullPageWhenRowsDivideEvenly() {
        DeviceContacts.fill(new String[]{"A", "1", "2"}, new String[]{"B", "3", "4"});
        ContactUtils utils = new ContactUtils(RuntimeEnvironment.getApplication());
        // Four rows divide evenly into two pages, so page 2 is full and page 3 is empty.
        assertEquals(List.of("B:3", "B:4"), phones(utils.getContacts(2, 2)));
        assertEquals(0, utils.getContacts(2, 3).size());
    }

    @Test
    public void listsEachContactOncePerNumber() {
        DeviceContacts.fill(new String[]{"A", "1"}, new String[]{"B", "2", "3"});
        ContactUtils utils = new ContactUtils(RuntimeEnvironment.getApplication());
        // B appears once for each of its two numbers.
        assertEquals(List.of("A:1", "B:2", "B:3"), phones(utils.getSystemContacts()));
    }
}
