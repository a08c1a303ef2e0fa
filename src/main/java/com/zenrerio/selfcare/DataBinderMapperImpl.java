/*
 * Maps a layout resource id and its inflated root view to the generated data binding class for
 * that layout. A static table turns the eleven known layout ids into case numbers 1 to 11, and
 * getDataBinder switches on that number. It builds the binding only when the root view's tag names
 * the same layout, and it throws when the tag is missing or different. Layout ids not in the table
 * give null, and collectDependencies adds the library mapper from androidx.databinding.
 */
package com.zenrerio.selfcare;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenrerio.selfcare.databinding.AskQueryBindingImpl;
import com.zenrerio.selfcare.databinding.BankDetailsBindingImpl;
import com.zenrerio.selfcare.databinding.ClaimFormBindingImpl;
import com.zenrerio.selfcare.databinding.ClaimsBinding;
import com.zenrerio.selfcare.databinding.EcardListBindingImpl;
import com.zenrerio.selfcare.databinding.EscalationMatrixBinding;
import com.zenrerio.selfcare.databinding.HrSearchBinding;
import com.zenrerio.selfcare.databinding.InsuredDetailsBinding;
import com.zenrerio.selfcare.databinding.PolicyBinding;
import com.zenrerio.selfcare.databinding.SelectCityBinding;
import com.zenrerio.selfcare.databinding.WebViewBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps R.layout ids to small case numbers for the switch in getDataBinder. SparseIntArray.get
   * returns 0 for a missing key, so 0 means the layout is not handled here, which is why the
   * numbering starts at 1.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    layoutIds.put(R.layout.activity_ask_aquery, 1);
    layoutIds.put(R.layout.activity_claim_intimation_new, 2);
    layoutIds.put(R.layout.activity_ecard_details, 3);
    layoutIds.put(R.layout.activity_ecsintimation, 4);
    layoutIds.put(R.layout.activity_escalation_matrix, 5);
    layoutIds.put(R.layout.activity_hr_search, 6);
    layoutIds.put(R.layout.activity_insured_details, 7);
    layoutIds.put(R.layout.activity_policy, 8);
    layoutIds.put(R.layout.activity_ppnnetwork, 9);
    layoutIds.put(R.layout.activity_reimbursement, 10);
    layoutIds.put(R.layout.activity_web_view, 11);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returning the base adapters mapper lets data binding also look up layouts and adapters from
    // that library, not just from this module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id not in the table yields 0, so the whole block is skipped and the method returns
    // null instead of throwing.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view must carry a tag of the form "layout/<layout name>_0"; a view with no tag is
      // rejected before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.activity_policy maps to 8, and a tag of "layout/activity_policy_0"
      // then gives a PolicyBinding. Any other tag on that view throws IllegalArgumentException,
      // and the message includes the tag that was received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_ask_aquery_0".equals(tag)) {
            return new AskQueryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ask_aquery is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_claim_intimation_new_0".equals(tag)) {
            return new ClaimFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_claim_intimation_new is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_ecard_details_0".equals(tag)) {
            return new EcardListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ecard_details is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_ecsintimation_0".equals(tag)) {
            return new BankDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ecsintimation is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_escalation_matrix_0".equals(tag)) {
            return new EscalationMatrixBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_escalation_matrix is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_hr_search_0".equals(tag)) {
            return new HrSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_hr_search is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_insured_details_0".equals(tag)) {
            return new InsuredDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_insured_details is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_policy_0".equals(tag)) {
            return new PolicyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_policy is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_ppnnetwork_0".equals(tag)) {
            return new SelectCityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ppnnetwork is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_reimbursement_0".equals(tag)) {
            return new ClaimsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reimbursement is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new WebViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinderForViews(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before the layout table is consulted, so views[0] below
    // is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null tag throws just as it does in
      // getDataBinder.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // After the tag check, every layout id, known or not, returns null from this method.
    return null;
  }
}
