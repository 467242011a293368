/*
 * Turns programme-guide times given as Unix-second strings into checks and display strings
 * measured against the device clock. Most methods multiply seconds by 1000 and add a shift parsed
 * as minutes before comparing with System.currentTimeMillis(); getDuration applies no shift.
 * timestampToString builds a fixed GMT offset from a server hour shift and the zone value and
 * formats HH:mm. getTimeZone and getMinutesTimeZone derive offset strings from the device clock.
 */
package alnera.ru.mathlibrary;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeEpg {

    private static final String TIME_PATTERN = "HH:mm";

    //Функция сравнения даты начала и конца программы с текущей датой
    public static boolean itIsCurrentTimeProgram(String timestampStart, String timestampEnd, String timeZone) {
        try {
            // A null start or end gives false; parse failures, including a null timeZone, are
            // caught and also give false.
            if (timestampStart != null & timestampEnd != null) {
                long currentTimeLong = System.currentTimeMillis();
                long timestampStartLong = Long.parseLong(timestampStart) * 1000;
                // timeZone is read as minutes, e.g. "180" gives 180*60*1000 = 10,800,000 ms added
                // to both bounds.
                long timestampTimeZoneLong = Long.parseLong(timeZone) * 60 * 1000;
                timestampStartLong = timestampStartLong + timestampTimeZoneLong;
                long timestampEndLong = Long.parseLong(timestampEnd) * 1000;
                timestampEndLong = timestampEndLong + timestampTimeZoneLong;
                // Both bounds are inclusive.
                return timestampStartLong <= currentTimeLong && currentTimeLong <= timestampEndLong;
            } else return false;
        } catch (Exception e) {
            return false;
        }
    }

    //проверяем валиден ли еще таймстамп т.е. не завершилась ли программа
    public static boolean checkValidate(String timestampEnd, String timeZone) {
        try {
            long currentTimeLong = System.currentTimeMillis();
            long timestampTimeZoneLong = Long.parseLong(timeZone) * 60 * 1000;
            long timestampEndLong = Long.parseLong(timestampEnd) * 1000 + timestampTimeZoneLong;

            // Strict comparison: once now reaches the shifted end the programme counts as
            // finished; any parse error also yields false.
            return currentTimeLong < timestampEndLong;
        } catch (Exception e) {
            return false;
        }
    }

    //Функция вычисления длительности передачи
    public static long getDuration(String timestampStartUnix, String timestampUnixEnd, String timeZone) {
        // timeZone is ignored here, and unparseable input throws NumberFormatException instead of
        // being caught.
        long timestampStart = (Long.parseLong(timestampStartUnix)) * 1000;
        long timestampEnd = (Long.parseLong(timestampUnixEnd)) * 1000;
        // The extra millisecond keeps the result positive when start equals end, e.g. start 1000
        // and end 1000 give 1.
        return timestampEnd - timestampStart + 1;
    }

    //Функция вычисления, сколько прошло времени от начала передачи
    public static long getCurrent(String timestampStart, String timeZone) {
        long timestampStartLong = (Long.parseLong(timestampStart)) * 1000;
        long timestampTimeZoneLong = Long.parseLong(timeZone) * 60 * 1000;
        timestampStartLong = timestampStartLong + timestampTimeZoneLong;
        long currentTimeLong = System.currentTimeMillis();
        // Elapsed ms since the shifted start, plus 1; negative before the programme begins.
        return (currentTimeLong - timestampStartLong) + 1;
    }

    //функция которая из двух таймстампов вычисляет время показа передачи и выводит время начала и конца формате почасового отображения
    public static String getProgramTime(String timestampStart, String timestampEnd, String timeServer, String timeZone) {
        String timeStart = timestampToString(timestampStart, timeServer, timeZone);
        String timeEnd = timestampToString(timestampEnd, timeServer, timeZone);
        return timeStart + " - " + timeEnd;
    }

    //перевод таймстампа в часы
    private static String timestampToString(String timestamp, String timeShift, String timeZone) {
        // Remainder modulo 30, e.g. timeZone "200" gives 20, which moves the instant forward by
        // 1200 s before formatting.
        int minutes = Integer.parseInt(timeZone) % 30;
        // timestamp is parsed as an int, so values beyond Integer.MAX_VALUE throw.
        long timestampLong = Long.parseLong(String.valueOf(Integer.parseInt(timestamp) + minutes * 60)) * 1000;
        Timestamp tsTimestamp = new Timestamp(timestampLong);
        Date date = new Date(tsTimestamp.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN);

        // Only the text before the first colon is used, e.g. "3:00" gives 3.
        int shift = Integer.parseInt(timeShift.split(":")[0]);
        // Integer division, e.g. "200" / 60 = 3, plus a shift of 3 gives 6.
        int myZone = (Integer.parseInt(timeZone) / 60) + shift;
        int zoneMinutes = Integer.parseInt(timeZone) % 60;
        if (zoneMinutes != 0) {
            // For "200": 200 % 60 = 20, minus 20 gives 0, so "00"; for "210": 30 minus 0 gives 30,
            // so "30".
            zoneMinutes = Integer.parseInt(timeZone) % 60 - minutes;
        }

        String minutesString = "00";
        if (zoneMinutes == 30) {
            minutesString = "30";
        }

        // Positive hours get a plus sign; negative ones carry their own minus, e.g. -2 with "30"
        // gives "GMT-2:30".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT" + (myZone > 0 ? "+" : "") + myZone + ":" + minutesString));
        return sdf.format(date);
    }

    //Функция которая проверяет что текущее время меньше или равно при сложении таймстампа старта и длительности передачи
    public static boolean itIsFullLower(String duration, String start) {
        // start is scaled as minutes and duration as seconds; true while now minus start is at
        // most duration. A null start throws.
        if (duration == null) return false;
        else {
            long durationLong = Long.parseLong(duration) * 1000;
            long currentTimeLong = System.currentTimeMillis();
            long startLong = Long.parseLong(start) * 60 * 1000;

            return (currentTimeLong - startLong) <= durationLong;
        }
    }

    public static boolean isEpgActual(String duration, String start) {
        // Same test as itIsFullLower; a null start throws NumberFormatException rather than
        // returning false.
        if (duration == null) return false;
        else {
            long currentTimeLong = System.currentTimeMillis();
            long startLong = Long.parseLong(start) * 60 * 1000;
            long durationLong = Long.parseLong(duration) * 1000;
            return (currentTimeLong - startLong) <= durationLong;
        }
    }

    //возвращает смещение часового пояса в виде числа в часах
    public static String getTimeZone() {
        try {
            TimeZone tz = TimeZone.getDefault();
            Date now = new Date();
            // getOffset includes daylight saving at the current instant; 10,800,000 ms becomes 3.0
            // hours.
            double offsetFromUtc = tz.getOffset(now.getTime()) / 3600000.0;
            int diff = (int)offsetFromUtc - (tz.getOffset(now.getTime()) / 3600000);

            return diff != 0 ? String.valueOf((tz.getOffset(now.getTime()) / 3600000) + diff) :
                    String.valueOf((tz.getOffset(now.getTime()) / 3600000));
        } catch (Exception e) {
            // Any exception falls back to an offset of 3 hours.
            return "3";
        }
    }

    //возвращение смещения часового пояса в минутах от текущего времени, где offsetInTimeStamp это время начала программы в таймстампе
    public static String getMinutesTimeZone(String offsetInTimeStamp) {
        try {
            long unixTime = System.currentTimeMillis() / 1000L;

            // Whole minutes from the given Unix-second value to now, e.g. a value 600 s in the
            // past gives "10"; future values give negative results, bad input gives "0".
            return String.valueOf((unixTime - Long.parseLong(offsetInTimeStamp)) / 60);
        } catch (Exception e) {
            return "0";
        }

    }

}
