/*
 * Decides whether the server-supplied or the device clock counts as now for play limits, and
 * derives from it the seconds left before the nightly cutoff, the remaining play allowance and
 * holiday or weekend status. getCurrentTime feeds isWeekend and formatMonthDay, whose quoted
 * month-day token is matched against the work-day and off-day strings held by ZenvaRioCore. Window
 * and allowance values come from ConfigHolder's common config. timeAbnormalCheck runs on the main
 * thread and keeps at most one static warning dialog open while server and device clocks differ by
 * more than 20 seconds.
 */
package com.zenvario.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zenvario.sdk.ZenvaRioCore;
import com.zenvario.sdk.ConfigHolder;
import com.zenvario.sdk.R;
import com.zenvario.sdk.model.PlayerUser;
import com.zenvario.sdk.view.ForceDialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    // Picks between server and local time depending on which one is inside the allowed play window.
    public static long getCurrentTime() {
        long systemTimeSer = ZenvaRioCore.getSystemTimeSer();
        long localTime = getLocalTime();
        long time;
        // A non-positive server time means none is available, so local time is returned and the
        // window comparison below is skipped.
        if(systemTimeSer > 0 ) {
            time =systemTimeSer;
        } else {
            time = localTime;
        }



        if(systemTimeSer > 0) {
            int timeSerToNightTime = getTimeToNightStrict(systemTimeSer);
            int timeLocalToNightTime = getTimeToNightStrict(localTime);
            LogUtil.logd("getCurrentTime  timeSerToNightTime:" + timeSerToNightTime +
                    "   timeLocalToNightTime:" + timeLocalToNightTime);
            if(timeSerToNightTime > 0 && timeLocalToNightTime > 0) {
                // Both clocks inside the window: the one with fewer seconds left, i.e. later in
                // the day, wins; e.g. server 3600 left and local 1800 left picks local.
                time = timeSerToNightTime > timeLocalToNightTime?localTime:systemTimeSer;
                LogUtil.logd("getCurrentTime  服务时间和本地时间都在游戏时间内，取大值");
            } else if(timeSerToNightTime > 0 && timeLocalToNightTime == 0) {
                // Only the local clock is outside the window, and it is taken; the next branch
                // mirrors this, so whichever clock is outside wins.
                time = localTime;
                LogUtil.logd("getCurrentTime  服务时间在游戏时间内，本地时间不在游戏时间内，取本地时间");
            } else if(timeSerToNightTime == 0 && timeLocalToNightTime > 0) {
                time = systemTimeSer;
                LogUtil.logd("getCurrentTime  服务时间不在游戏时间内，本地时间在游戏时间内，取服务端时间");
            } else {
                // Neither clock is inside the window, so the earlier epoch value is taken.
                time = systemTimeSer > localTime?localTime:systemTimeSer;
                LogUtil.logd("getCurrentTime  不在可玩游戏时间内，取小值");
            }
        }


    // Only logging; a formatting failure is printed and leaves the returned time unchanged.
    try {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        LogUtil.logd("getCurrentTime  服务端时间   systemTimeSer:" + systemTimeSer + "  " + simpleDateFormat.format(new Date(systemTimeSer)) + "    local time:" + localTime + "  " + simpleDateFormat.format(new Date(localTime)));
    } catch (Exception e) {
        e.printStackTrace();
    }



        LogUtil.logd("getCurrentTime  取用的判断时间:" + time);
        return time;
    }

    public static long getLocalTime() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Converts epoch milliseconds to seconds since midnight in the device's default time zone by
     * formatting HH:mm:ss and reading fixed character positions; e.g. 21:30:15 gives 21*3600 +
     * 30*60 + 15 = 77415.
     */
    public static int getSecondTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String formatTime = simpleDateFormat.format(new Date(time));
        int timeHour = Integer.parseInt(stripLeadingZero(formatTime.substring(0,2)));
        int timeMinute = Integer.parseInt(stripLeadingZero(formatTime.substring(3,5)));
        int timeSecond = Integer.parseInt(stripLeadingZero(formatTime.substring(6)));
        return (timeHour * 60 * 60) + ( timeMinute * 60) + timeSecond;
    }

    /**
     * Returns the seconds left until the last allowed second (configured start minus one) when the
     * time lies in the inclusive range from the configured end up to that second, else 0. With
     * start 79200 and end 28800, 21:00 (75600) yields 79199 - 75600 = 3599, while 22:00 and 07:00
     * yield 0. The exact last allowed second also yields 0, which getCurrentTime treats as outside
     * the window.
     */
    public static int getTimeToNightStrict(long time) {
        int currentSecond= getSecondTime(time);
        int nightStrictStart = ConfigHolder.getCommonConfig().getNightStrictStart() - 1;
        int nightStrictEnd = ConfigHolder.getCommonConfig().getNightStrictEnd();
        if(currentSecond <= nightStrictStart && currentSecond >= nightStrictEnd) {
            return nightStrictStart - currentSecond;
        }
        return 0;
    }

    /**
     * Returns a configured limit minus the user's online time, clamped at 0. Non-zero account
     * types use the child workday or child holiday limit; account type 0 uses the guest limit on
     * workdays but the child holiday limit on holidays and weekends. E.g. a limit of 5400 with
     * 6000 already online returns 0, not -600.
     */
    public static int getTimeToStrict(PlayerUser user) {
        int onlineTime = user.getOnlineTime();
        int toLimitTime;
        LogUtil.logd("getTimeToStrict  user.getAccountType():" + user.getAccountType() + "    （isHoliday() || isWeekend）:" + (isHoliday() || isWeekend()));
        if (user.getAccountType() != 0) {
            if (!isHoliday() && !isWeekend()) {
                toLimitTime = ConfigHolder.getCommonConfig().getChildCommonTime() - onlineTime;
                LogUtil.logd("getTimeToStrict  2  toLimitTime:" + toLimitTime);
            } else {
                toLimitTime = ConfigHolder.getCommonConfig().getChildHolidayTime() - onlineTime;
                LogUtil.logd("getTimeToStrict  1  toLimitTime:" + toLimitTime);
            }
        } else {
            if (!isHoliday() && !isWeekend()) {
                toLimitTime = ConfigHolder.getCommonConfig().getGuestTime()- onlineTime;
                LogUtil.logd("getTimeToStrict  3  toLimitTime:" + toLimitTime);
            } else {
                toLimitTime = ConfigHolder.getCommonConfig().getChildHolidayTime() - onlineTime;
                LogUtil.logd("getTimeToStrict  4  toLimitTime:" + toLimitTime);
            }
        }

       return toLimitTime < 0?0:toLimitTime;
    }

    /**
     * True when the current quoted month-day token, e.g. "3-7" with its quotes, occurs in the
     * string from getWorkDaysStr; the quotes stop "1-1" from matching inside "11-1" or "1-11".
     */
    public static boolean isHoliday() {
        String current = formatMonthDay();
        boolean isHoliday = ZenvaRioCore.getWorkDaysStr().contains(current);
        LogUtil.logd("isHoliday :" + isHoliday + "   workDaysStr:" + ZenvaRioCore.getWorkDaysStr() + "   current：" + current);
        return isHoliday;
    }

    /**
     * Friday, Saturday and Sunday count as weekend unless the current month-day token appears in
     * the off-days string, which makes that day a workday; every other weekday returns false.
     */
    public static boolean isWeekend() {
        boolean isWeekend = true;
        String current = formatMonthDay();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.getCurrentTime());
        // Setting the zone after the time makes the calendar recompute its fields, so the day of
        // week is read in GMT+8.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if(day == Calendar.SUNDAY || day == Calendar.SATURDAY || day== Calendar.FRIDAY) {
            if(ZenvaRioCore.getOffDaysStr().contains(current)) {
                isWeekend = false;
                LogUtil.logd("isWeekend:false   调班周末  current:" + current);
            }
        } else {
            isWeekend = false;
            LogUtil.logd("isWeekend:" + isWeekend + "   不是周末");
        }

        LogUtil.logd("isWeekend:" + isWeekend  + "    day:" + day + "  current:" + current + "   offDaysStr:" + ZenvaRioCore.getOffDaysStr()) ;
        return isWeekend;
    }

    /**
     * Builds the token used by isHoliday and isWeekend from the chosen current time in the default
     * zone: "03:07" becomes the quoted string "3-7" with no leading zeros.
     */
    private static String formatMonthDay() {
        final long date = TimeUtils.getCurrentTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM:dd");
        String timeStr = sdf1.format(date);
        int month = Integer.parseInt(stripLeadingZero(timeStr.substring(0, 2)));
        int day = Integer.parseInt(stripLeadingZero(timeStr.substring(3)));
        String current = "\"" + month + "-" + day + "\"";
        return current;
    }

    /**
     * Shows a warning that cannot be cancelled while both times are positive and differ by more
     * than 20000 ms, and closes any shown warning once they agree; nothing happens while a force
     * dialog is up.
     */
    public static void timeAbnormalCheck(final Activity activity, final long serverTime, final long localTime) {
        if(ForceDialogHelper.isForceDialogShow()) {
            LogUtil.logd("timeAbnormalCheck  强制弹窗正在展示，不提示时间异常弹窗");
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (serverTime > 0 && localTime > 0 && Math.abs(serverTime - localTime) > 20000) {
                    // The static dialog is only touched on the main thread, so this null check
                    // keeps a single warning open across repeated calls.
                    if (abnormalTimeDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.time_error));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing the field before rechecking lets the recheck create a
                                // fresh dialog if the clocks still differ.
                                if (abnormalTimeDialog != null) {
                                    abnormalTimeDialog.dismiss();
                                    abnormalTimeDialog = null;
                                    LogUtil.logd("timeAbnormalCheck 隐藏之前弹窗， 重新检查");
                                }

                                // Pressing OK refreshes the server time and reruns the check with
                                // new values, so the warning comes back while the mismatch
                                // remains.
                                ZenvaRioCore.updateServerTime();
                                long serverTime = ZenvaRioCore.getSystemTimeSer();
                                long localTime = TimeUtils.getLocalTime();
                                timeAbnormalCheck(activity, serverTime, localTime);

                            }
                        });
                        abnormalTimeDialog = builder.create();
                        abnormalTimeDialog.setCanceledOnTouchOutside(false);
                        abnormalTimeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back is consumed, and touches outside are ignored, so OK is the
                                // only way out of the dialog.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    LogUtil.logd("KEYCODE_BACK");
                                    return true;
                                }
                                return false;
                            }
                        });
                        abnormalTimeDialog.show();
                    }

                    LogUtil.logd("timeAbnormalCheck 检测到您手机的时间不正确，请调整为正确时间  serTimeCount:" + serverTime + "   localTime:" + localTime);
                    return;
                }
                // Reached when the times agree within 20000 ms or either one is not positive.
                if (abnormalTimeDialog != null) {
                    abnormalTimeDialog.dismiss();
                    abnormalTimeDialog = null;
                    LogUtil.logd("timeAbnormalCheck 时间正常，关闭弹窗提示");
                }
            }
        }, 0l);

    }

    /**
     * Parses in UTC, using yyyy-MM-dd HH:mm:ss when no pattern is given; returns null if parsing
     * throws, e.g. for a string that does not match the pattern.
     */
    public static Date parseServerTime(String strData, String patter) {
        if (patter == null || patter.isEmpty()) {
            patter = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(patter);
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        format.setTimeZone(timeZone);
        Date date = null;
        try {
            date = format.parse(strData);
        } catch (Exception e ) {
            LogUtil.logd("parseServerTime e:" + e.getMessage());
        }
        return date;
    }

    /**
     * Drops one leading zero from strings longer than one character, so "08" becomes "8" while "0"
     * and null pass through unchanged.
     */
    private static String stripLeadingZero(String value) {
        return value != null && value.length() > 1 && value.startsWith("0") ? value.substring(1) : value;
    }

    /**
     * Shared warning instance; null means no warning is showing.
     */
    private static AlertDialog abnormalTimeDialog;
}
