/*
 * A stateless quiz event: every instance equals every other, hashes to one fixed constant and
 * prints as ScrollToAnswer, so the shared instance and any newly built one are interchangeable in
 * comparisons.
 */
package app.quiz.events;

public final class ScrollToAnswerEvent extends QuizEvent
{
    public static final ScrollToAnswerEvent INSTANCE = new ScrollToAnswerEvent(false, "");

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ScrollToAnswerEvent))
        {
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        return 1782291489;
    }

    public final String toString()
    {
        return "ScrollToAnswer";
    }

    public ScrollToAnswerEvent(boolean z, String str)
    {
        super(z, str);
    }
}
