/*
 * Turns mobile data off and on by rewriting rows of the telephony carriers table through the
 * ContentResolver passed in. setDataEnabled walks every row and rewrites the apn and type columns
 * of the rows not yet in the asked state. isDataEnabled only counts the rows whose apn ends with
 * the mark. No state is kept between calls, because the table itself records whether data is on.
 */
package ssc.android.batterysave.free;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Switches mobile data by switching the APNs themselves: off appends a mark to each APN's "apn" and
 * "type" values in the system's APN table, so no connection can use them; on removes it again.
 */
public class ApnManager {
	
	private static final Uri APN_TABLE = Uri.parse("content://telephony/carriers");
	private static final String ID = "_id";
	private static final String APN = "apn";
	private static final String TYPE = "type";
	private static final String MARK = "-disabled";
	
	private ContentResolver contentResolver;
	
	public ApnManager(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}
	
	/**
	 * True while no APN carries the mark.
	 */
	public boolean isDataEnabled() {
		
		// The pattern is the mark preceded by the LIKE wildcard, so it matches an apn that ends
		// with the mark. One marked row is enough to report data as off.
		Cursor c = contentResolver.query(APN_TABLE, new String[] {ID}, APN + " LIKE ?", new String[] {"%" + MARK}, null);
		try {
			return c.getCount() == 0;
		} finally {
			c.close();
		}
	}
	
	/**
	 * APNs that already are as asked are left alone, so switching twice the same way changes
	 * nothing more.
	 */
	public void setDataEnabled(boolean enabled) {
		
		Cursor c = contentResolver.query(APN_TABLE, new String[] {ID, APN, TYPE}, null, null, null);
		try {
			while(c.moveToNext()) {
				String apn = c.getString(1);
				// Skips rows already in the wanted state. When enabling, those are rows without
				// the mark; when disabling, rows that already have it. Only the apn column decides
				// this, so type is rewritten only together with it.
				if(apn.endsWith(MARK) != enabled)
					continue;
				
				ContentValues values = new ContentValues();
				values.put(APN, mark(apn, enabled));
				// A null type is turned into an empty string first, so disabling writes just the
				// mark.
				values.put(TYPE, mark(c.isNull(2) ? "" : c.getString(2), enabled));
				contentResolver.update(APN_TABLE, values, ID + "=?", new String[] {c.getString(0)});
			}
		} finally {
			c.close();
		}
	}
	
	/**
	 * Worked through: mark("internet", false) gives "internet-disabled", and
	 * mark("internet-disabled", true) gives "internet". Unmarking a value that has no mark returns
	 * it unchanged.
	 */
	private static String mark(String value, boolean enabled) {
		
		if(enabled)
			return value.endsWith(MARK) ? value.substring(0, value.length() - MARK.length()) : value;
		return value + MARK;
	}
}
