/*
 * Keeps a list of newspapers in one SQLite table: built-in entries from a fixed array and entries
 * users import. The list is served both as a ContentProvider and through adapter methods, and both
 * work through one shared SQLiteDatabase field. The provider callbacks (insert, update, delete,
 * query) take the database from the nested SQLiteOpenHelper and store it in that field. The
 * adapter methods expect the field to be set already, by open() or by an earlier callback. Each
 * row has a position in newspaper_order, and insert, delete, swap and reorder shift neighbouring
 * positions to open or close a slot. Deleting a built-in entry only sets its deleted flag, while a
 * user entry is removed.
 */
package com.fenvonex.uknewspapers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

@SuppressLint("ParserError") public class NewspapersDbAdapter extends ContentProvider {
	public static final Uri baseUri = 
			Uri.parse("content://com.fenvonex.uknewspapers.NewspaperProvider");
	/**
	 * Import writes through this URI, and change notifications are sent on it. query() registers
	 * each returned cursor on the URI it is given, so observers of this URI get refreshed.
	 */
	public static final Uri dbUri = 
			Uri.withAppendedPath(baseUri, "newspapersdata.db");

	public static final String AUTHORITY = "com.fenvonex.uknewspapers.NewspaperProvider";

	private static final UriMatcher uriMatcher;
	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "newspapersdata.db", 1);
		uriMatcher.addURI(AUTHORITY, "newspapersdata.db", 2);
		uriMatcher.addURI(AUTHORITY, "newspapersdata.db", 3);

	}
	
	
	public static final String KEY_ROWID = "_id";
	/**
	 * newspaper_key, not _id, is the column that every per-row update, delete and lookup in this
	 * class matches on.
	 */
	public static final String KEY_NAME = "newspaper_key";
	public static final String KEY_NEWSPAPERNAME = "newspaper_name";
	public static final String KEY_URL = "newspaper_url";
	public static final String KEY_TYPE = "newspaper_type";
	public static final String KEY_WEBURL = "newspaper_web_url";
	public static final String KEY_IS_FAVORITE = "newspaper_is_favorite";
	public static final String KEY_IS_DELETED = "newspaper_is_deleted";
	public static final String KEY_ADDEDBY = "newspaper_addedby";
	public static final String KEY_COUNTER = "counter";
	public static final String KEY_ORDER = "newspaper_order";


	private static final String DATABASE_NAME = "newspapersdata.db";
	private static final String DATABASE_TABLE = "newspapers";
	/**
	 * Raising this number makes the helper run onUpgrade on existing installs, which rebuilds the
	 * built-in rows.
	 */
	private static final int DATABASE_VERSION = 61;

	/**
	 * A fresh install gets this schema directly, while older installs get the later columns
	 * through the ALTER TABLE steps in onUpgrade. The counter and flag columns accept NULL.
	 */
	private static final String DATABASE_CREATE =
			"create table newspapers (_id integer primary key autoincrement, "
					+ "newspaper_key text not null, newspaper_name text not null, "
					+ "newspaper_url text not null, newspaper_web_url text not null, newspaper_type text not null, "
					+ "newspaper_is_favorite integer, newspaper_is_deleted integer, newspaper_order integer, newspaper_addedby text not null, counter INTEGER);";

	/**
	 * Highest position in use. Deleted rows count too, because no filter is applied. toInt makes a
	 * result outside int range throw instead of wrapping.
	 */
	private int getMaxOrder() {
		return toInt(database.compileStatement("SELECT max(newspaper_order) FROM newspapers").simpleQueryForLong());		
	}
	/**
	 * Narrows a long only when no information is lost. For example, 2147483648L casts to
	 * -2147483648, which differs from the input, so it throws.
	 */
	public static int toInt(long value) {
		int i = (int) value;
		if (i != value) {
			throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
		}
		return i;

	}

	/**
	 * Swaps the keyed row with its neighbour one place up (ACTION_TYPE_SWAP_U) or down
	 * (ACTION_TYPE_SWAP_D). order must be the row's current position. A move above position 1 or
	 * below maxorder does nothing.
	 */
	public void moveNewspaper(String key, int order, int how) {		
		int maxorder = getMaxOrder();

		key = escape(key);
		if (how == ACTION_TYPE_SWAP_U && order > 1) {
			// The neighbour moves first. If the keyed row were set to order-1 first, the update by
			// position would then match it too and move both rows. Example: key at 3, neighbour at
			// 2; the neighbour becomes 3, then the key becomes 2.
			database.execSQL("UPDATE newspapers SET newspaper_order=" + (order) + " WHERE newspaper_order=" + (order - 1) + " ");
			database.execSQL("UPDATE newspapers SET newspaper_order=" + (order - 1) + " WHERE " + KEY_NAME + "=? ", new Object[]{key});
		}
		else if (how == ACTION_TYPE_SWAP_D && order < maxorder){
			// Mirror of the upward case. Example: key at 3, neighbour at 4; the neighbour becomes
			// 3, then the key becomes 4.
			database.execSQL("UPDATE newspapers SET newspaper_order=" + (order) + " WHERE newspaper_order=" + (order + 1) + " ");
			database.execSQL("UPDATE newspapers SET newspaper_order=" + (order + 1) + " WHERE " + KEY_NAME + "=? ", new Object[]{key});
		}
	}

	/**
	 * Moves the row at oldpos to newpos and shifts the rows in between by one, using up to three
	 * positional updates. Each step returns false when it changed no row. Updates already run stay
	 * applied, and the change notification is sent only when every step succeeds. Pass a null
	 * context to skip the notification.
	 */
	public boolean reorderNewspapers(Context context, int oldpos, int newpos) {
		int maxorder = getMaxOrder();
		SQLiteStatement statement;
		// Moving up, e.g. positions 1..5 with oldpos 4 and newpos 2. Rows at 2 and above become
		// 3..6, so the moved row is at 5 (oldpos+1). That row is set to 2. Rows at 5 and above
		// drop by one, giving 1..5 with the moved row at 2.
		if (oldpos > newpos) {
			statement =
					database.compileStatement("UPDATE newspapers SET newspaper_order=(newspaper_order+1) WHERE newspaper_order>=" + newpos);
			if (statement.executeUpdateDelete() < 1) return false;

			statement =
					database.compileStatement("UPDATE newspapers SET newspaper_order=" + newpos + " WHERE newspaper_order=" + (oldpos + 1) + " ");
			if (statement.executeUpdateDelete() < 1) return false;

			statement =
					database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>=" + (oldpos + 1));
			// When oldpos was the last position, nothing lies above it, so updating zero rows is
			// accepted there.
			if (statement.executeUpdateDelete() < 1 && oldpos < maxorder) return false;
		} else {
			// Moving to the last place, e.g. oldpos 2 and newpos 5 with max 5. Row 2 goes to 6,
			// then every row at 2 and above drops by one, so the moved row ends at 5.
			if (maxorder == newpos) {
				statement = 
						database.compileStatement("UPDATE newspapers SET newspaper_order=" + (newpos + 1) + " WHERE newspaper_order=" + oldpos);
				if (statement.executeUpdateDelete() < 1) return false;

				statement =
						database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>=" + oldpos + " ");
				if (statement.executeUpdateDelete() < 1) return false;
			} 
			else {
				// Moving down to a middle place, e.g. oldpos 2 and newpos 4 with max 5. Row 5 goes
				// to 6, row 2 goes to 5, then rows at 2 and above drop by one, so the moved row
				// ends at 4 and the rest are 1..5.
				statement =
						database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order+1 WHERE newspaper_order>" + newpos);
				if (statement.executeUpdateDelete() < 1) return false;

				statement = 
						database.compileStatement("UPDATE newspapers SET newspaper_order=" + (newpos + 1) + " WHERE newspaper_order=" + oldpos + " ");
				if (statement.executeUpdateDelete() < 1) return false;

				statement =
						database.compileStatement("UPDATE newspapers SET newspaper_order=newspaper_order-1 WHERE newspaper_order>=" + oldpos);
				if (statement.executeUpdateDelete() < 1) return false;
			}
		}
		if (context != null) {
			context.getContentResolver().notifyChange(dbUri, null);
		}
		return true;
	}

	/**
	 * Sum of all usage counters, deleted rows included. SUM ignores NULL counters.
	 */
	public int getTotalCounter() {
		return (int) database.compileStatement("select sum(counter) from newspapers").simpleQueryForLong();
	}

	/**
	 * closeOrderGap reads the row's position, so for a user row it must run before the row is
	 * removed. A built-in row is only flagged deleted, and then the rows above it are shifted
	 * down.
	 */
	public void deleteNewspaper(String key) {
		key = escape(key);
		if (isUserAdded(key)) {
			closeOrderGap(key);
			database.delete(DATABASE_TABLE, KEY_NAME + "=? ", new String[]{key});
		}
		else {
			database.execSQL("UPDATE newspapers SET " + KEY_IS_DELETED + "=1 WHERE " + KEY_NAME + "=? ", new Object[]{key});
			closeOrderGap(key);
		}
	}

	/**
	 * The selection argument is used as the newspaper key, not as a WHERE clause, and
	 * selectionArgs are ignored. The method reports 1 whether or not a row matched.
	 */
	@Override
	public int delete(Uri uri, String key, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// isUserAdded reads through the database field, so the field must point at the open
		// database before that call.
		database = db;

		key = escape(key);

		String where = KEY_NAME + "=?";

		// Runs before the row is removed because removeOrderGap looks up this key's position. A
		// key with no row makes that lookup throw.
		dbHelper.removeOrderGap(db, key);

		if (isUserAdded(key)) {
			db.delete(DATABASE_TABLE, where, new String[]{key});						
		}
		else {					
			db.execSQL("UPDATE newspapers SET " + KEY_IS_DELETED + "=1 WHERE " + where, new Object[]{key});			
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return 1;
	}

	/**
	 * Favourites not flagged deleted. A row whose deleted flag is NULL fails the != test, so it is
	 * left out as well.
	 */
	public Cursor getFavoritesSortedByName() {
		return database.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_WEBURL, KEY_TYPE, KEY_COUNTER, KEY_IS_FAVORITE, KEY_ORDER}, 
				"newspaper_is_favorite=? AND newspaper_is_deleted!=?", new String[]{"1", "1"}, null, null,  KEY_NEWSPAPERNAME + " COLLATE NOCASE");
	}

	/**
	 * Most-used first. Equal counters fall back to a binary name comparison, which is
	 * case-sensitive, unlike the A-Z query.
	 */
	public Cursor getFavoritesSortedByUsage() {
		return database.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_WEBURL, KEY_TYPE, KEY_COUNTER, KEY_IS_FAVORITE, KEY_ORDER}, 
				"newspaper_is_favorite=? AND newspaper_is_deleted!=?", new String[]{"1", "1"}, null, null, KEY_COUNTER + " DESC, " + KEY_NEWSPAPERNAME);
	}

	public Cursor getFavoritesSortedByOrder() {
		return database.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_WEBURL, KEY_TYPE, KEY_COUNTER, KEY_IS_FAVORITE, KEY_ORDER}, 
				"newspaper_is_favorite=? AND newspaper_is_deleted!=?", new String[]{"1", "1"}, null, null,  KEY_ORDER + " COLLATE NOCASE");
	}

	/**
	 * No MIME type is reported for any URI.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Same nine columns, in the same order, as the favourite queries, but without the favourite
	 * filter.
	 */
	public Cursor getAllSortedByName() {
		return database.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_WEBURL, KEY_TYPE, KEY_COUNTER, KEY_IS_FAVORITE, KEY_ORDER}, 
				"newspaper_is_deleted!=?", new String[]{"1"}, null, null,  KEY_NEWSPAPERNAME + " COLLATE NOCASE");
	}

	public Cursor getAllSortedByUsage() {
		return database.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_WEBURL, KEY_TYPE, KEY_COUNTER, KEY_IS_FAVORITE, KEY_ORDER}, 
				"newspaper_is_deleted!=?", new String[]{"1"}, null, null, KEY_COUNTER + " DESC, " + KEY_NEWSPAPERNAME);
	}

	/**
	 * Before the insert, every position above 0 is raised by one, which frees position 1. The
	 * import path supplies newspaper_order=1, so a new row lands at the top. Returns the URI it
	 * was given, not a per-row URI.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		database = db;
		dbHelper.shiftOrdersAbove(db, 0);
		long rowID = database.insert(DATABASE_TABLE, null, values);

		// SQLiteDatabase.insert returns -1 on failure, which leads to the exception below.
		if (rowID > 0){
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		throw new SQLException("Failed to insert row into " + uri);

	}

	public Cursor getAllSortedByOrder() {
		return database.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_WEBURL, KEY_TYPE, KEY_COUNTER, KEY_IS_FAVORITE, KEY_ORDER}, 
				"newspaper_is_deleted!=?", new String[]{"1"}, null, null,  KEY_ORDER + " COLLATE NOCASE");
	}

	/**
	 * type is "all", "favorites", or a newspaper_type value such as "news", "sport" or "tech".
	 * Newspaper.sortMode picks the order: "az" by name, "usage" by counter, anything else by
	 * position. type must not be null.
	 */
	public Cursor fetchNewspapersWithType(String type) {
		Cursor c;

		Log.d("GAZETELER_DEBUG", "fetchAllNewspapersWithType: " + type);
		String sortOrder;

		if (type.equals("all")) {
			if (Newspaper.sortMode.equals("az")) {
				c = getAllSortedByName();				
			}
			else if (Newspaper.sortMode.equals("usage")) {
				c = getAllSortedByUsage();				
			}
			else {
				c = getAllSortedByOrder();				
			}
			return c;
		}
		else if (type.equals("favorites")) {
			if (Newspaper.sortMode.equals("az")) {
				c = getFavoritesSortedByName();				
			}
			else if (Newspaper.sortMode.equals("usage")) {
				c = getFavoritesSortedByUsage();				
			}
			else {
				c = getFavoritesSortedByOrder();				
			}
			return c;
		}

		// For a single type, the position sort also breaks ties by name, unlike the position
		// queries for all rows and for favourites.
		if (Newspaper.sortMode.equals("az")) {
			sortOrder = KEY_NEWSPAPERNAME + " COLLATE NOCASE";						
		}
		else if (Newspaper.sortMode.equals("usage")) {
			sortOrder = KEY_COUNTER + " DESC, " + KEY_NEWSPAPERNAME + " COLLATE NOCASE";			
		}
		else{
			sortOrder = KEY_ORDER + ", " + KEY_NEWSPAPERNAME + " COLLATE NOCASE";
		}

		c = database.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_WEBURL, 
				KEY_TYPE, KEY_COUNTER, KEY_IS_FAVORITE, KEY_ORDER}, 
				"newspaper_is_deleted!=? AND newspaper_type=?", new String[]{"1", type}, null, null, sortOrder);


		return c;
	}

	/**
	 * Opens the database file and creates or rebuilds the table. It holds the built-in list used
	 * for seeding.
	 */
	private static class NewspaperDbHelper extends SQLiteOpenHelper {


		/**
		 * Writes one row with every column given. Returns the new row id, or -1 from
		 * SQLiteDatabase.insert on failure.
		 */
		public static long insertNewspaper( SQLiteDatabase db, String key, String newsName, String newsUrl, String webUrl, String newsType, String addedBy, int counter, int order, int favorite, int deleted) {
			key = escape(key);
			ContentValues newspaperValues = new ContentValues(); 
			newspaperValues.put(KEY_NAME, key);
			newspaperValues.put(KEY_NEWSPAPERNAME, newsName);
			newspaperValues.put(KEY_URL, newsUrl);
			newspaperValues.put(KEY_WEBURL, webUrl);
			newspaperValues.put(KEY_TYPE, newsType);
			newspaperValues.put(KEY_ADDEDBY, addedBy);			
			newspaperValues.put(KEY_COUNTER, counter);
			newspaperValues.put(KEY_ORDER, order);
			newspaperValues.put(KEY_IS_FAVORITE, favorite);
			newspaperValues.put(KEY_IS_DELETED, deleted);
			return db.insert(DATABASE_TABLE, null, newspaperValues);
		}


		/**
		 * One array per built-in row: key, display name, URL, web URL, type. onUpgrade carries a
		 * row's state across versions by key, so changing a key resets that entry's counter,
		 * order, favourite and deleted values.
		 */
		private final String newspaperRows[][]= 
				new String[][] {
						{"accringtonobserver", "Accrington Observer", "https://www.lancs.live", "https://www.lancs.live", "news" },
						{"argus", "Argus;The", "https://www.theargus.co.uk", "https://www.theargus.co.uk", "news" },
						{"bbcuk", "BBC", "https://www.bbc.co.uk", "https://www.bbc.co.uk", "news" },
						{"bbcuksport", "BBC Sport", "https://www.bbc.co.uk/sport/", "https://www.bbc.co.uk/sport/", "sport" },
						{"belfastlive", "Belfast Live", "https://www.belfastlive.co.uk", "https://www.belfastlive.co.uk", "news" },
						{"belfasttelegraph", "Belfast Telegraph", "https://m.belfasttelegraph.co.uk", "https://www.belfasttelegraph.co.uk", "news" },
						{"birminghammail", "Birmingham Mail", "https://www.birminghammail.co.uk", "https://www.birminghammail.co.uk", "news" },
						{"blackpoolgazette", "Blackpool Gazette", "https://www.blackpoolgazette.co.uk", "https://www.blackpoolgazette.co.uk", "news" },
						{"bournemouthecho", "Bournemouth Echo", "https://www.bournemouthecho.co.uk", "https://www.bournemouthecho.co.uk", "news" },
						{"businessinsider", "Business Insider", "https://www.businessinsider.com", "https://www.businessinsider.com", "news" },
						{"businesslive", "Business Live", "https://www.business-live.co.uk", "https://www.business-live.co.uk", "news" },
						{"burnhamand", "Burnham and Highbridge", "https://www.burnhamandhighbridgeweeklynews.co.uk", "https://www.burnhamandhighbridgeweeklynews.co.uk", "news" },
						{"cnbc", "CNBC", "https://www.cnbc.com", "https://www.cnbc.com", "news" },
						{"cnet", "CNET", "https://www.cnet.com", "https://www.cnet.com", "tech" },
						{"thecomet", "Comet; The", "https://www.thecomet.net", "https://www.thecomet.net", "news" },
						{"coventrytelegraph", "Coventry Telegraph", "https://www.coventrytelegraph.net", "https://www.coventrytelegraph.net", "news" },
						{"croydonadvertiser", "Croydon Advertiser", "https://www.croydonadvertiser.co.uk", "https://www.croydonadvertiser.co.uk", "news" },
						{"croydonguardian", "Croydon Guardian", "https://www.yourlocalguardian.co.uk", "https://www.yourlocalguardian.co.uk", "news" },
						{"dailyecho", "Daily Echo", "https://www.dailyecho.co.uk", "https://www.dailyecho.co.uk", "news" },
						{"dailyexpress", "Daily Express", "https://www.express.co.uk", "https://www.express.co.uk", "news" },
						{"dailymail", "Daily Mail", "https://www.dailymail.co.uk", "https://www.dailymail.co.uk", "news" },
						{"dailymirror", "Daily Mirror", "https://www.mirror.co.uk", "https://www.mirror.co.uk", "news" },
						{"dailypost", "Daily Post", "https://www.dailypost.co.uk", "https://www.dailypost.co.uk", "news" },
						{"dailyrecord", "Daily Record", "https://www.dailyrecord.co.uk", "https://www.dailyrecord.co.uk", "news" },
						{"dailystar", "Daily Star", "https://www.dailystar.co.uk", "https://www.dailystar.co.uk", "news" },
						{"thisisderbyshire", "Derby Telegraph", "https://www.derbytelegraph.co.uk", "https://www.derbytelegraph.co.uk", "news" },
						{"digitalspy", "Digital Spy", "https://www.digitalspy.com", "https://www.digitalspy.com", "news" },
						{"dorsetecho", "Dorset Echo", "https://www.dorsetecho.co.uk", "https://www.dorsetecho.co.uk", "news" },
						{"economist", "Economist; The", "https://www.economist.com", "https://www.economist.com", "news" },
						{"edinburghnews", "Edinburgh Evening News", "https://www.edinburghnews.scotsman.com", "https://www.edinburghnews.scotsman.com", "news" },
						{"edp24", "Eastern Daily Press", "https://www.edp24.co.uk", "https://www.edp24.co.uk", "news" },
						{"espncricinfo", "ESPN Cricinfo", "https://www.espncricinfo.com", "https://www.espncricinfo.com", "sport" },
						{"eveningchronicle", "Evening Chronicle", "https://www.chroniclelive.co.uk", "https://www.chroniclelive.co.uk", "news" },
						{"eveninggazette", "Evening Gazette", "https://www.gazettelive.co.uk", "https://www.gazettelive.co.uk", "news" },
						{"eveningtimes", "Evening Times", "https://www.eveningtimes.co.uk", "https://www.eveningtimes.co.uk", "news" },
						{"football365", "Football365", "https://www.football365.com", "https://www.football365.com", "sport" },
						{"fourfourtwo", "FourFourTwo", "https://www.fourfourtwo.com", "https://www.fourfourtwo.com", "sport" },
						{"eveningstar", "Ipswich Star", "https://www.ipswichstar.co.uk", "https://www.ipswichstar.co.uk", "news" },
						{"expressandstar", "Express & Star", "https://www.expressandstar.com", "https://www.expressandstar.com", "news" },
						{"financialtimes", "Financial Times", "https://www.ft.com/world/europe", "https://www.ft.com/world/europe", "news" },
						{"getsurrey", "Get Surrey", "https://www.getsurrey.co.uk", "https://www.getsurrey.co.uk", "news" },
						{"glasgowlive", "Glasgow Live", "https://www.glasgowlive.co.uk", "https://www.glasgowlive.co.uk", "news" },
						{"googlecouk", "Google News UK", "https://news.google.co.uk", "https://news.google.co.uk", "news" },
						{"gsmarena", "GSMArena", "https://www.gsmarena.com", "https://www.gsmarena.com", "tech" },
						{"huddersfieldexaminer", "Huddersfield Examiner", "https://www.examiner.co.uk", "https://www.examiner.co.uk", "news" },
						{"huffingtonpost", "Huffington Post UK", "https://www.huffingtonpost.co.uk", "https://www.huffingtonpost.co.uk", "news" },
						{"hulldailymail", "Hull Daily Mail", "https://www.hulldailymail.co.uk", "https://www.hulldailymail.co.uk", "news" },
						{"ibtimes", "IBTimes UK", "https://www.ibtimes.co.uk", "https://www.ibtimes.co.uk", "news" },
						{"theinquirer", "Inquirer; The", "https://www.theinquirer.net", "https://www.theinquirer.net", "news" },
						{"itn", "ITN", "https://www.itn.co.uk", "https://www.itn.co.uk", "news" },
						{"lancashiretelegraph", "Lancashire Telegraph", "https://www.lancashiretelegraph.co.uk", "https://www.lancashiretelegraph.co.uk", "news" },
						{"thisislincolnshire", "Lincolnshire Echo", "https://www.lincolnshirelive.co.uk", "https://www.lincolnshirelive.co.uk", "news" },
						{"leicestermercury", "Leicester Mercury", "https://www.leicestermercury.co.uk", "https://www.leicestermercury.co.uk", "news" },
						{"lifehacker", "Lifehacker", "https://lifehacker.com", "https://lifehacker.com", "tech" },
						{"liverpoolecho", "Liverpool Echo", "https://www.liverpoolecho.co.uk", "https://www.liverpoolecho.co.uk", "news" },
						{"istandard", "London Evening Standard", "https://www.standard.co.uk", "https://www.standard.co.uk", "news" },
						{"manchesterevening", "Manchester Evening", "https://www.manchestereveningnews.co.uk", "https://www.manchestereveningnews.co.uk", "news" },
						{"mashable", "Mashable", "https://mashable.com", "https://mashable.com", "tech" },
						{"metro", "Metro", "https://metro.co.uk", "https://metro.co.uk", "news" },
						{"newscientist", "New Scientist", "https://www.newscientist.com", "https://www.newscientist.com", "news" },
						{"newsnow", "NewsNow", "https://www.newsnow.co.uk", "https://www.newsnow.co.uk", "news" },
						{"newsthump", "News Thump", "https://newsthump.com", "https://newsthump.com", "news" },
						{"nottinghampost", "Nottingham Post", "https://www.nottinghampost.com", "https://www.nottinghampost.com", "news" },
						{"premierleague", "Premier League", "https://www.premierleague.com", "https://www.premierleague.com", "sport" },
						{"reutersuk", "Reuters UK", "https://uk.mobile.reuters.com", "https://uk.reuters.com", "news" },
						{"scotsman", "Scotsman", "https://www.scotsman.com", "https://www.scotsman.com", "news" },
						{"thescottishsun", "Scottish Sun; The", "https://www.thescottishsun.co.uk", "https://www.thescottishsun.co.uk", "news" },
						{"shropshirestar", "Shropshire Star", "https://www.shropshirestar.com", "https://www.shropshirestar.com", "news" },
						{"skynews", "Sky News", "https://news.sky.com", "https://news.sky.com", "news" },
						{"skysport", "Sky Sports", "https://www.skysports.com", "https://www.skysports.com", "sport" },
						{"swindonadvertiser", "Swindon Advertiser", "https://www.swindonadvertiser.co.uk", "https://www.swindonadvertiser.co.uk", "news" },
						{"theboltonnews", "Bolton News; The", "https://www.theboltonnews.co.uk", "https://www.theboltonnews.co.uk", "news" },
						{"dailytelegraph", "Daily Telegraph; The", "https://www.telegraph.co.uk", "https://www.telegraph.co.uk", "news" },
						{"guardian", "Guardian; The", "https://www.theguardian.com", "https://www.theguardian.com", "news" },
						{"herald", "Herald Scotland; The", "https://www.heraldscotland.com", "https://www.heraldscotland.com", "news" },
						{"independent", "Independent; The", "https://www.independent.co.uk", "https://www.independent.co.uk", "news" },
						{"techcrunch", "TechCrunch", "https://techcrunch.com", "https://techcrunch.com", "tech" },
						{"techradar", "TechRadar; The", "https://www.techradar.com", "https://www.techradar.com", "tech" },
						{"northernecho", "Northern Echo; The", "https://www.thenorthernecho.co.uk", "https://www.thenorthernecho.co.uk", "news" },
						{"pcmag", "PC Magazine", "https://www.pcmag.com", "https://www.pcmag.com", "tech" },
						{"pcworld", "PC World", "https://www.pcworld.co.uk", "https://www.pcworld.co.uk", "tech" },
						{"register", "Register; The", "https://m.theregister.co.uk", "https://www.theregister.co.uk", "news" },
						{"southwaleseveningpost", "South Wales Evening Post", "https://www.walesonline.co.uk/all-about/swansea", "https://www.walesonline.co.uk/all-about/swansea", "news" },
						{"sportinglife", "Sporting Life", "https://www.sportinglife.com", "https://www.sportinglife.com", "sport" },
						{"sundaypost", "Sunday Post", "https://www.sundaypost.com", "https://www.sundaypost.com", "news" },
						{"sundaytimes", "Sunday Times; The", "https://www.thetimes.co.uk/?sunday", "https://www.thetimes.co.uk/?sunday", "news" },
						{"sun", "Sun; The", "https://www.thesun.co.uk", "https://www.thesun.co.uk", "news" },
						{"times", "Times; The", "https://www.thetimes.co.uk", "https://www.thetimes.co.uk", "news" },
						{"tvguideuk", "TV Guide", "https://www.tvguide.co.uk/mobile/", "https://www.tvguide.co.uk", "news" },
						{"walesonline", "Wales Online", "https://www.walesonline.co.uk", "https://www.walesonline.co.uk", "news" },
						{"theverge", "Verge; The", "https://www.theverge.com", "https://www.theverge.com", "tech" },
						{"wired", "Wired UK", "https://www.wired.co.uk", "https://www.wired.co.uk", "tech" },
						{"wirralglobe", "Wirral Globe", "https://www.wirralglobe.co.uk", "https://www.wirralglobe.co.uk", "news" },
						{"yorkshirepost", "Yorkshire Post", "https://www.yorkshirepost.co.uk", "https://www.yorkshirepost.co.uk", "news" },
						{"zdnet", "ZDNet", "https://www.zdnet.com", "https://www.zdnet.com", "tech" }
				};

		/**
		 * SQLiteOpenHelper compares DATABASE_VERSION with the stored version on first open and
		 * calls onCreate or onUpgrade to match.
		 */
		NewspaperDbHelper( Context ctx) {
			super( ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public static String escape(String string) {
			return string.replace("'", "'");
		}

		/**
		 * Inserts every built-in row with addedby set to APP. If the maps are null (fresh install)
		 * or counterMap lacks the key, the row gets counter 0, not favourite, not deleted, and
		 * position 9999; both callers then renumber positions. When counterMap has the key, the
		 * other three maps must have it too, since their values are unboxed directly.
		 */
		public void seedNewspapers( SQLiteDatabase db,
				Map<String,Integer> counterMap, Map<String,Integer> orderMap,
				Map<String,Integer> deletedMap, Map<String,Integer> favoriteMap)
		{
			int order = 1;
			int counter = 0;
			int favorite =0;
			int deleted = 0;
			// Any exception ends the loop: rows after the failing one are not inserted, and the
			// error is only printed.
			try{
				for (int i=0; i<newspaperRows.length;i++) {
					String key = newspaperRows[i][0];
					String name = newspaperRows[i][1];
					String newsUrl = newspaperRows[i][2];
					String webUrl = newspaperRows[i][3];
					String newsType = newspaperRows[i][4];
					if(counterMap == null || counterMap.get(key) == null) {
						counter = 0;
						order = 9999;
						favorite = 0;
						deleted = 0;

					} else {
						counter = counterMap.get(key);
						order = orderMap.get(key);
						favorite = favoriteMap.get(key);
						deleted = deletedMap.get(key);
					}

					Log.d(TAG, "bulkInsert: " + key + "|" + name + "|" + newsUrl + "|" + webUrl + "|" + newsType
							+ "|" + APP + "|" + counter + "|" + favorite + "|" + deleted);

					String releaseVersion = Build.VERSION.RELEASE;
					if (releaseVersion.equals("4.2.1") && key.equals("sondakika")) continue;

					insertNewspaper(db, key, name, newsUrl, webUrl, newsType, APP, counter, order, favorite, deleted);
				}
			} catch (Exception e) {e.printStackTrace();}
		}

		/**
		 * Numbers all rows, deleted ones included, 1, 2, 3, ... by case-insensitive name. Cursor
		 * column 1 is newspaper_key. Example: rows named Argus, bbc and Comet get 1, 2 and 3,
		 * whatever their old positions.
		 */
		public void renumberByName( SQLiteDatabase db) {
			Cursor c =  db.query(DATABASE_TABLE, new String[] {
					KEY_ROWID, KEY_NAME, KEY_ORDER}, 
					null, null, null, null,  KEY_NEWSPAPERNAME + " COLLATE NOCASE");
			if (c.moveToFirst()) {
				int i = 1;
				do {
					db.execSQL("UPDATE newspapers SET newspaper_order=" + i + " WHERE " + KEY_NAME + "=? ", new Object[]{c.getString(1)});
					i++;
				}
				while (c.moveToNext());
			}
			c.close();
		}

		/**
		 * Renumbers positions 1..n while keeping the relative order, breaking ties by name.
		 * Example: positions 1, 2, 5, 9999, 9999 become 1, 2, 3, 4, 5, with the two 9999 rows in
		 * name order.
		 */
		public void renumberByOrder(SQLiteDatabase db) {
			Cursor c =  db.query(DATABASE_TABLE, new String[] {
					KEY_ROWID, KEY_NAME, KEY_ORDER}, 
					null, null, null, null,  KEY_ORDER + ", " + KEY_NEWSPAPERNAME + " COLLATE NOCASE");
			if (c.moveToFirst()) {
				int i = 1;
				do {
					db.execSQL("UPDATE newspapers SET newspaper_order=" + i + " WHERE " + KEY_NAME + "=? ", new Object[]{c.getString(1)});
					i++;
				}
				while (c.moveToNext());
			}
			c.close();
		}

		/**
		 * Raises every position greater than position by one. With 0, every positioned row moves
		 * up one and position 1 is left free.
		 */
		public void shiftOrdersAbove(SQLiteDatabase db, int position) {
			db.execSQL("UPDATE newspapers SET " + KEY_ORDER + "=" + KEY_ORDER + "+1 WHERE " + KEY_ORDER + ">" + position);			
		}	

		/**
		 * simpleQueryForLong throws SQLiteDoneException when no row has the key.
		 */
		private int getOrderOf(SQLiteDatabase db, String key) {
			SQLiteStatement statement = db.compileStatement("SELECT newspaper_order FROM newspapers WHERE " + KEY_NAME + " = ?");
			statement.bindString(1, key);
			return toInt(statement.simpleQueryForLong());				
		}

		/**
		 * Lowers by one every position above the key's own, so it must run while the key's row
		 * still exists.
		 */
		public void removeOrderGap( SQLiteDatabase db, String key) {
			db.execSQL("UPDATE newspapers SET " + KEY_ORDER + "=" + KEY_ORDER + "-1 WHERE " + KEY_ORDER + ">" + getOrderOf(db, key));
		}

		/**
		 * On a fresh install, creates the table, seeds the built-in rows at placeholder position
		 * 9999, then numbers them alphabetically from 1.
		 */
		@Override
		public void onCreate( SQLiteDatabase db) {

			Log.d(TAG, "onCreate: " + DATABASE_CREATE + ", version:" + db.getVersion());

			db.execSQL(DATABASE_CREATE);
			seedNewspapers(db, null, null, null, null);

			renumberByName(db);		

		}

		@Override
		public void onOpen( SQLiteDatabase db) {
			super.onOpen(db);
		}

		/**
		 * Each schema step runs when the old version is at or below its threshold, so a version-7
		 * database goes through all three. Afterwards the built-in rows are rebuilt. Their state
		 * is read into per-key maps, every addedby 'app' row is deleted, the current list is
		 * re-seeded with that state, and all positions are renumbered. Rows with other addedby
		 * values are kept.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "Upgrading database from version " + oldVersion
					+ " to "
					+ newVersion + ", which will destroy all old data");

			if (oldVersion <= 7) {
				db.execSQL( "ALTER TABLE newspapers ADD newspaper_is_favorite integer");
				db.execSQL("ALTER TABLE newspapers ADD newspaper_web_url text");
				db.execSQL("ALTER TABLE newspapers ADD newspaper_is_deleted integer");
				db.execSQL("UPDATE newspapers SET newspaper_web_url = newspaper_url");
				// Rows added by the user before these columns existed become visible favourites.
				db.execSQL("UPDATE newspapers SET newspaper_is_favorite=1, newspaper_is_deleted=0 WHERE newspaper_addedby='user'");
			}

			if (oldVersion <= 8) {
				db.execSQL( "ALTER TABLE newspapers ADD newspaper_order integer");

			}

			if (oldVersion <= 9) {
				// Replaces single quotes with backticks in the keys and names of existing rows.
				db.execSQL( "UPDATE newspapers SET newspaper_key = REPLACE(newspaper_key,\"'\",'`')");
				db .execSQL( "UPDATE newspapers SET newspaper_name = REPLACE(newspaper_name,\"'\",'`')");
			}

			Map<String,Integer> counterMap = new HashMap<String,Integer>();
			Map<String,Integer> orderMap = new HashMap<String,Integer>();
			Map<String,Integer> deletedMap = new HashMap<String,Integer>();
			Map<String,Integer> favoriteMap = new HashMap<String,Integer>();

			// Projection indexes used below: 1 key, 5 favourite, 7 counter, 8 deleted, 9 order.
			// Only built-in rows are read.
			Cursor c = db.query(DATABASE_TABLE, new String[] {
					KEY_ROWID, KEY_NAME, KEY_NEWSPAPERNAME, KEY_URL, KEY_TYPE, KEY_IS_FAVORITE, KEY_ADDEDBY, KEY_COUNTER, KEY_IS_DELETED, KEY_ORDER}, 
					KEY_ADDEDBY + "='app'", null, null, null,  null);
			if (c.moveToFirst()) {
				do {
					String key = c.getString(1);
					int counter = c.getInt(7);
					int order = c.getInt(9);
					int deleted = c.getInt(8);
					int favorite = c.getInt(5);

					// Upgrades from version 19 or older clear the favourite flag on built-in rows.
					if(oldVersion <= 19) {
						favorite = 0;
					}

					counterMap.put(key, counter);
					orderMap.put(key, order);

					deletedMap.put(key, deleted);

					favoriteMap.put(key, favorite);

				} while (c.moveToNext());
			}
			c.close();

			// Must come after the cursor is read, because once the rows are deleted the maps hold
			// the only copy of their state.
			db.execSQL("DELETE FROM newspapers WHERE newspaper_addedby=" + "'app'");

			seedNewspapers(db, counterMap, orderMap, deletedMap, favoriteMap);

			// Re-seeded rows keep their old positions and new entries come in at 9999. Renumbering
			// turns this into 1..n, with the new entries after every row positioned below 9999.
			renumberByOrder(db);
		}
	}

	/**
	 * Shared by the adapter methods and the provider callbacks. open() sets it, and each provider
	 * callback reassigns it from dbHelper before use. Adapter methods assume it is already set.
	 */
	private SQLiteDatabase database;

	/**
	 * Created in open() or in the provider's onCreate().
	 */
	private NewspaperDbHelper dbHelper;
	
	/**
	 * Used only by open(). The platform builds a ContentProvider through the no-argument
	 * constructor, which leaves this null, so open() needs an instance built with a Context.
	 */
	private Context context;

	public NewspapersDbAdapter(Context context) {
		this.context = context;
	}
	
	public NewspapersDbAdapter() {
	}
	
	/**
	 * Opens or creates the database file, running onCreate or onUpgrade if needed, and sets the
	 * shared database field for the adapter methods.
	 */
	public NewspapersDbAdapter open() {
		dbHelper = new NewspaperDbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public String escape(String string) {
		return string.replace("'", "'");
	}

	/**
	 * True when the key's addedby value is "user". The key must match a row: if the cursor is
	 * empty, moveToFirst returns false and the getString read fails.
	 */
	public boolean isUserAdded(String key) {
		Cursor c = database.query(DATABASE_TABLE, new String[] { KEY_NAME, KEY_ADDEDBY }, 
				KEY_NAME + "=?", new String[]{key}, null, null, null);
		c.moveToFirst();
		if (c.getString(c.getColumnIndex(KEY_ADDEDBY)).equals("user")) {
			c.close();
			return true;
		} 		
		c.close();
		return false;
	}

	/**
	 * Each line holds comma-separated column=value pairs for one newspaper. A line whose key is
	 * new is inserted as a user favourite at position 1. A line whose key exists but is deleted is
	 * restored at position 1. A line whose key exists and is live has its columns overwritten. All
	 * writes go through the content resolver. Returns the names of inserted or restored rows,
	 * separated by ", ".
	 */
	public final String importNewspapers(Activity activity, ArrayList<String> lines) {
		String imported = "";
		String where = "";
		String[] whereArgs = null;
		for (int i = 0; i < lines.size(); i++) {
			boolean wasDeleted = false;
			boolean alreadyExists = false;
			String sql = "UPDATE newspapers SET ";
			ContentValues newspaperValues = new ContentValues(); 



			// Values cannot contain commas, because commas split the pairs. Each pair splits at
			// its first "=", so a value may contain "=". Tokens without "=" are skipped.
			StringTokenizer st = new StringTokenizer(lines.get(i), ",");
			String columns = "",values = "";
			while (st.hasMoreTokens()) {
				String[] pair = st.nextToken().split("=", 2);
				if (pair.length < 2) continue;
				String column = pair[0];
				String value = pair[1];

				newspaperValues.put(column, value);

				// The two flags are set only when the key token is reached. A line without
				// newspaper_key therefore takes the insert path.
				if (column.equals("newspaper_key")) {
					String key = value;
					alreadyExists = hasNewspaper(key);
					wasDeleted = isDeletedKey(key);
					where = column + "=?";
					whereArgs = new String[]{key};
				}

				// Tokens read before the key see both flags as false. So a name is collected for
				// the result whenever its token comes before the key, or the row is not a live
				// existing one.
				if (!wasDeleted & alreadyExists) {
					sql += column + "=" + "'" + value + "',";
				} else {
					columns += column + ",";
					values += "'" + value + "',";
					if (column.equals("newspaper_name")) {
						imported += value + ", ";
					}
				}
			}
			int actionType = 0;
			// Existing and not deleted: a plain update that also clears the deleted flag.
			if (!wasDeleted & alreadyExists) {

				newspaperValues.put(KEY_IS_DELETED, 0);
				actionType = ACTION_TYPE_UPDATE;

			}
			else if(alreadyExists & wasDeleted) {
				// Existing but deleted: restored at position 1. update() with
				// ACTION_TYPE_UPDATE_INDEXED shifts the other rows first.
				newspaperValues.put(KEY_IS_DELETED, 0);
				newspaperValues.put(KEY_ORDER, 1);
				actionType = ACTION_TYPE_UPDATE_INDEXED;


			}
			else {

				// New key: marked as user-added, favourite, not deleted, with counter 0 at
				// position 1.
				columns += KEY_ADDEDBY + "," + KEY_IS_FAVORITE + "," + KEY_IS_DELETED;
				values += "'user'" + "," + 1 + "," + 0;
				sql = "INSERT INTO newspapers (" + columns + ") VALUES (" + values + ")";

				newspaperValues.put(KEY_ADDEDBY, "user");
				newspaperValues.put(KEY_COUNTER, 0);
				newspaperValues.put(KEY_IS_FAVORITE, 1);
				newspaperValues.put(KEY_IS_DELETED, 0);
				newspaperValues.put(KEY_ORDER, 1);

				// insert() shifts the existing positions so that position 1 is free.
				activity.getContentResolver().insert(dbUri, newspaperValues);
				continue;
			}

			// update() reads this entry to pick the branch and removes it before writing the
			// values.
			newspaperValues.put("action", actionType);
			activity.getContentResolver().update(dbUri, newspaperValues, where, whereArgs);
		}
		// Drops the trailing comma. Example: "A, B, " trims to "A, B," and then becomes "A, B".
		imported = imported.trim();
		if (imported.length() > 0) imported = imported.substring(0, imported.length() - 1);

		return imported;
	}

	public final void incrementCounter(String key) {
		key = escape(key);
		// In SQL, counter+1 on a NULL counter stays NULL. Seeded and imported rows start at 0.
		database.execSQL("UPDATE newspapers SET counter=counter+1 WHERE newspaper_key=? ", new Object[]{key});
	}

	public final void setFavorite(String key, boolean favorite) {
		key = escape(key);
		// The flag is written as 1 or 0, the values the favourite queries compare against.
		database.execSQL("UPDATE newspapers SET newspaper_is_favorite=" + (favorite ? 1 : 0) + " WHERE " + KEY_NAME + "=? ", new Object[]{key});
	}

	/**
	 * True for any row with this key, deleted or not.
	 */
	public boolean hasNewspaper(String key) {
		Cursor c = database.query(DATABASE_TABLE, new String[] { KEY_NAME, KEY_NEWSPAPERNAME }, 
				KEY_NAME + "=?", new String[]{key}, null, null, null);
		int count = c.getCount();
		c.close();
		if (count > 0) return true;
		return false;
	}

	/**
	 * Counts favourite rows whether or not they are flagged deleted.
	 */
	public boolean hasFavorites() {
		Cursor c = database.query(DATABASE_TABLE, new String[] {KEY_NAME}, KEY_IS_FAVORITE + " = 1", null, null, null, null);
		int count = c.getCount();
		c.close();
		if (count<1) return false;
		return true;
	}

	/**
	 * True only when a row with the key has its deleted flag set to 1.
	 */
	public boolean isDeletedKey(String key) {
		Cursor c = database.query(DATABASE_TABLE, new String[] {KEY_NAME, KEY_NEWSPAPERNAME}, KEY_NAME + "=? AND " + KEY_IS_DELETED + "=?", new String[]{key, "1"}, null, null, null);
		int count = c.getCount();
		c.close();
		if (count > 0) return true;
		return false;
	}

	/**
	 * Lowers by one every position above the key's own. Nothing shifts when the key already holds
	 * the highest position. Throws SQLiteDoneException when no row has the key. Example: positions
	 * 1..5 with the key at 3; rows 4 and 5 become 3 and 4.
	 */
	public void closeOrderGap(String key) {
		int max = getMaxOrder();
		String sql = "SELECT " + KEY_ORDER + " FROM newspapers WHERE " + KEY_NAME + "=?";
		SQLiteStatement statement = database.compileStatement(sql);
		statement.bindString(1, key);
		long l = statement.simpleQueryForLong();
		if (l < max) {
			database.execSQL("UPDATE newspapers SET " + KEY_ORDER + "=" + KEY_ORDER + "-1 WHERE " + KEY_ORDER + ">" + l + " ");
		}
	}

	/**
	 * values must hold an Integer under "action", one of the ACTION_TYPE constants. Any other
	 * action changes nothing, but still notifies and returns 1. The swap actions also need an
	 * Integer newspaper_order and a String under "_id", which is used as the newspaper key.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int action = (Integer) values.get("action");
		database = dbHelper.getWritableDatabase();
		if (action == ACTION_TYPE_SWAP_U) {
			int order = (Integer) values.get(KEY_ORDER);
			String key = (String) values.get("_id");
			moveNewspaper(key, order, ACTION_TYPE_SWAP_U);
		}
		else if(action == ACTION_TYPE_SWAP_D) {
			int order = (Integer) values.get(KEY_ORDER);
			String key = (String) values.get("_id");
			moveNewspaper(key, order, ACTION_TYPE_SWAP_D);
		}
		else if(action == ACTION_TYPE_UPDATE) {
			database = dbHelper.getReadableDatabase();
			// action is not a table column, so it is removed before the values are written.
			values.remove("action");
			database.update("newspapers", values, selection, selectionArgs);
		}
		else if(action == ACTION_TYPE_UPDATE_INDEXED) {
			database = dbHelper.getReadableDatabase();
			values.remove("action");
			// Frees position 1 for the restored row, whose values carry newspaper_order=1.
			dbHelper.shiftOrdersAbove(database, 0);
			database.update("newspapers", values, selection, selectionArgs);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return 1;
	}

	/**
	 * Passes the arguments straight to the table, so deleted rows are returned unless the
	 * selection excludes them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		database = dbHelper.getReadableDatabase();
		Cursor c =  
				database.query(DATABASE_TABLE, projection, selection, selectionArgs, 
						null, null, sortOrder);
		// Lets the notifyChange calls in the write paths refresh cursors registered on the same
		// URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);  
		return c;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper. The database file is opened by the first callback that asks
		// dbHelper for it.
		dbHelper = new NewspaperDbHelper(getContext());
		return true;
	}

	private static final String TAG = "NewspapersDbAdapter";
	/**
	 * addedby value for built-in rows. Import marks its rows "user", and isUserAdded and onUpgrade
	 * branch on these values.
	 */
	public static final String APP = "app";
	/**
	 * Codes passed under "action" in the values given to update().
	 */
	private static final int ACTION_TYPE_SWAP_U = 1;
	private static final int ACTION_TYPE_SWAP_D = 2;
	private static final int ACTION_TYPE_UPDATE = 3;
	private static final int ACTION_TYPE_UPDATE_INDEXED = 4;


}
