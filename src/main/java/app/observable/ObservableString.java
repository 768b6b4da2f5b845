package app.observable;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The one observable value field of the app (the names T.g_2, ObservableString, ObservableValue,
 * ObservableReference, ObservableHolder, ValueObservable, ValueField in the first commit). It holds
 * any value (text, drawables, colour lists). Java code reads the field {@code value}; every write
 * must go through {@link #set} (or its alias {@code h}), which also notifies the bindings.
 */
public class ObservableString extends ObservableField<Object> {

    public Object value;

    /** The value under its minified name (the bindings read {@code .b}); kept equal to value by set(). */
    public Object b;

    public ObservableString() {
    }

    public ObservableString(Object value) {
        this.value = value;
        this.b = value;
    }

    @Override
    public Object get() {
        return value;
    }

    @Override
    public void set(Object value) {
        if (value != this.value) {
            this.value = value;
            this.b = value;
            notifyChange();
        }
    }

    public void h(Object value) {
        set(value);
    }

    /** Registers a binding-style callback (same as addOnPropertyChangedCallback). */
    public void addCallback(Observable.OnPropertyChangedCallback callback) {
        addOnPropertyChangedCallback(callback);
    }

    /** Calls {@code onChange} with the new value after every change; returns the registered callback. */
    public Observable.OnPropertyChangedCallback addCallback(final Function1<Object, Unit> onChange) {
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onChange.invoke(value);
            }
        };
        addOnPropertyChangedCallback(callback);
        return callback;
    }
}
