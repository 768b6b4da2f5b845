package app.observable;

/**
 * The one observable flag of the app (T.f_2, ObservableFlag, BooleanField, ObservableBooleanField,
 * BooleanObservable and the ObservableBoolean copies of the first commit). Java reads the field
 * {@code value}; writes go through {@link #set} (alias {@code h}), which notifies.
 */
public class ObservableBoolean extends androidx.databinding.ObservableBoolean {

    public boolean value;

    /** The value under its minified name (the bindings read {@code .b}); kept equal to value by set(). */
    public boolean b;

    /** The value under the name the core.ObservableFlag copies read ({@code .state}); kept equal to value by set(). */
    public boolean state;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
        this.b = value;
        this.state = value;
    }

    @Override
    public boolean get() {
        return value;
    }

    @Override
    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            this.b = value;
            this.state = value;
            notifyChange();
        }
    }

    public void h(boolean value) {
        set(value);
    }
}
