package com.bradania.pririvex.ui;

import static org.junit.Assert.assertEquals;

import com.bradania.pririvex.api.SpareRecord;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;

/** My publishes: the store's file keeps its records for the next start, and an emptied list stays empty. */
@RunWith(RobolectricTestRunner.class)
public class PublishListStoreTest {
	private final PublishListStore store = PublishListStore.getInstance();

	private static SpareRecord record(int type, String title) {
		SpareRecord r = new SpareRecord();
		r.id = type;
		r.text1 = title;
		r.text2 = "4";
		r.text3 = "120";
		r.text4 = "九成新，可送货";
		r.text5 = "test01";
		return r;
	}

	@Before
	public void empty() {
		store.clearRecords();
	}

	@Test
	public void savedRecordsLoadBack() {
		store.add(record(1, "供应二手书架"));
		store.add(record(0, "求购<货架> & 柜台"));
		store.saveToFile();
		store.clearRecords();
		store.loadFromFile();
		Vector records = store.getRecords();
		assertEquals(2, records.size());
		SpareRecord first = (SpareRecord) records.elementAt(0), second = (SpareRecord) records.elementAt(1);
		assertEquals(1, first.id);
		assertEquals("供应二手书架", first.text1);
		assertEquals("4", first.text2);
		assertEquals("120", first.text3);
		assertEquals("九成新，可送货", first.text4);
		assertEquals("test01", first.text5);
		assertEquals(0, second.id);
		assertEquals("求购<货架> & 柜台", second.text1);
	}

	@Test
	public void anEmptiedListLoadsNothing() {
		store.add(record(1, "供应二手书架"));
		store.saveToFile();
		store.clearRecords();
		store.saveToFile();
		store.loadFromFile();
		assertEquals(0, store.getRecords().size());
	}
}
