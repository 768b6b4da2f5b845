package app.binding.callback;

import android.view.View;

/**
 * The listener side of the binding callbacks (the generated OnClickListener.Listener and
 * OnTextChanged.Listener), which the first commit names TextChangeListener, ClickHandler,
 * ClickCallback, ItemClickListener, BindingClickCallback, BindingClickListener, ClickListener,
 * SelectionListener, OnClickHandler and OnTextChangeListener. The bindings implement the click
 * under several method names; the defaults pass the call down the chain until it reaches the one
 * a binding overrides.
 */
public interface TextChangeListener {

    default void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        onClick(sourceId, callbackArg_0);
    }

    default void onClick(int sourceId, View view) {
        handleClick(sourceId, view);
    }

    default void handleClick(int sourceId, View view) {
        onCallback(sourceId, view);
    }

    default void onCallback(int sourceId, View view) {
        onClickCallback(sourceId, view);
    }

    default void onClickCallback(int sourceId, View view) {
        onItemClick(sourceId, view);
    }

    default void onItemClick(int sourceId, View view) {
    }

    default void _internalCallbackOnTextChanged(int sourceId, CharSequence s, int start, int before, int count) {
        onTextChanged(sourceId, s);
    }

    default void onTextChanged(int sourceId, CharSequence text) {
        setEmailText(sourceId, text);
    }

    default void setEmailText(int sourceId, CharSequence text) {
    }

    /** A swipe on a bound view ended (SwipeTouchListener); the bindings name it onBack, onBackClick or onBookMarkClick. */
    default void onSwipeRelease() {
        onBack();
    }

    default void onBack() {
        onBackClick();
    }

    default void onBackClick() {
        onBookMarkClick();
    }

    default void onBookMarkClick() {
    }

    /** A country picker's selection (code with "+", English name) for callback [sourceId]. */
    default void onCountrySelected(int sourceId, String countryCode, String countryName) {
    }
}
