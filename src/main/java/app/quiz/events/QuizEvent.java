/*
 * Common base for quiz events; passes its boolean and string straight to NamedEvent.
 */
package app.quiz.events;

import app.lifecycle.NamedEvent;

public abstract class QuizEvent extends NamedEvent
{
    public QuizEvent(boolean z, String str)
    {
        super(z, str);
    }
}
