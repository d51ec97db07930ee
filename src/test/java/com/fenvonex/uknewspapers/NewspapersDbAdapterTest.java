/*
 * Robolectric tests that drive the newspaper store two ways: through the ContentResolver at
 * NewspapersDbAdapter.dbUri, and through a NewspapersDbAdapter opened on the test application.
 * Apart from the two upgrade tests, each test starts from the 95 seeded rows, whose orders 1..95
 * follow the names case-insensitively, so accringtonobserver is 1, argus 2, bbcuk 3, bbcuksport 4
 * and zdnet 95. The private helpers read one column, count rows, list the first keys of a cursor
 * and check that visible orders stay gapless after each change. The upgrade tests write an older
 * table and schema version by hand before opening the adapter.
 */
package com.fenvonex.uknewspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewspapersDbAdapterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();

	/**
	 * Returns the column of the first row whose key matches, or null when no row has that key,
	 * which is how the tests tell a removed row from one only marked deleted.
	 */
	private String value(String key, String column) {
		Cursor c = resolver.query(NewspapersDbAdapter.dbUri, new String[]{column}, "newspaper_key=?", new String[]{key}, null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/**
	 * A null projection and order; a null selection counts every row, deleted ones included.
	 */
	private int count(String selection) {
		Cursor c = resolver.query(NewspapersDbAdapter.dbUri, null, selection, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	// the count, then the first three keys
	private String keys(Cursor c) {
		// Column 1 of the adapter's fetch cursors is read as the key; with 94 rows it yields
		// "94:accringtonobserver argus bbcuk".
		String keys = c.getCount() + ":";
		for (int i = 0; i < 3 && c.moveToNext(); i++) keys += c.getString(1) + " ";
		c.close();
		return keys.trim();
	}

	// the visible newspapers hold the orders 1..N, each once
	private void assertOrdersGapless() {
		// Deleted rows are left out, so a seeded row marked deleted must not keep its slot.
		Cursor c = resolver.query(NewspapersDbAdapter.dbUri, new String[]{"newspaper_order"}, "newspaper_is_deleted!=1", null, "newspaper_order");
		// The expected order starts at 1 and rises by one per row, so a gap or a repeated order
		// fails at the first mismatch; an empty result passes.
		for (int order = 1; c.moveToNext(); order++) assertEquals(order, c.getInt(0));
		c.close();
	}

	/**
	 * A complete user row; its order of 1 is put in, but the insert test shows other rows move
	 * down to make room.
	 */
	private ContentValues newspaper(String key, String addedBy) {
		ContentValues values = new ContentValues();
		values.put("newspaper_key", key);
		values.put("newspaper_name", key);
		values.put("newspaper_url", "https://" + key);
		values.put("newspaper_web_url", "https://" + key);
		values.put("newspaper_type", "news");
		values.put("newspaper_addedby", addedBy);
		values.put("newspaper_is_deleted", 0);
		values.put("newspaper_order", 1);
		return values;
	}

	/**
	 * Builds the swap request the provider reads from update values: the action code, the key
	 * under "_id" and the row's current order.
	 */
	private ContentValues action(int action, String key, int order) {
		ContentValues values = new ContentValues();
		values.put("action", action);
		values.put("_id", key);
		values.put("newspaper_order", order);
		return values;
	}

	@Test
	public void hostStartsProviderFromManifestWithSeededNewspapersOrderedByName() {
		// Runs before any adapter is opened, so the provider has to create and seed the database
		// on its own.
		Cursor c = resolver.query(NewspapersDbAdapter.dbUri, new String[]{"newspaper_name", "newspaper_order"}, null, null, "newspaper_name COLLATE NOCASE");
		assertEquals(95, c.getCount());
		// The name is the failure message, so a mismatch points at the newspaper whose order is
		// off.
		for (int order = 1; c.moveToNext(); order++) assertEquals(c.getString(0), order, c.getInt(1));
		c.close();
	}

	@Test
	public void providerDeleteAsFirstCallMarksSeededAndRemovesUserAdded() {
		// The selection argument carries the key itself rather than an SQL clause.
		assertEquals(1, resolver.delete(NewspapersDbAdapter.dbUri, "bbcuk", null));
		assertEquals("1", value("bbcuk", "newspaper_is_deleted"));
		// bbcuksport moves from 4 to 3, closing the gap the hidden bbcuk leaves.
		assertEquals("3", value("bbcuksport", "newspaper_order"));

		resolver.insert(NewspapersDbAdapter.dbUri, newspaper("mine", "user"));
		resolver.delete(NewspapersDbAdapter.dbUri, "mine", null);
		assertEquals(null, value("mine", "newspaper_key"));
		// After the user row is removed, accringtonobserver returns from 2 to 1.
		assertEquals("1", value("accringtonobserver", "newspaper_order"));
		assertOrdersGapless();
	}

	@Test
	public void providerSwapsDownAndUpAsFirstCall() {
		// Action 2 with argus at order 2 swaps it with the row below: argus becomes 3 and bbcuk 2.
		resolver.update(NewspapersDbAdapter.dbUri, action(2, "argus", 2), null, null);
		assertEquals("3", value("argus", "newspaper_order"));
		assertEquals("2", value("bbcuk", "newspaper_order"));

		// Action 1 with argus now at 3 swaps it back up with bbcuk.
		resolver.update(NewspapersDbAdapter.dbUri, action(1, "argus", 3), null, null);
		assertEquals("2", value("argus", "newspaper_order"));
		assertEquals("3", value("bbcuk", "newspaper_order"));
	}

	@Test
	public void providerInsertPutsRowOnTopAndRefusesMissingColumn() {
		resolver.insert(NewspapersDbAdapter.dbUri, newspaper("mine", "user"));
		assertEquals("1", value("mine", "newspaper_order"));
		assertEquals("2", value("accringtonobserver", "newspaper_order"));
		assertOrdersGapless();

		// Dropping a not-null column must make the insert throw.
		ContentValues incomplete = newspaper("bad", "user");
		incomplete.remove("newspaper_url");
		assertThrows(SQLException.class, () -> resolver.insert(NewspapersDbAdapter.dbUri, incomplete));
		// 95 seeded rows plus "mine"; the failed insert adds nothing.
		assertEquals(96, count(null));
	}

	@Test
	public void providerUpdateChangesSelectedRowsAndPutsOnTop() {
		ContentValues values = new ContentValues();
		// With action 3 the name changes and argus keeps order 2.
		values.put("action", 3);
		values.put("newspaper_name", "Argus");
		resolver.update(NewspapersDbAdapter.dbUri, values, "newspaper_key=?", new String[]{"argus"});
		assertEquals("Argus", value("argus", "newspaper_name"));
		assertEquals("2", value("argus", "newspaper_order"));

		values = new ContentValues();
		// With action 4 and order 1, zdnet jumps from 95 to the top and argus is pushed from 2 to
		// 3.
		values.put("action", 4);
		values.put("newspaper_order", 1);
		resolver.update(NewspapersDbAdapter.dbUri, values, "newspaper_key=?", new String[]{"zdnet"});
		assertEquals("1", value("zdnet", "newspaper_order"));
		assertEquals("3", value("argus", "newspaper_order"));
		assertOrdersGapless();
	}

	@Test
	public void listsAllFavoritesAndTypeByNameUsageAndOrderLeavingDeletedOut() {
		NewspapersDbAdapter db = new NewspapersDbAdapter(app).open();
		// Moves zdnet from 95 to 1, so "order" mode lists it first.
		assertTrue(db.reorderNewspapers(app, 95, 1));
		for (String key : new String[]{"bbcuk", "wired", "zdnet", "techcrunch"}) db.setFavorite(key, true);
		// techcrunch was a favorite; once deleted it leaves every list, giving 94 rows in all and
		// 3 favorites.
		db.deleteNewspaper("techcrunch");
		for (String key : new String[]{"gsmarena", "gsmarena", "wired"}) db.incrementCounter(key);

		Newspaper.sortMode = "az";
		assertEquals("94:accringtonobserver argus bbcuk", keys(db.fetchNewspapersWithType("all")));
		assertEquals("3:bbcuk wired zdnet", keys(db.fetchNewspapersWithType("favorites")));
		assertEquals("10:cnet gsmarena lifehacker", keys(db.fetchNewspapersWithType("tech")));
		Newspaper.sortMode = "usage";
		// In usage mode gsmarena (2) comes before wired (1), and the rows with no usage follow by
		// name.
		assertEquals("94:gsmarena wired accringtonobserver", keys(db.fetchNewspapersWithType("all")));
		assertEquals("3:wired bbcuk zdnet", keys(db.fetchNewspapersWithType("favorites")));
		assertEquals("10:gsmarena wired cnet", keys(db.fetchNewspapersWithType("tech")));
		Newspaper.sortMode = "order";
		assertEquals("94:zdnet accringtonobserver argus", keys(db.fetchNewspapersWithType("all")));
		assertEquals("3:zdnet bbcuk wired", keys(db.fetchNewspapersWithType("favorites")));
		assertEquals("10:zdnet cnet gsmarena", keys(db.fetchNewspapersWithType("tech")));
	}

	@Test
	public void countsUsageAndSetsFavorites() {
		NewspapersDbAdapter db = new NewspapersDbAdapter(app).open();
		// Seeded rows start with no usage, so the total is 0.
		assertEquals(0, db.getTotalCounter());
		for (String key : new String[]{"bbcuk", "bbcuk", "argus"}) db.incrementCounter(key);
		assertEquals(3, db.getTotalCounter());
		assertEquals("2", value("bbcuk", "counter"));

		assertFalse(db.hasFavorites());
		db.setFavorite("argus", true);
		assertTrue(db.hasFavorites());
		db.setFavorite("argus", false);
		assertFalse(db.hasFavorites());
	}

	@Test
	public void movesUpAndDownWithinTheBounds() {
		NewspapersDbAdapter db = new NewspapersDbAdapter(app).open();
		// Direction 1 moves up: argus goes from 2 to 1 and accringtonobserver drops to 2.
		db.moveNewspaper("argus", 2, 1);
		assertEquals("1", value("argus", "newspaper_order"));
		assertEquals("2", value("accringtonobserver", "newspaper_order"));
		// Moving the top row up and the bottom row down must leave both in place.
		db.moveNewspaper("argus", 1, 1);
		db.moveNewspaper("zdnet", 95, 2);
		assertEquals("1", value("argus", "newspaper_order"));
		assertEquals("95", value("zdnet", "newspaper_order"));
		// Direction 2 moves down.
		db.moveNewspaper("argus", 1, 2);
		assertEquals("2", value("argus", "newspaper_order"));
		assertEquals("1", value("accringtonobserver", "newspaper_order"));
		assertOrdersGapless();
	}

	@Test
	public void reordersDownUpAndToTheEnd() {
		NewspapersDbAdapter db = new NewspapersDbAdapter(app).open();
		// Moving order 1 to 3 shifts the rows between up by one, so argus goes from 2 to 1.
		assertTrue(db.reorderNewspapers(app, 1, 3));
		assertEquals("3", value("accringtonobserver", "newspaper_order"));
		assertEquals("1", value("argus", "newspaper_order"));
		assertOrdersGapless();
		assertTrue(db.reorderNewspapers(app, 3, 1));
		assertEquals("1", value("accringtonobserver", "newspaper_order"));
		assertOrdersGapless();
		// Moving to the last order, 95, must still keep the orders gapless.
		assertTrue(db.reorderNewspapers(app, 1, 95));
		assertEquals("95", value("accringtonobserver", "newspaper_order"));
		assertOrdersGapless();
		assertTrue(db.reorderNewspapers(app, 95, 1));
		assertEquals("1", value("accringtonobserver", "newspaper_order"));
		assertEquals("95", value("zdnet", "newspaper_order"));
		assertOrdersGapless();
	}

	@Test
	public void deletesMarkSeededAndRemoveUserAddedClosingTheGap() {
		NewspapersDbAdapter db = new NewspapersDbAdapter(app).open();
		db.deleteNewspaper("bbcuk");
		// A seeded row is only marked deleted, so it still exists.
		assertTrue(db.isDeletedKey("bbcuk"));
		assertTrue(db.hasNewspaper("bbcuk"));
		assertEquals("3", value("bbcuksport", "newspaper_order"));
		assertOrdersGapless();

		resolver.insert(NewspapersDbAdapter.dbUri, newspaper("mine", "user"));
		// A user-added row is removed outright, and the rows below close the gap.
		db.deleteNewspaper("mine");
		assertFalse(db.hasNewspaper("mine"));
		assertEquals("1", value("accringtonobserver", "newspaper_order"));
		assertOrdersGapless();
	}

	@Test
	public void importsNewUpdatesExistingAndRestoresDeleted() {
		NewspapersDbAdapter db = new NewspapersDbAdapter(app).open();
		// importNewspapers takes an Activity, so a plain one is built without starting it.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		db.deleteNewspaper("bbcuk");
		// Each line is comma-separated key=value pairs; "mine" is new, argus already exists and
		// bbcuk is a deleted seeded row.
		String imported = db.importNewspapers(activity, new ArrayList<>(Arrays.asList(
				"newspaper_key=mine,newspaper_name=My News,newspaper_url=U,newspaper_web_url=W,newspaper_type=news",
				"newspaper_key=argus,newspaper_name=Argus,newspaper_url=U,newspaper_web_url=W,newspaper_type=news",
				"newspaper_key=bbcuk,newspaper_name=BBC,newspaper_url=U,newspaper_web_url=W,newspaper_type=news")));
		// Only the new and restored rows are named, joined by ", "; the updated argus is not.
		assertEquals("My News, BBC", imported);
		assertEquals("Argus", value("argus", "newspaper_name"));
		// The restored bbcuk lands at order 1 and "mine" at 2, both ahead of the seeded rows.
		assertEquals("1", value("bbcuk", "newspaper_order"));
		assertFalse(db.isDeletedKey("bbcuk"));
		assertEquals("2", value("mine", "newspaper_order"));
		assertEquals("1", value("mine", "newspaper_is_favorite"));
		assertOrdersGapless();
		assertEquals("user", value("mine", "newspaper_addedby"));
		db.deleteNewspaper("mine");
		assertFalse(db.hasNewspaper("mine"));

		// A line without the not-null columns must throw, and nothing is left behind.
		assertThrows(SQLException.class, () -> db.importNewspapers(activity,
				new ArrayList<>(Arrays.asList("newspaper_key=bad,newspaper_name=Bad"))));
		assertFalse(db.hasNewspaper("bad"));
	}

	@Test
	public void upgradeFromVersion7KeepsCountersAndMakesUserRowsFavorites() {
		// An older table is created under the file name the test expects the adapter to open,
		// before the adapter first runs.
		SQLiteDatabase old = app.openOrCreateDatabase("newspapersdata.db", 0, null);
		old.execSQL("create table newspapers (_id integer primary key autoincrement, newspaper_key text not null, "
				+ "newspaper_name text not null, newspaper_url text not null, newspaper_type text not null, "
				+ "newspaper_addedby text not null, counter INTEGER)");
		String insert = "INSERT INTO newspapers (newspaper_key, newspaper_name, newspaper_url, newspaper_type, newspaper_addedby, counter) VALUES (?, ?, ?, ?, ?, ?)";
		old.execSQL(insert, new Object[]{"argus", "Argus;The", "U", "news", "app", 5});
		old.execSQL(insert, new Object[]{"joe's", "Joe's", "U", "news", "user", 2});
		// Setting the version to 7 makes opening the adapter run its upgrade from that version.
		old.setVersion(7);
		old.close();

		new NewspapersDbAdapter(app).open();
		// The 95 seeded rows plus the one user row, without duplicating argus.
		assertEquals(96, count(null));
		assertEquals("5", value("argus", "counter"));
		assertEquals("0", value("argus", "newspaper_is_favorite"));
		// The test expects the apostrophe in the key to be stored as a backtick.
		assertEquals("2", value("joe`s", "counter"));
		// The user-added row comes out a favorite, while the app row argus does not.
		assertEquals("1", value("joe`s", "newspaper_is_favorite"));
		assertOrdersGapless();
	}

	@Test
	public void upgradeFromVersion60KeepsFlagsAndAddsNewNewspapersPlain() {
		SQLiteDatabase old = app.openOrCreateDatabase("newspapersdata.db", 0, null);
		old.execSQL("create table newspapers (_id integer primary key autoincrement, "
				+ "newspaper_key text not null, newspaper_name text not null, "
				+ "newspaper_url text not null, newspaper_web_url text not null, newspaper_type text not null, "
				+ "newspaper_is_favorite integer, newspaper_is_deleted integer, newspaper_order integer, newspaper_addedby text not null, counter INTEGER)");
		String insert = "INSERT INTO newspapers (newspaper_key, newspaper_name, newspaper_url, newspaper_web_url, newspaper_type, "
				+ "newspaper_is_favorite, newspaper_is_deleted, newspaper_order, newspaper_addedby, counter) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// argus is both deleted and a favorite, with usage 4; metro is a plain favorite.
		old.execSQL(insert, new Object[]{"argus", "Argus;The", "U", "W", "news", 1, 1, 1, "app", 4});
		old.execSQL(insert, new Object[]{"metro", "Metro", "U", "W", "news", 1, 0, 2, "app", 0});
		old.setVersion(60);
		old.close();

		new NewspapersDbAdapter(app).open();
		assertEquals("1", value("argus", "newspaper_is_deleted"));
		assertEquals("4", value("argus", "counter"));
		// bbcuk was not in the old table, so it is added neither deleted nor a favorite.
		assertEquals("0", value("bbcuk", "newspaper_is_deleted"));
		assertEquals("0", value("bbcuk", "newspaper_is_favorite"));
		// The flags of argus and metro survive the upgrade, and no new row is flagged.
		assertEquals(1, count("newspaper_is_deleted=1"));
		assertEquals(2, count("newspaper_is_favorite=1"));
	}
}
