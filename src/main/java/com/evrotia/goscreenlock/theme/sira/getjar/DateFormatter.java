/*
 * Formats a Date by a pattern made of letter runs. format wraps the date in a GregorianCalendar,
 * and formatCalendar copies the pattern into a SpannableStringBuilder and replaces each run of one
 * letter in place. skipQuotedText keeps quoted text with its quotes removed, and padNumber
 * zero-pads numbers. Weekday names come from string resources through the Context, month names
 * come from DateUtils, and AM/PM comes from a fixed pair of strings.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateFormatter {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so the order must start with Sunday.
	 */
	private static final int[] LONG_WEEKDAY_NAMES = new int[] {
			R.string.day_of_week_long_sunday, R.string.day_of_week_long_monday,
			R.string.day_of_week_long_tuesday,
			R.string.day_of_week_long_wednesday,
			R.string.day_of_week_long_thursday,
			R.string.day_of_week_long_friday,
			R.string.day_of_week_long_saturday };

	private static final int[] MEDIUM_WEEKDAY_NAMES = new int[] {
			R.string.day_of_week_medium_sunday,
			R.string.day_of_week_medium_monday,
			R.string.day_of_week_medium_tuesday,
			R.string.day_of_week_medium_wednesday,
			R.string.day_of_week_medium_thursday,
			R.string.day_of_week_medium_friday,
			R.string.day_of_week_medium_saturday };

	private static final Object LOCK = new Object();
	/**
	 * Fixed strings, not localized, indexed directly by Calendar.AM_PM.
	 */
	private static final String[] AM_PM = new String[] { "AM", "PM" };

	/**
	 * i is the index of an opening quote and len is the buffer length. The buffer is edited in
	 * place, and the return value is the number of literal characters now at i, which the caller
	 * steps over; e.g. "'at' h" becomes "at h" and 2 is returned.
	 */
	private static final int skipQuotedText(SpannableStringBuilder s, int i, int len) {
        if ((i + 1 < len) && s.charAt(i + 1) == '\'') {
            // '' is treated as a single quote regardless of being 
            // in a quoted section.
            s.delete(i, i + 1);
            return 1;
        }

        int count = 0;
    
        // delete leading quote
        s.delete(i, i + 1);

        len--; // len now refers to the index of the last element.

        // Without a closing quote the walk stops at the end, and every remaining character counts
        // as literal.
        while (i < len) {
            char ch = s.charAt(i);
            if (ch == '\'') {
                if (i + 1 < len && s.charAt(i + 1) == '\'') {
                    // We found 2 apostrophes in a row,
                    // this translates to a literal apostrophe, so
                    // we are still in a quoted section. So 
                    // consume one of the apostrophes and continue
                    s.delete(i, i + 1);
                    len--;
                    count++;
                    i++;
                } else {                    
                    // delete ending quote
                    s.delete(i, i + 1);
                    break;
                }
            } else {                
                i++;
                count++;
            }
        }
        return count;
    }
    
    private static CharSequence formatCalendar(
            CharSequence inFormat, Calendar c, Context context) {
        SpannableStringBuilder format = new SpannableStringBuilder(inFormat);        
        int count;
        
        // length is re-read after every edit because replacements and quote removal change the
        // buffer size.
        int length = inFormat.length();
        for (int i = 0; i < length; ) {
            char ch1 = format.charAt(i);
            if (ch1 == '\'') {
                count = skipQuotedText(format, i, length);
                length = format.length();
            } else {
                count = 1;
                // count becomes the run length of one letter, e.g. "MMMM" gives 4.
                while (i + count < length &&
                        format.charAt(i + count) == ch1) {
                    count++;
                }
    
                String subst;
                switch (ch1) {
                    case 'd':
                        subst = padNumber(c.get(Calendar.DATE), count);
                        break;
    
                    case 'E': {
                        int wday = c.get(Calendar.DAY_OF_WEEK);
                        int wdayNameId;
                        // Fewer than four E's give the medium weekday name; four or more give the
                        // long one.
                        switch (count < 4 ? DateUtils.LENGTH_MEDIUM : DateUtils.LENGTH_LONG) {
                            case DateUtils.LENGTH_LONG:
                                wdayNameId = LONG_WEEKDAY_NAMES[wday - 1];
                                break;
                            
                            case DateUtils.LENGTH_MEDIUM:
                            default:
                                wdayNameId = MEDIUM_WEEKDAY_NAMES[wday - 1];
                            break;
                        }            
                        subst = context.getResources().getString(
                                wdayNameId);
                    } break;
                            
                    case 'M': {
                        // Calendar.MONTH counts from zero, hence month + 1 for numeric output;
                        // e.g. March with "MM" gives "03".
                        int month = c.get(Calendar.MONTH);
                        if (count >= 4) {
                            subst = DateUtils.getMonthString(month, DateUtils.LENGTH_LONG);
                        } else if (count == 3) {
                            subst = DateUtils.getMonthString(month, DateUtils.LENGTH_MEDIUM);
                        } else {
                            subst = padNumber(month + 1, count);
                        }    
                    } break;
                            
                    case 'y': {
                        int year = c.get(Calendar.YEAR);
                        // One or two y's give the last two digits, e.g. 2005 gives 5, padded to
                        // "05"; three or more give the full year.
                        if (count <= 2) {
                            year = year % 100;
                            subst = padNumber(year, 2);
                        } else {
                            subst = String.valueOf(year);
                        }
                    } break;
                            
                    case 'h': { // hour in am/pm (1-12)
                        int hour = c.get(Calendar.HOUR);
                        // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12.
                        if (hour == 0 ) {
                            hour = 12;
                        }
                        subst = padNumber(hour, count);
                    } break;
                            
                    case 'k': { // hour in day (0-23)
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        subst = padNumber(hour, count);                    
                    } break;
                            
                    case 'm': {
                            int min = c.get(Calendar.MINUTE);
                            subst = padNumber(min, count);
                    } break;
                    
                    case 's': {
                            int sec = c.get(Calendar.SECOND);
                            subst = padNumber(sec, count);
                    } break;
                         
                    case 'a': {
                            int ampm = c.get(Calendar.AM_PM);
                            // Calendar.AM_PM is 0 or 1, and 'a' and 'A' produce the same text.
                            subst = AM_PM[ampm];
                    } break;

                    case 'A': {
                        int ampm = c.get(Calendar.AM_PM);
                        subst = AM_PM[ampm];
                    } break;

                    case 'z': {
                        TimeZone timeZone = c.getTimeZone();
                        // A single z gives a numeric offset that includes daylight saving, e.g.
                        // -18000000 ms becomes -18000 s and then "-0500". Longer runs give the
                        // zone's short display name.
                        if (count < 2) {
                            int offset = c.get(Calendar.DST_OFFSET) + c.get(Calendar.ZONE_OFFSET);
                            offset /= 1000; // Convert to seconds

                            StringBuilder builder = new StringBuilder();
                            if (offset < 0) {
                                builder.insert(0, "-");
                                offset = -offset;
                            } else {
                                builder.insert(0, "+");                            
                            }

                            int hourOffset = offset / 3600; 
                            int minsOffset = offset % 3600 / 60;
                            
                            builder.append(padNumber(hourOffset, 2));
                            builder.append(padNumber(minsOffset, 2));                                                                                    
                            subst = builder.toString();
                        } else {
                            boolean daylight = c.get(Calendar.DST_OFFSET) != 0;  
                            subst = timeZone.getDisplayName(daylight, TimeZone.SHORT);
                        }
                        
                    } break;

                    // Other characters are left as they are, and their whole run is skipped.
                    default: subst = null; break;
                }
    
                if (subst != null) {
                    format.replace(i, i + count, subst);
                    // Stepping over the inserted text stops letters inside it, such as those in
                    // month names, from being read as pattern letters.
                    count = subst.length();
                    length = format.length();
                }
            }
    
            i += count;
        }    
        // A Spanned input keeps its spans in the result; other input comes back as a plain String.
        return (inFormat instanceof Spanned) ? new SpannedString(format) : format.toString();
    }

    public static final CharSequence format(
            CharSequence inFormat, Date inDate, Context context) {                
        // The calendar uses the default time zone and locale, which also decide the z output.
        Calendar c = new GregorianCalendar();
        c.setTime(inDate);
        
        return formatCalendar(inFormat, c, context);
    }
    
    /**
     * Left-pads with zeros to totalLen, e.g. (7, 2) gives "07"; longer values such as (123, 2)
     * come back unchanged.
     */
    private static final String padNumber(int n, int totalLen) {
        String ret = String.valueOf(n);        
        if (ret.length() < totalLen) {
            char data[] = new char[totalLen];
            for (int i = 0; i < totalLen; i++) {
                data[i] = '0';
            }
    
            ret.getChars(0, ret.length(), data, totalLen - ret.length());
            return new String(data);
        }
        return ret;
    }

}
