/*
 * A quiz event carrying one boolean, isUnAttemptedQuestion; equality, hash code and text depend
 * only on that flag.
 */
package app.quiz.events;

public final class ViewResultClickEvent extends QuizEvent
{
    public final boolean isUnAttemptedQuestion;

    public ViewResultClickEvent(boolean z)
    {
        // The base is always built with false and an empty string; the flag passed here is stored
        // separately and is not sent to the base.
        super(false, "");
        isUnAttemptedQuestion = z;
    }

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ViewResultClickEvent))
        {
            return false;
        }
        obj = (ViewResultClickEvent)obj;
        return isUnAttemptedQuestion == ((ViewResultClickEvent) (obj)).isUnAttemptedQuestion;
    }

    public final int hashCode()
    {
        return Boolean.hashCode(isUnAttemptedQuestion);
    }

    public final String toString()
    {
        // Example: new ViewResultClickEvent(true) prints
        // ViewResultClick(isUnAttemptedQuestion=true).
        StringBuilder stringbuilder = new StringBuilder("ViewResultClick(isUnAttemptedQuestion=");
        stringbuilder.append(isUnAttemptedQuestion);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}
