/*
 * Gives the merged mapper one child when it is constructed, so layout lookups fall through to the
 * app package's mapper.
 */
package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil creates: it joins the project's mapper, which brings in
 * the library's own mapper as its dependency.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.prirorio.cryptocurrency.cryptoconvert.DataBinderMapperImpl());
  }
}
