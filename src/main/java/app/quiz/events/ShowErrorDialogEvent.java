/*
 * A quiz event with one shared instance, built with false and the string ShowErrorDialog.
 */
package app.quiz.events;

public final class ShowErrorDialogEvent extends QuizEvent
{
    public static final ShowErrorDialogEvent INSTANCE = new ShowErrorDialogEvent(false, "ShowErrorDialog");

    public ShowErrorDialogEvent(boolean z, String str)
    {
        super(z, str);
    }
}
