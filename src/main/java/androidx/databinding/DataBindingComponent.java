package androidx.databinding;

/**
 * The binding-component interface that the build tool generates in an Android build; the app
 * declares no binding-adapter instances, so it is empty.
 */
public interface DataBindingComponent {
}
