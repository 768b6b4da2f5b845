/*
 * A quiz event with one shared instance, built with false and the string ShowProgressDialog.
 */
package app.quiz.events;

public final class ShowProgressDialogEvent extends QuizEvent
{
    public static final ShowProgressDialogEvent INSTANCE = new ShowProgressDialogEvent(false, "ShowProgressDialog");

    public ShowProgressDialogEvent(boolean z, String str)
    {
        super(z, str);
    }
}
