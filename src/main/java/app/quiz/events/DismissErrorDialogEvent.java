/*
 * A quiz event with one shared instance, built with false and the string DismissErrorDialog.
 */
package app.quiz.events;

public final class DismissErrorDialogEvent extends QuizEvent
{
    public static final DismissErrorDialogEvent INSTANCE = new DismissErrorDialogEvent(false, "DismissErrorDialog");

    public DismissErrorDialogEvent(boolean z, String str)
    {
        super(z, str);
    }
}
