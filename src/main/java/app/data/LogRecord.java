/*
 * Holds one log entry: an int level plus tag, message and details strings, which stay empty unless
 * the four-argument constructor sets them.
 */
package app.data;

public final class LogRecord
{
    public String tag = "";
    public String message = "";
    public String details = "";
    public int level;

    public LogRecord(int i, String str, String str2, String str3)
    {
        this();
        tag = str;
        message = str2;
        details = str3;
        level = i;
    }

    public LogRecord()
    {
    }
}
