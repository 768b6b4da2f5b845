package app.ui.binding;

import android.view.View;

/**
 * Thin superclass that forwards its three constructor arguments unchanged.
 */
public abstract class BaseBinding extends T.m_2 {

    public BaseBinding(Object component, View root, int fieldCount) {
        super(component, root, fieldCount);
    }
}
