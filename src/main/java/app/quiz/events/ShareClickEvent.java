/*
 * A stateless quiz event: all instances are equal, share one fixed hash code and print as
 * ShareClick, whatever boolean and string they were built with.
 */
package app.quiz.events;

public final class ShareClickEvent extends QuizEvent
{
    public static final ShareClickEvent INSTANCE = new ShareClickEvent(false, "");

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ShareClickEvent))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        return 1105795716;
    }

    public final String toString()
    {
        return "ShareClick";
    }

    public ShareClickEvent(boolean z, String str)
    {
        super(z, str);
    }
}
