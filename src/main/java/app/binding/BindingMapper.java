package app.binding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import ui.list.LifecycleOwner;

/**
 * The one base of every binding class (the names T.m_2, ViewDataBinding, ViewDataBinder,
 * BindingBase, BaseBinding and BindingMapper in the first commit). It sits on the real
 * androidx ViewDataBinding and gives each member the several names that the bindings call or
 * override. The defaults forward to each other, so a class overrides one name of each pair:
 * executeBindings/h, hasPendingBindings/l, invalidateAll/n/requestRebind, onFieldChange/q,
 * setVariable/t. Every "schedule a rebind" name ends in the one private scheduler, which never
 * calls the overridable requestRebind (some classes override it to invalidate all).
 */
public abstract class BindingMapper extends ViewDataBinding {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final int sdkInt = SDK_INT;
    public static final int o_2 = SDK_INT;
    public static final int sdkLevel = SDK_INT;

    /** The root view (getRoot()). */
    public final View e;

    /** The binding that includes this one; rebind requests go to it. */
    public BindingMapper containingBinding;

    public BindingMapper(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        this.e = root;
    }

    // ---- the one scheduler ----

    private void schedule() {
        if (containingBinding != null) {
            containingBinding.schedule();
        } else {
            super.requestRebind();
        }
    }

    @Override
    public void requestRebind() { schedule(); }
    public void r() { schedule(); }
    public void postRebind() { schedule(); }
    public void scheduleRebind() { schedule(); }
    public void invalidateRoot() { schedule(); }
    public void refreshBindings() { schedule(); }
    public void markDirty() { schedule(); }
    public void notifyModelChanged() { schedule(); }
    public void g() { schedule(); }

    @Override
    public void notifyChange() {
        super.notifyChange();
        schedule();
    }

    // ---- bindings ----

    @Override
    protected void executeBindings() { h(); }
    public void h() { }

    // A containing binding asks its includes through l() and n(), while a class may override
    // hasPendingBindings and invalidateAll instead: each name forwards to the other, and the flag
    // ends the round when a class overrides neither.
    private boolean forwarding;

    @Override
    public boolean hasPendingBindings() {
        if (forwarding) return false;
        forwarding = true;
        try { return l(); } finally { forwarding = false; }
    }
    public boolean l() { return hasPendingBindings(); }

    @Override
    public void invalidateAll() {
        if (forwarding) { requestRebind(); return; }
        forwarding = true;
        try { n(); } finally { forwarding = false; }
    }
    public void n() { invalidateAll(); }

    public void i() { executePendingBindings(); }
    public void executeChildBindings() { executePendingBindings(); }

    // An include's own pending rebind (posted before its mapper linked containingBinding) runs
    // through the binding that contains it, which hands it its model first, as the library does for
    // a contained binding; called from the containing binding's pass, it runs here.
    @Override
    public void executePendingBindings() {
        if (containingBinding != null && !containingBinding.isExecutingBindings()) {
            containingBinding.executePendingBindings();
        } else {
            super.executePendingBindings();
        }
    }

    private boolean isExecutingBindings() {
        try {
            java.lang.reflect.Field field = ViewDataBinding.class.getDeclaredField("mIsExecutingPendingBindings");
            field.setAccessible(true);
            return field.getBoolean(this);
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    // ---- observed fields ----

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return onFieldChange(localFieldId, fieldId, object instanceof Observable ? (Observable) object : null);
    }

    public boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        return onChange(localFieldId, fieldId, object);
    }

    public boolean onChange(int localFieldId, int fieldId, Observable object) {
        return q(localFieldId, fieldId, object);
    }

    public boolean q(int localFieldId, int fieldId, Observable object) { return false; }

    @Override
    public boolean updateRegistration(int localFieldId, Observable observable) {
        return super.updateRegistration(localFieldId, observable);
    }

    public boolean u(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, observable);
    }

    // ---- variables ----

    @Override
    public boolean setVariable(int variableId, Object value) { return setVariable(value); }
    public boolean setVariable(Object value) { return t(value); }
    public boolean t(Object value) { return bindModel(value); }
    public boolean bindModel(Object value) { return setModel(value); }
    public boolean setModel(Object value) { return hasVariable(value); }
    public boolean hasVariable(Object value) {
        return (value == null || value instanceof LifecycleOwner) && setVariableInternal((LifecycleOwner) value);
    }

    // the names the item bindings take their item (a LifecycleOwner marker) by
    public boolean setVariableInternal(LifecycleOwner value) { return onObservableChanged(value); }
    public boolean onObservableChanged(LifecycleOwner value) { return setData(value); }
    public boolean setData(LifecycleOwner value) { return setViewModel(value); }
    public boolean setViewModel(LifecycleOwner value) { return setFieldValue(value); }
    public boolean setFieldValue(LifecycleOwner value) { return setLocalVariable(value); }
    public boolean setLocalVariable(LifecycleOwner value) { return onChangeViewModel(value); }
    public boolean onChangeViewModel(LifecycleOwner value) { return setLifecycleOwner(value); }
    public boolean setLifecycleOwner(LifecycleOwner value) { return false; }

    /** Called when the binding is detached; bindings override it to release what they hold. */
    public void onUnbind() { }

    /** Notifies the callbacks that every property changed (BR._all). */
    public void notifyPropertyChanged() { notifyPropertyChanged(0); }

    // ---- root tag and views ----

    @Override
    public void setRootTag(View view) { super.setRootTag(view); }
    public void s(View view) { setRootTag(view); }
    public void bindRootView(View view) { setRootTag(view); }
    public void bindRoot(View view) { setRootTag(view); }

    public static Object[] mapBindings(View root, int numBindings, IncludedLayouts includes,
            SparseIntArray viewsWithIds) {
        return mapBindings(null, root, numBindings, includes, viewsWithIds);
    }

    /** ViewDataBinding.IncludedLayouts, public for the include tables the bindings declare. */
    public static class IncludedLayouts extends ViewDataBinding.IncludedLayouts {
        public IncludedLayouts(int bindingCount) {
            super(bindingCount);
        }

        public void addIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            setIncludes(index, layouts, indexes, layoutIds);
        }

        public void w(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            setIncludes(index, layouts, indexes, layoutIds);
        }
    }

    public static Object[] mapViews(View root, int numBindings, IncludedLayouts includes,
            SparseIntArray viewsWithIds) {
        return mapBindings(null, root, numBindings, includes, viewsWithIds);
    }

    public static Object[] p(View root, int numBindings, IncludedLayouts includes,
            SparseIntArray viewsWithIds) {
        return mapBindings(null, root, numBindings, includes, viewsWithIds);
    }

    public static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        return ViewDataBinding.bind(bindingComponent, root, layoutId);
    }

    public static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    public static <T extends ViewDataBinding> T m(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, layoutId, parent, attachToParent, bindingComponent);
    }
}
