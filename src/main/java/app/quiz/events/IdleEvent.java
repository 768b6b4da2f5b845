/*
 * A quiz event with one shared instance built from false and an empty string.
 */
package app.quiz.events;

public final class IdleEvent extends QuizEvent
{
    public static final IdleEvent INSTANCE = new IdleEvent(false, "");

    public IdleEvent(boolean z, String str)
    {
        super(z, str);
    }
}
