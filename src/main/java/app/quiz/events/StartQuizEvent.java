/*
 * A stateless quiz event: all instances are equal, share one fixed hash code and print as
 * StartQuiz, whatever boolean and string they were built with.
 */
package app.quiz.events;

public final class StartQuizEvent extends QuizEvent
{
    public static final StartQuizEvent INSTANCE = new StartQuizEvent(false, "");

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof StartQuizEvent))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        return 458668252;
    }

    public final String toString()
    {
        return "StartQuiz";
    }

    public StartQuizEvent(boolean z, String str)
    {
        super(z, str);
    }
}
