package app.observable;

/**
 * The one observable int of the app (T.h_2, ObservableNumber, IntObservable, ObservableIntField,
 * ObservableIntValue and the ObservableInt copies of the first commit). Java reads the field
 * {@code value}; writes go through {@link #set} (alias {@code h}), which notifies.
 */
public class ObservableInt extends androidx.databinding.ObservableInt {

    public int value;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    @Override
    public int get() {
        return value;
    }

    @Override
    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }

    public void h(int value) {
        set(value);
    }
}
