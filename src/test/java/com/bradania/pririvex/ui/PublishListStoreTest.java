/*
 * Round-trips SpareRecord lists through PublishListStore's file. Two records of different types,
 * one with markup characters, load back field by field and in order, and saving after clearing
 * replaces the earlier file so nothing loads.
 */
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
		r.businessType = type;
		r.title = title;
		r.quantity = "4";
		r.price = "120";
		r.description = "九成新，可送货";
		r.userName = "test01";
		return r;
	}

	@Before
	public void empty() {
		store.clearRecords();
	}

	@Test
	public void savedRecordsLoadBack() {
		store.add(record(1, "供应二手书架"));
		// The title holds <, > and &, which must come back unchanged after the save and load.
		store.add(record(0, "求购<货架> & 柜台"));
		store.saveToFile();
		store.clearRecords();
		store.loadFromFile();
		Vector records = store.getRecords();
		assertEquals(2, records.size());
		SpareRecord first = (SpareRecord) records.elementAt(0), second = (SpareRecord) records.elementAt(1);
		assertEquals(1, first.businessType);
		assertEquals("供应二手书架", first.title);
		assertEquals("4", first.quantity);
		assertEquals("120", first.price);
		assertEquals("九成新，可送货", first.description);
		assertEquals("test01", first.userName);
		assertEquals(0, second.businessType);
		assertEquals("求购<货架> & 柜台", second.title);
	}

	@Test
	public void anEmptiedListLoadsNothing() {
		store.add(record(1, "供应二手书架"));
		store.saveToFile();
		store.clearRecords();
		// This second save of the emptied store must overwrite the one-record file; otherwise the
		// load would bring that record back.
		store.saveToFile();
		store.loadFromFile();
		assertEquals(0, store.getRecords().size());
	}
}
