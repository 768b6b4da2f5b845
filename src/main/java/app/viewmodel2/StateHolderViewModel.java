package app.viewmodel2;

import app.lifecycle.ActionEvent;
import androidx.lifecycle.Z_2;

public final class StateHolderViewModel extends Z_2
{
    /**
     * One per view model instance, created eagerly and never reassigned.
     */
    public final ActionEvent state = new ActionEvent();

    public StateHolderViewModel()
    {
    }
}
