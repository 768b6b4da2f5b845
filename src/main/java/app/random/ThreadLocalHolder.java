/*
 * Gives each thread its own lazily created value, either a Random or a date formatter, chosen by
 * the type passed at construction.
 */
package app.random;

import app.http.HttpUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalHolder extends ThreadLocal
{
    // 0 holds a Random; any other value holds a strict HTTP date format.
    public final int type;

    public ThreadLocalHolder(int i)
    {
        type = i;
    }

    public final Object initialValue()
    {
        switch (type)
        {
        case 0: // '\0'
            return new Random();

        default:
            DateFormat dateformat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            // Non-lenient parsing rejects out-of-range fields such as day 32 instead of rolling
            // them into the next month.
            dateformat.setLenient(false);
            dateformat.setTimeZone(HttpUtil.TIME_ZONE);
            return dateformat;
        }
    }
}
