/*
 * A quiz event with one shared instance built from false and an empty string.
 */
package app.quiz.events;

public final class NoOpEvent extends QuizEvent
{
    public static final NoOpEvent INSTANCE = new NoOpEvent(false, "");

    public NoOpEvent(boolean z, String str)
    {
        super(z, str);
    }
}
