/*
 * Its constructor adds exactly one module mapper to the merged base, which then answers every
 * layout lookup through it.
 */
package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil creates: it hands each layout to the app module's
 * mapper and the mappers that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.alrovik.braunschweig.DataBinderMapperImpl());
  }
}
