package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates (the build tool generates it in an Android build):
 * it merges the app's own mapper, which in turn names the adapters' mapper as a dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mimevel.DataBinderMapperImpl());
    }
}
