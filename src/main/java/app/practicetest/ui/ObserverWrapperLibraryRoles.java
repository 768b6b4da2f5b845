package app.practicetest.ui;

// Roles of the merged ObserverWrapper that nothing in the app reaches, moved here verbatim and left
// out of the build: kind 1 is androidx.databinding's weak property listener of a ViewDataBinding
// (WeakPropertyListener: the binding in a T.n_2 weak reference, onFieldChange/requestRebind), and
// b()/c() are CallbackRegistry add/remove. The app builds ObserverWrapper(owner, kind) with kinds
// 2 and 3 only; no binding constructs the kind-1 listener.

import java.lang.ref.ReferenceQueue;

public final class ObserverWrapperLibraryRoles extends T.e_2 {

    public final Object target;
    public final int kind;

    /**
     * This constructor always sets kind 1. The binding goes into a T.n_2 together with this
     * callback and the queue.
     */
    public ObserverWrapperLibraryRoles(T.m_2 binding, int i, ReferenceQueue queue) {
        super();
        kind = 1;
        target = new T.n_2(binding, i, this, queue);
    }

    public final void a(T.a_2 observable, int i) {
        switch (kind) {
            case 1: {
                T.n_2 reference = (T.n_2) this.target;
                T.m_2 binding = (T.m_2) reference.get();
                // A null binding means it is gone. a() is called on the reference and the change
                // is dropped.
                if (binding == null) {
                    reference.a();
                }
                // Changes from any observable other than the one stored in reference.c are
                // ignored.
                if (binding != null && (T.a_2) reference.c == observable) {
                    // r() runs only when q returns true for this field id and change.
                    if (binding.q(reference.b, i, observable)) {
                        binding.r();
                    }
                }
                return;
            }
        }
    }

    public void b(T.b_2 registry) {
        registry.d(this);
    }

    public void c(Object observable) {
        // Detaches from the observable
        T.a_2 observable_ = (T.a_2) observable;
        T.i list;
        // Only reading the list is done under the observable's lock. The removal locks the list
        // itself.
        synchronized (observable_) {
            list = observable_.a;
            if (list == null) {
                return;
            }
        }
        synchronized (list) {
            // When d is zero the entry is removed at once. Otherwise the index of the last
            // occurrence goes to f(), and nothing happens if this callback is absent.
            if (list.d == 0) {
                list.a.remove(this);
            } else {
                int lastIndexOf = list.a.lastIndexOf(this);
                if (lastIndexOf >= 0) {
                    list.f(lastIndexOf);
                }
            }
        }
    }
}
