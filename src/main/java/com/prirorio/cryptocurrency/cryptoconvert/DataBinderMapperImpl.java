/*
 * Maps layout resource ids and root-view tags to binding classes for the data binding library.
 * getDataBinder first turns a layout id into a small local index through layoutIds. It then checks
 * the root view's tag against the one tag that layout's root must carry before building a binding.
 * getLayoutId goes the other way, from a tag back to its layout.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorio.cryptocurrency.cryptoconvert.databinding.CurrencyItemBindingImpl;
import com.prirorio.cryptocurrency.cryptoconvert.databinding.CurrencyValueBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are the local indexes 1 and 2. SparseIntArray.get
   * returns 0 for an absent key, and the callers read 0 as a layout this mapper does not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.fragment_price_calculator, 1);
    layoutIds.put(R.layout.fragment_single_mode, 2);
  }

  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Example: the id of any other layout gives 0, so the tag is never checked and the method
    // returns null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/fragment_price_calculator_0".equals(tag)) {
            return new CurrencyItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_price_calculator is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fragment_single_mode_0".equals(tag)) {
            return new CurrencyValueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_single_mode is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * No binding is ever built from a view array. A known layout with a tagged first view still
   * returns null, and one whose first view has no tag throws. Only views[0] is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Chains to the base adapters mapper so that its layouts are resolved as well as the two here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The layout whose root carries the given tag, or 0 for a tag of no layout here.
   */
  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_price_calculator_0".equals(tag)) {
      return R.layout.fragment_price_calculator;
    }
    if ("layout/fragment_single_mode_0".equals(tag)) {
      return R.layout.fragment_single_mode;
    }
    // Any unknown tag, including null, ends here.
    return 0;
  }

  /**
   * No variable names are kept, so every id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
