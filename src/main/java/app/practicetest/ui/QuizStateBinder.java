/*
 * View model with no state of its own: it passes the resource provider to BaseViewModel, and
 * restoreState ignores the bundle.
 */
package app.practicetest.ui;

import android.os.Bundle;

import app.database.migration.ResourceProvider;

import presentation.BaseViewModel;

public final class QuizStateBinder extends BaseViewModel
{
    public QuizStateBinder(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Override
    public final void restoreState(Bundle bundle)
    {
    }
}
