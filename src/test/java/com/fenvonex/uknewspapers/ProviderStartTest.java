package com.fenvonex.uknewspapers;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderStartTest {

	@Test
	public void hostStartsProviderFromManifestWithSeededNewspapersOrderedByName() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(NewspapersDbAdapter.dbUri,
				new String[]{NewspapersDbAdapter.KEY_NEWSPAPERNAME, NewspapersDbAdapter.KEY_ORDER},
				null, null, NewspapersDbAdapter.KEY_NEWSPAPERNAME + " COLLATE NOCASE");
		assertEquals(95, c.getCount());
		for (int order = 1; c.moveToNext(); order++) {
			assertEquals(c.getString(0), order, c.getInt(1));
		}
		c.close();
	}
}
