/*
 * A quiz event with one shared instance, built with false and the string DismissProgressDialog.
 */
package app.quiz.events;

public final class DismissProgressDialogEvent extends QuizEvent
{
    public static final DismissProgressDialogEvent INSTANCE = new DismissProgressDialogEvent(false, "DismissProgressDialog");

    public DismissProgressDialogEvent(boolean z, String str)
    {
        super(z, str);
    }
}
