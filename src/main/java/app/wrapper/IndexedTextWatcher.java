package app.wrapper;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.callback.TextChangeListener;

/**
 * The text-changed callback that a binding installs on its inputs (the generated OnTextChanged):
 * each change is passed to the binding with the source id given here.
 */
public final class IndexedTextWatcher implements TextViewBindingAdapter.OnTextChanged {

    final TextChangeListener mListener;
    final int mSourceId;

    public IndexedTextWatcher(TextChangeListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mListener._internalCallbackOnTextChanged(mSourceId, s, start, before, count);
    }
}
