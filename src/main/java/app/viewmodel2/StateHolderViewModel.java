package app.viewmodel2;

import androidx.lifecycle.F_2;
import androidx.lifecycle.Z_2;

public final class StateHolderViewModel extends Z_2
{
    /**
     * One per view model instance, created eagerly and never reassigned.
     */
    public final F_2 state = new F_2();

    public StateHolderViewModel()
    {
    }
}
