/*
 * Abstract base that hands the component, root view and field count unchanged to BindingMapper.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;

public abstract class BaseBinding extends BindingMapper {

    public BaseBinding(Object component, View root, int fieldCount) {
        super(component, root, fieldCount);
    }
}
