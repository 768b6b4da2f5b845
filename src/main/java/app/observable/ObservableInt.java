package app.observable;

/**
 * The one observable int of the app (T.h_2, ObservableNumber, IntObservable, ObservableIntField,
 * ObservableIntValue and the ObservableInt copies of the first commit). Java reads the field
 * {@code value}; writes go through {@link #set} (alias {@code h}), which notifies.
 */
public class ObservableInt extends androidx.databinding.ObservableInt {

    public int value;

    /** The value under its minified name (the bindings read {@code .b}); kept equal to value by set(). */
    public int b;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
        this.b = value;
    }

    @Override
    public int get() {
        return value;
    }

    @Override
    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            this.b = value;
            notifyChange();
        }
    }

    public void h(int value) {
        set(value);
    }
}
