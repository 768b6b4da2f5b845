package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

import app.binding.BindingMapper;
import presentation.ViewStyle;

/**
 * Base of the empty_list_generic binding (the implementation is ItemBinding2): the empty/error
 * view the list layouts include. The list bindings hand it the screen's view style (the error or
 * empty-state texts and icon) under setViewModel or setViewState.
 */
public abstract class EmptyListBinding extends BindingMapper {

    protected EmptyListBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ViewStyle viewModel);

    public void setViewState(@Nullable ViewStyle viewState) {
        setViewModel(viewState);
    }

    public void setState(@Nullable ViewStyle state) {
        setViewModel(state);
    }

    public void setItemStyle(@Nullable ViewStyle itemStyle) {
        setViewModel(itemStyle);
    }

    public void setStyleSet(@Nullable ViewStyle styleSet) {
        setViewModel(styleSet);
    }
}
