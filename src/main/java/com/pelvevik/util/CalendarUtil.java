/*
 * Adds one-minute alert events to the device calendar through the calendar content provider, and
 * deletes events by title. addEvent gets a calendar id from the first row of the calendars table.
 * If there is none, it inserts a local calendar as a sync adapter and queries again. It then
 * inserts the event and attaches a zero-minute alert reminder to the new event's id. The static
 * block sets the provider URIs and the account values used when the calendar is created.
 */
package com.pelvevik.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.TimeZone;

public class CalendarUtil {

	private static String calendarsUri;
	private static String eventsUri;
	private static String remindersUri;
	private static String calendarName;
	private static String accountName;
	private static String accountType;
	private static String calendarDisplayName;
	public static String dateFormat;

	static {
		calendarsUri = "content://com.android.calendar/calendars";
		eventsUri = "content://com.android.calendar/events";
		remindersUri = "content://com.android.calendar/reminders";
		calendarName = "table";
		accountName = "table@table.com";
		accountType = "com.android.table";
		calendarDisplayName = "众议办公";
		dateFormat = "yyyy-MM-dd HH:mm";
	}


	// 删除第一个标题匹配的事件
	public static void deleteEvent(Context ctx, String title) {
		Cursor cursorEvent = null;
		try {
			// Titles must match exactly. With several matches, only the first row's event is
			// deleted.
			cursorEvent = ctx.getContentResolver().query(Uri.parse(eventsUri), null, "title=?", new String[]{title}, null);
			if (cursorEvent == null || cursorEvent.getCount() <= 0) {
				return;
			}
			cursorEvent.moveToNext();
			// The _id column name is shared by calendars and events, so Calendars._ID reads the
			// event id.
			int eventid = cursorEvent.getInt(cursorEvent.getColumnIndex(Calendars._ID));
			Uri deleteEventUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventid);
			int delEvent = ctx.getContentResolver().delete(deleteEventUri, null, null);
			if (delEvent == -1) {
				return;
			}
		} finally {
			// The finally block closes the cursor on every exit, including the early returns.
			if (cursorEvent != null) cursorEvent.close();
		}
	}


	public static void addEvent(Context ctx, String title, long startDate) {
		// A negative id means no calendar was found or created, and no event is written.
		int calendarId = getOrCreateCalendarId(ctx);
		if (calendarId < 0) {
			return;
		}

		// 事件的设定
		ContentValues contentValues = new ContentValues();
		contentValues.put(Events.TITLE, title);
		contentValues.put(Events.DESCRIPTION, title);

		// 插入账户
		contentValues.put(Events.CALENDAR_ID, calendarId);
		// 设置开始时间
		contentValues.put(Events.DTSTART, startDate);
		// 设置结束时间
		contentValues.put(Events.DTEND, startDate + 60 * 1000);

		// 设置有提醒
		contentValues.put(Events.HAS_ALARM, 1);
		// 设置时区
		contentValues.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");

		// The event ends one minute after start: a start of 1,000,000 ms ends at 1,060,000 ms. It
		// is flagged as having an alarm and uses a fixed time zone. A null result means the insert
		// failed, and no reminder is added.
		Uri newEvent = ctx.getContentResolver().insert(Uri.parse(eventsUri), contentValues);
		if (newEvent == null) {
			return;
		}

		// 事件提醒的设定
		ContentValues values = new ContentValues();
		// The event id is parsed from the returned URI. A MINUTES value of 0 makes the alert fire
		// at the start time.
		values.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent));
		values.put(Reminders.MINUTES, 0);
		values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		Uri uri = ctx.getContentResolver().insert(Uri.parse(remindersUri), values);
		if (uri == null) {
		}

	}


	private static int getOrCreateCalendarId(Context ctx) {
		// The calendar is queried, created if absent, and then queried again. The id returned by
		// createCalendar is only checked for failure, not returned.
		int calenderId = queryCalendarId(ctx);
		if (calenderId < 0) {
			long id = createCalendar(ctx);
			if (id >= 0) {
				calenderId = queryCalendarId(ctx);
			} else {
				return -1;
			}
		}
		return calenderId;
	}

	private static int queryCalendarId(Context ctx) {
		Cursor calendarCursor = null;
		try {
			calendarCursor = ctx.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
			if (calendarCursor == null || calendarCursor.getCount() <= 0) {
				return -1;
			}
			// The loop body returns on its first pass, so only the first calendar row is used,
			// whatever account owns it.
			while (calendarCursor.moveToFirst()) {
				return calendarCursor.getInt(calendarCursor.getColumnIndex(Calendars._ID));
			}
		} finally {
			if (calendarCursor != null) {
				calendarCursor.close();
			}
		}
		return -1;
	}

	private static long createCalendar(Context ctx) {
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues contentValues = new ContentValues();
		contentValues.put(Calendars.NAME, calendarName);
		contentValues.put(Calendars.ACCOUNT_NAME, accountName);
		contentValues.put(Calendars.ACCOUNT_TYPE, accountType);
		contentValues.put(Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
		contentValues.put(Calendars.VISIBLE, 1);
		contentValues.put(Calendars.CALENDAR_COLOR, Color.BLUE);
		contentValues.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
		contentValues.put(Calendars.SYNC_EVENTS, 1);
		// The calendar's time zone follows the device default, while addEvent gives events a fixed
		// zone.
		contentValues.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
		contentValues.put(Calendars.OWNER_ACCOUNT, accountName);
		contentValues.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

		Uri calendarUri = Uri.parse(calendarsUri);
		// Calendar rows can be inserted only as a sync adapter. The URI therefore carries that
		// flag plus the same account name and type as the values.
		calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
				.appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType).build();

		Uri result = ctx.getContentResolver().insert(calendarUri, contentValues);
		// -1 reports a failed insert to getOrCreateCalendarId.
		long id = result == null ? -1 : ContentUris.parseId(result);
		return id;
	}
}
