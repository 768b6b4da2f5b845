/*
 * A stateless quiz event: all instances are equal, share one fixed hash code and print as
 * ViewResultConfirmed, whatever boolean and string they were built with.
 */
package app.quiz.events;

public final class ViewResultConfirmedEvent extends QuizEvent
{
    public static final ViewResultConfirmedEvent INSTANCE = new ViewResultConfirmedEvent(false, "");

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ViewResultConfirmedEvent))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        return 1742522146;
    }

    public final String toString()
    {
        return "ViewResultConfirmed";
    }

    public ViewResultConfirmedEvent(boolean z, String str)
    {
        super(z, str);
    }
}
