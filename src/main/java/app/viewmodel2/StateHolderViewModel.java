/*
 * A ViewModel that owns one ActionEvent, created with the model and held in a final field for its
 * whole life.
 */
package app.viewmodel2;

import app.lifecycle.ActionEvent;
import androidx.lifecycle.ViewModel;

public final class StateHolderViewModel extends ViewModel
{
    public final ActionEvent state = new ActionEvent();

    public StateHolderViewModel()
    {
    }
}
