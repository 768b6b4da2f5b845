/*
 * A stateless quiz event: all instances are equal, share one fixed hash code and print as
 * ScrollToTop, whatever boolean and string they were built with.
 */
package app.quiz.events;

public final class ScrollToTopEvent extends QuizEvent
{
    public static final ScrollToTopEvent INSTANCE = new ScrollToTopEvent(false, "");

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ScrollToTopEvent))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        return -1918535726;
    }

    public final String toString()
    {
        return "ScrollToTop";
    }

    public ScrollToTopEvent(boolean z, String str)
    {
        super(z, str);
    }
}
