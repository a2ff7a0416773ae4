/*
 * Writes reminder events into the system calendar and deletes them by title through the content
 * resolver. insertEvent gets a calendar id from queryCalendarId, creating an account with
 * createCalendar when none exists, then inserts an event and a reminder row tied to it. Deletion
 * is gated by requestCalendarPermission and scans every event for an exact title match. init
 * replaces the packageName and appName set in the static block.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.quavafen.stepaward.R;
import com.xmbranch.app.StepCipher;

import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;

public class CalendarReminderUtils {

    private static final String calendarsUri;
    private static final String eventsUri;
    private static final String remindersUri;

    /**
     * Shared mutable set filled by addPendingName; getPendingNames hands out this same instance,
     * so callers that change it change the stored names.
     */
    public static HashSet<String> pendingNames;

    //设置
    private static String accountName, accountType, packageName, appName;

    static {
        calendarsUri = StepCipher.encrypt("");
        eventsUri = StepCipher.encrypt("");
        remindersUri = StepCipher.encrypt("");
        pendingNames = new HashSet<>();

        accountName = StepCipher.encrypt("");
        accountType = StepCipher.encrypt("");
        packageName = StepCipher.encrypt("");
        appName = StepCipher.encrypt("");
    }

    //查询现有的日历账户
    private static int queryCalendarId(Context context) {
        //查询账户
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        // A null cursor and an empty result both report -1, which getOrCreateCalendarId treats as
        // no calendar.
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getCount() <= 0) {
                return -1;
            }
            // Only the first calendar row is read, so with several accounts the id comes from
            // whichever row the provider returns first.
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex(StepCipher.encrypt("")));
        } finally {
            cursor.close();
        }
    }

    //创建日历账户
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(StepCipher.encrypt(""), accountName);
        values.put(StepCipher.encrypt(""), accountType);
        values.put(StepCipher.encrypt(""), packageName);
        values.put(StepCipher.encrypt(""), appName);
        values.put(StepCipher.encrypt(""), 1);
        values.put(StepCipher.encrypt(""), -16776961);
        values.put(StepCipher.encrypt(""), 700);

        values.put(StepCipher.encrypt(""), 1);
        values.put(StepCipher.encrypt(""), timeZone.getID());
        values.put(StepCipher.encrypt(""), accountType);
        values.put(StepCipher.encrypt(""), 0);


        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(StepCipher.encrypt(""), StepCipher.encrypt(""))
                .appendQueryParameter(StepCipher.encrypt(""), accountType)
                .appendQueryParameter(StepCipher.encrypt(""), packageName)
                .build();
        Uri resultUri = null;
        // Any exception from the insert is printed and swallowed, leaving resultUri null so the
        // method returns -1.
        try {
            resultUri = context.getContentResolver().insert(calendarUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUri == null ? -1L : ContentUris.parseId(resultUri);
    }

    //删除事件
    public static void removeNamedEventsWithPermission(HashSet<String> pendingNames, Context context, Callback permissionCallback, Callback doneCallback) {
        // permissionCallback always hears the outcome first; deletion and doneCallback run only
        // when permission is granted, and doneCallback receives true whatever deleteEventsByTitle
        // returns.
        requestCalendarPermission(hasPermission -> {
            permissionCallback.onResult(hasPermission);
            if (!hasPermission) {
                return;
            }
            for (String name : pendingNames) {
                deleteEventsByTitle(context, name);
            }
            doneCallback.onResult(true);
        });
    }

    //添加事件提醒
    public static void addReminder(Context context, String title, long reminderTime) {
        // The description is an empty string and the result of insertEvent is discarded.
        insertEvent(context, title, "", reminderTime);
    }

    //设置一些信息
    public static void init(Context context) {
        // These override the static block values; createCalendar reads them, so init must run
        // before the first calendar is created for them to take effect.
        packageName = context.getPackageName();
        appName = context.getString(R.string.app_name);
    }

    //获取CalendarId
    private static int getOrCreateCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        }
        // After a successful create the id is looked up again rather than taken from the insert:
        // query gives -1, create returns 5, and the second query supplies the id.
        long returnCalId = createCalendar(context);
        if (returnCalId >= 0) {
            calId = queryCalendarId(context);
            return calId;
        }
        return -1;
    }

    public static boolean insertEvent(Context context, String calendarTitle, String calendarDesc, long calendarTime) {
        // Returns false for a null context, no usable calendar, or a failed event insert.
        if (context == null) {
            return false;
        }
        int calendarId = getOrCreateCalendarId(context);
        if (calendarId < 0) {
            return false;
        }

        //事件的开始时间
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(calendarTime);
        long start = startCalendar.getTime().getTime();
        //事件的结束时间
        startCalendar.setTimeInMillis(calendarTime + 10 * 60 * 1000);
        long end = startCalendar.getTime().getTime();
        //插入事件
        ContentValues eventValues = new ContentValues();
        eventValues.put(StepCipher.encrypt(""), calendarTitle);
        eventValues.put(StepCipher.encrypt(""), calendarDesc);
        eventValues.put(StepCipher.encrypt(""), calendarId);
        eventValues.put(StepCipher.encrypt(""), start);
        eventValues.put(StepCipher.encrypt(""), end);
        eventValues.put(StepCipher.encrypt(""), 1);//设置有闹钟提醒
        eventValues.put(StepCipher.encrypt(""), StepCipher.encrypt(""));//这个是时区

        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), eventValues);

        if (newEvent == null) {
            return false;
        }

        //事件提醒的设定
        long eventID = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        values.put(StepCipher.encrypt(""), eventID);
        //提前多少分钟有提醒
        values.put(StepCipher.encrypt(""), 0);
        values.put(StepCipher.encrypt(""), 1);

        Uri r = context.getContentResolver().insert(Uri.parse(remindersUri), values);

        // True only when the reminder row was inserted; if it fails, the event inserted above
        // stays in the calendar.
        return r != null;
    }

    public static void addPendingName(String name) {
        pendingNames.add(name);
    }

    public static HashSet<String> getPendingNames() {
        return pendingNames;
    }

    public static void requestCalendarPermission(Callback callback) {
        // The callback receives true from onGranted and false from onDenied; request() starts the
        // prompt.
        PermissionUtils.permission(StepCipher.encrypt("")).callback(new PermissionUtils.SimpleCallback() {

            @Override
            public void onGranted() {
                callback.onResult(true);
            }

            @Override
            public void onDenied() {
                callback.onResult(false);
            }
        }).request();
    }

    /**
     * 根据事件标题删除系统日历事件
     */
    public static boolean deleteEventsByTitle(Context context, String title) {
        // A null context, a null cursor and an empty event table all return true, while a
        // non-empty table with no matching title returns false.
        if (context == null) {
            return true;
        }

        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri),
                null, null, null, null);
        if (eventCursor == null) {
            return true;
        }
        try {
            //遍历所有事件，找到title跟需要查询的title一样的项
            if (eventCursor.getCount() <= 0) {
                return true;
            }
            int totalCount = 0;
            int successCount = 0;
            eventCursor.moveToFirst();
            while (!eventCursor.isAfterLast()) {
                String eTitle = eventCursor.getString(eventCursor.getColumnIndex(StepCipher.encrypt("")));

                // An empty or null title never matches, so with events present nothing is deleted
                // and the method returns false.
                if (!TextUtils.isEmpty(title) && title.equals(eTitle)) {
                    totalCount++;
                    int calEventId = eventCursor.getInt(eventCursor.getColumnIndex(StepCipher.encrypt("")));
                    Uri deleteEventUri = ContentUris.withAppendedId(Uri.parse(eventsUri), calEventId);
                    // Each match is deleted by its own id appended to the events URI; a row count
                    // above zero counts as success.
                    int res = context.getContentResolver().delete(deleteEventUri, null, null);
                    if (res > 0) {
                        successCount++;
                    }
                }
                eventCursor.moveToNext();
            }
            if (totalCount == 0) {
                return false;
            }
            // True only if every matching event was deleted; one failed delete among three matches
            // returns false.
            return successCount == totalCount;
        } finally {
            eventCursor.close();
        }
    }
}
