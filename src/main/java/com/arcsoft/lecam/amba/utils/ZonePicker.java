package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The time zones a user can give a camera, in the form of the Settings app's zone picker: one map
 * per zone with its "id" (such as "Asia/Shanghai"), "name" (the city, "Shanghai"), "gmt" (its
 * current offset, "GMT+8:00") and "offset" (the same in milliseconds). The zones are the region
 * zones the system knows, one per city.
 */
public class ZonePicker {

	public static final String KEY_ID = "id";
	public static final String KEY_DISPLAYNAME = "name";
	public static final String KEY_GMT = "gmt";
	public static final String KEY_OFFSET = "offset";

	/**
	 * One hour in milliseconds, 3600000.
	 */
	private static final int HOURS_1 = 60 * 60000;

	private static final String[] REGIONS = { "Africa/", "America/", "Antarctica/",
			"Asia/", "Atlantic/", "Australia/", "Europe/", "Indian/", "Pacific/" };

	/**
	 * All zones, sorted by name when sortedByName is set, else by offset and then name.
	 */
	public static List getSortedZones(Context context, boolean sortedByName) {
		// One instant for all zones, so every offset in the list is taken at the same moment.
		long now = System.currentTimeMillis();
		List<HashMap<String, Object>> zones = new ArrayList<HashMap<String, Object>>();
		HashSet<String> seen = new HashSet<String>();
		for (String id : TimeZone.getAvailableIDs()) {
			// The region filter drops ids such as "UTC" or "GMT". The set drops an id listed
			// twice.
			if (!isRegionZone(id) || !seen.add(id)) {
				continue;
			}
			zones.add(buildItem(id, cityName(id), now));
		}
		final boolean byName = sortedByName;
		Collections.sort(zones, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
				if (!byName) {
					// Offsets are stored as Integer, in milliseconds. Ties and the name order fall
					// back to the city name, ignoring case.
					int offsetA = (Integer) a.get(KEY_OFFSET);
					int offsetB = (Integer) b.get(KEY_OFFSET);
					if (offsetA != offsetB) {
						return offsetA < offsetB ? -1 : 1;
					}
				}
				return ((String) a.get(KEY_DISPLAYNAME))
						.compareToIgnoreCase((String) b.get(KEY_DISPLAYNAME));
			}
		});
		return zones;
	}

	/**
	 * The zone of a list item from getSortedZones.
	 */
	public static TimeZone obtainTimeZoneFromItem(Object item) {
		// item must be a Map holding a String under KEY_ID. TimeZone.getTimeZone gives GMT for an
		// id it does not know.
		return TimeZone.getTimeZone((String) ((Map) item).get(KEY_ID));
	}

	/**
	 * The zone's current offset from GMT as "GMT+08:00" or "GMT-03:30".
	 */
	public static String formatOffset(TimeZone tz) {
		int offset = tz.getOffset(System.currentTimeMillis());
		// -12600000 ms gives 210 minutes and "GMT-03:30". Hours are padded to two digits here,
		// unlike buildItem.
		int minutes = Math.abs(offset) / 60000;
		return String.format(Locale.US, "GMT%c%02d:%02d", offset < 0 ? '-' : '+',
				minutes / 60, minutes % 60);
	}

	/**
	 * The display name of a zone as a camera reports it (the zone id, possibly followed by the
	 * offset text the app sends, "Asia/Shanghai GMT+08:00 offset 28800"); null for an unknown
	 * zone.
	 */
	public static String getZoneName(Context context, String zoneId) {
		if (TextUtils.isEmpty(zoneId)) {
			return null;
		}
		String id = zoneId.trim();
		// Keeps the id before the first space, so "Asia/Shanghai GMT+08:00 offset 28800" gives
		// "Asia/Shanghai".
		int space = id.indexOf(' ');
		if (space > 0) {
			id = id.substring(0, space);
		}
		// The same region filter as getSortedZones, so a name is found only for zones the picker
		// lists.
		if (!isRegionZone(id)) {
			return null;
		}
		for (String known : TimeZone.getAvailableIDs()) {
			if (known.equals(id)) {
				return cityName(id);
			}
		}
		return null;
	}

	private static boolean isRegionZone(String id) {
		for (String region : REGIONS) {
			if (id.startsWith(region)) {
				return true;
			}
		}
		return false;
	}

	/** "America/Argentina/Buenos_Aires" gives "Buenos Aires". */
	private static String cityName(String id) {
		return id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
	}

	private static HashMap<String, Object> buildItem(String id, String displayName, long date) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_ID, id);
		map.put(KEY_DISPLAYNAME, displayName);
		// The offset at date, with daylight saving. It is also stored raw, in ms, under
		// KEY_OFFSET.
		int offset = TimeZone.getTimeZone(id).getOffset(date);
		int p = Math.abs(offset);
		StringBuilder name = new StringBuilder("GMT");
		name.append(offset < 0 ? '-' : '+');
		// Hours are not padded: +8h gives "GMT+8:00" and -3.5h gives "GMT-3:30", while
		// formatOffset gives "GMT+08:00".
		name.append(p / HOURS_1);
		name.append(':');
		int min = (p / 60000) % 60;
		if (min < 10) {
			name.append('0');
		}
		name.append(min);
		map.put(KEY_GMT, name.toString());
		map.put(KEY_OFFSET, offset);
		return map;
	}
}
