package app.binding.callback;

import android.view.View;

/**
 * The click callback that a binding installs on its views (com.hbb20.f_2 in the first commit):
 * a click on the view is passed to the binding's listener with the source id given here.
 */
public final class OnClickListener implements View.OnClickListener {

    final TextChangeListener mListener;
    final int mSourceId;

    /** kind is always 1 (a plain click callback). */
    public OnClickListener(int sourceId, int kind, TextChangeListener listener) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
}
