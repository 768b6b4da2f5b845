/*
 * Maps a layout resource id and an inflated root view to the ViewDataBinding built for that
 * layout. A static SparseIntArray turns each of 94 layout ids into a case number from 1 to 94.
 * getDataBinder(View) reads that number, checks the root view's tag against the layout's expected
 * tag string, and then builds the matching binding. It does so in one of two ways: a constructor
 * that takes the root view, or inline setup that collects views through BindingMapper.p, raises
 * the dirty flags, clears view tags, attaches the binding to the root and calls invalidateAll. The
 * table is filled by the static block when the class loads, so it is complete before any lookup.
 * collectDependencies hands the runtime one more mapper to consult, and the remaining overrides
 * give fixed empty answers.
 */
package com.mimevel;

import com.mimevel.app.R;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.binding.BindingMapper;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ActionItemBinding;
import app.ui.binding.ActionItemBinding2;
import app.ui.binding.ContentLayoutBinding;
import app.ui.binding.BottomNavBindingImpl;
import app.ui.binding.BottomNavFrameBinding;
import app.ui.binding.ButtonPairBinding;
import app.ui.binding.ButtonRowBinding;
import app.ui.binding.ButtonsBinding;
import app.ui.binding.ContactFormBindingImpl;
import app.ui.binding.ContactFormLandscapeBindingImpl;
import app.ui.binding.ContentListBinding;
import app.ui.binding.CouponItemBinding;
import app.ui.binding.CardItemBinding;
import app.ui.binding.DialogButtonsBinding;
import app.ui.binding.DialogReferralCodeBinding;
import app.ui.binding.EmptyListBinding2;
import app.ui.binding.EmptyStateBinding;
import app.ui.binding.TitleBinding;
import app.ui.binding.ExpandedCardBinding;
import app.ui.binding.ListItemBinding2;
import app.ui.binding.FormBinding3;
import app.ui.binding.FragmentAdListBinding;
import app.ui.binding.FrameBinding;
import app.ui.binding.FramePairBinding;
import app.ui.binding.GenericListBinding;
import app.ui.binding.ImageItemBinding;
import app.ui.binding.ImageListBinding;
import app.ui.binding.ItemBinding2;
import app.ui.binding.ItemCardBinding2;
import app.ui.binding.ItemCardBinding3;
import app.ui.binding.ItemCountryBinding;
import app.ui.binding.ItemSelectorBinding;
import app.ui.binding.LegalTermsBinding;
import app.ui.binding.ListBinding2;
import app.ui.binding.ListItemBinding;
import app.ui.binding.ListScreenBinding;
import app.ui.binding.ListScreenBinding2;
import app.ui.binding.LoadingListBinding;
import app.ui.binding.DetailBinding2;
import app.ui.binding.FormBinding;
import app.ui.binding.OtpVerificationBindingImpl;
import app.ui.binding.PaymentLineItemBinding;
import app.ui.binding.PhoneLoginBinding;
import app.ui.binding.PlaceholderBinding;
import app.ui.binding.PlanDetailBinding;
import app.ui.binding.PlanDetailBinding2;
import app.ui.binding.PlanItemBinding;
import app.ui.binding.RowItemBinding;
import app.ui.binding.PracticeTestBinding;
import app.ui.binding.PracticeTestBinding2;
import app.ui.binding.WebContentBinding;
import app.ui.binding.ItemCardBinding;
import app.ui.binding.ListItemBindingImpl;
import app.ui.binding.CardActionBinding2;
import app.ui.binding.DetailContentBinding;
import app.ui.binding.CardListBindingImpl;
import app.ui.binding.ProfileDetailBinding;
import app.ui.binding.ProgressRowBinding;
import app.ui.binding.PurchaseItemBinding;
import app.ui.binding.QuestionSolutionsBinding;
import app.ui.binding.RegistrationBindingImpl;
import app.ui.binding.PhoneInputBindingBase;
import app.ui.binding.AccountFormBinding;
import app.ui.binding.WebContentBinding2;
import app.ui.binding.CardItemBinding2;
import app.ui.binding.SelectorBinding;
import app.ui.binding.SignInFormBinding;
import app.ui.binding.SignupFormBinding;
import app.ui.binding.ItemBinding;
import app.ui.binding.CardBinding;
import app.ui.binding.ListItemBinding3;
import app.ui.binding.ProgressListBinding;
import app.ui.binding.ToolbarListBinding;
import binding.StudyQuestionItemBinding;
import app.ui.binding.ProgressListBinding2;
import app.ui.binding.ProgressRecyclerBinding;
import app.ui.binding.TabLayoutBinding;
import app.ui.binding.ToolbarBinding;
import app.ui.binding.ProgressItemBinding;
import binding.TrendingItemBinding;
import app.ui.binding.ItemSummaryBinding;
import app.ui.binding.DownloadItemBinding;
import app.ui.binding.WebViewBindingImpl;
import app.ui.binding.ZoomableImageBinding;

/**
 * Build-time generated mapping between layout resources and their generated
 * {@code DataBinding} classes. This registry allows the runtime (data binding)
 * to locate and instantiate the correct binding implementation for a given layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Layout resource id to the case number used below.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP =
      new SparseIntArray(94);

  static {
    // Every case number starts at 1, because getDataBinder treats 0 as "unknown layout". The
    // capacity of 94 given to the SparseIntArray equals the number of puts here, so the array
    // never has to grow. Adding a layout takes a new put with the next free number and a case with
    // that same number in getDataBinder; without the case, the id would be found but fall out of
    // the switch and return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_exists, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_back_confirmation, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_sheet_generic_error, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_coupon_success, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_generic, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_referral_code, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_retest_confirmation, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_view_result_confirmation, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_list_generic, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_book, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookmark_list, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookmark_main, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_sheet_change_class, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_sheet_share_app, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chapter_list, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_us, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_content, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_list, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_logout, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_rate_app, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_profile, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_free_trail_info, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_go_to_question, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_selection, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_viewer, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan_checkout, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan_feature_comparison, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan_info, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan_list, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_book_list, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_question_number_list, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_test, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_test_list, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_test_result, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_practice_test_review, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_previous_paper_list, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_list, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_main, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_number_list, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question_type_list, 46);
    // Number 47 is the only entry whose case passes an includes table to BindingMapper.p and links
    // included bindings back to the outer one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_issue, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sample_paper_list, 49);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study_body, 50);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study_footer, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study_list, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study_main, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study_question_list, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subject_list, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_book_list, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trending, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_profile, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_board, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bookmark, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chapter_list, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_class, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coupon_list, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exam_tag, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fill_blank_question_list, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_selection, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mcq_choice, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mcq_question_list, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_output_images, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_book_list, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_question_number, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_test_choice, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_test_list, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_practice_test_question, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_previous_paper, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question_list, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question_number_option, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question_type_option, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_related_question_list, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sample_paper, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_list, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_previous_paper, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_question_list, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_sample_paper, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_text_book, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_book, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trending_list, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_otp, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_practice_test_footer, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_practice_test_header, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_practice_test_review_footer, 93);
    // 94 is the highest number in the table and also the last case of the switch. The two ranges
    // must stay equal so that every registered layout reaches a constructor.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_registration, 94);
  }

  /**
   * Returns a new one-element list on each call, holding the androidx base adapters mapper. The
   * runtime's merged mapper also asks the mappers listed here, so layouts missing from this table
   * can still be resolved by that dependency. Because the list is freshly built, a caller that
   * changes it does not affect later calls.
   */
  @Override
  public final List collectDependencies() {
    // A capacity of 1 fits the single dependency added on the next line.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for a single-root layout in three steps: translate layoutId to a case
   * number, require a non-null tag on the root, then compare that tag with the layout's expected
   * string or strings. If the id is not in the table, the view is never touched and the method
   * returns null. If the id is known, a null tag throws RuntimeException and a wrong tag throws
   * IllegalArgumentException. Example: R.layout.item_exam_tag maps to 64, and a root tagged
   * "layout/item_exam_tag_0" gets a TitleBinding built inline.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so a layout id that was never put,
    // such as one from another module, yields 0 and skips the whole block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only after the table hit, so views from layouts this mapper does not know
    // need no tag at all.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to any case. The method therefore
        // stops here, before the switch, instead of reporting it as an invalid tag.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag by exact string equality. Only cases 30, 48 and 58 accept two
      // strings: one for the layout folder and one for layout-land. Each of those picks a
      // different constructor or constructor argument per string. Any other tag throws, and the
      // message names both the layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          // The expected tag is the layout folder, the layout name and the suffix _0. A root
          // inflated from any other layout but passed with this id fails the test.
          if ("layout/activity_main_0".equals(tag)) {
            // Collects the views of the layout that the binding needs.
            FrameLayout frameLayout = (FrameLayout) BindingMapper.p(view, 1, null, null)[0];
            // The first constructor argument is the component slot. It gets null in every case
            // that builds its binding inline, and the FrameLayout collected at index 0 becomes the
            // binding's frameLayout field.
            FrameBinding binding = new FrameBinding(null, view, frameLayout);
            // -1L has all 64 bits set, so every bit of the dirty mask starts raised before the
            // first binding pass. Every inline case sets this field before calling invalidateAll.
            binding.mDirtyFlags = -1L;
            // Clears the plain tag that inflation put on this view, so it no longer holds the
            // layout string. The keyed tag stored on the next line uses separate storage and is
            // not affected by this null.
            binding.frameLayout.setTag(null);
            // Tags the root view with its binding (data binding tag id).
            view.setTag(2131296513, binding);
            // Called only after the fields, flags and tags are set, so the first binding pass
            // works on a fully wired object.
            binding.invalidateAll();
            return binding;
          }
          // Reached when the layout id is known but the root carries another string, for example a
          // view inflated from a different layout passed with this id. The message includes the
          // received tag to show which one.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_account_exists_0".equals(tag)) {
            // Unlike case 1, this case does no setup of its own: the root view is the only input
            // the binding receives, and the constructor's result is returned as is.
            return new ActionItemBinding2(view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_exists is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/dialog_back_confirmation_0".equals(tag)) {
            return new ButtonRowBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_back_confirmation is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_bottom_sheet_generic_error_0".equals(tag)) {
            // The same one-argument pattern covers most layouts in this switch; only cases 1, 12,
            // 13, 15, 27, 29, 44, 45, 46, 47 and 64 build their bindings inline.
            return new ItemCardBinding2(view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_sheet_generic_error is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_coupon_success_0".equals(tag)) {
            return new PurchaseItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_coupon_success is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/dialog_generic_0".equals(tag)) {
            return new ExpandedCardBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_generic is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/dialog_referral_code_0".equals(tag)) {
            return new DialogReferralCodeBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_referral_code is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/dialog_retest_confirmation_0".equals(tag)) {
            return new ButtonsBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_retest_confirmation is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/dialog_view_result_confirmation_0".equals(tag)) {
            return new DialogButtonsBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_view_result_confirmation is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/empty_list_generic_0".equals(tag)) {
            // empty_list_generic has the single-string form of check, so a layout-land variant of
            // it would be rejected as an invalid tag until a second branch is added here.
            return new ItemBinding2(view);
          }
          throw new IllegalArgumentException("The tag for empty_list_generic is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new LegalTermsBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_base_0".equals(tag)) {
            // BindingMapper.p is asked for 4 views, with ToolbarBinding.viewsWithIds as its id
            // table and no includes. The casts that follow read index 0 as the LinearLayout root,
            // index 1 as the Toolbar, index 2 as the AppBarLayout and index 3 as the FrameLayout.
            Object[] bindings = BindingMapper.p(view, 4, null, ToolbarBinding.viewsWithIds);
            AppBarLayout appBarLayout = (AppBarLayout) bindings[2];
            FrameLayout frameLayout = (FrameLayout) bindings[3];
            Toolbar toolbar = (Toolbar) bindings[1];
            // The constructor receives the FrameLayout before the Toolbar. Swapping the two local
            // variables would pass views of the wrong type into those slots.
            ToolbarBinding binding = new ToolbarBinding(null, view, frameLayout, toolbar);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            // The tags of the root LinearLayout and the Toolbar are cleared in this case; the
            // FrameLayout's tag is left alone.
            binding.toolbar.setTag(null);
            // setRootTag attaches the binding to the root view through the library method. Cases
            // 1, 29 and 64 do the same job with the keyed setTag call instead.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_book_0".equals(tag)) {
            // Three views are collected with FramePairBinding.viewsWithIds: index 0 is the
            // LinearLayout root, and indices 1 and 2 are the two FrameLayouts, passed to the
            // constructor in that order.
            Object[] bindings = BindingMapper.p(view, 3, null, FramePairBinding.viewsWithIds);
            FrameLayout firstFrame = (FrameLayout) bindings[1];
            FrameLayout secondFrame = (FrameLayout) bindings[2];
            FramePairBinding binding = new FramePairBinding(null, view, firstFrame, secondFrame);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            // Only the root LinearLayout's tag is cleared before the binding is attached; the two
            // frames keep theirs.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_book is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_bookmark_list_0".equals(tag)) {
            return new LoadingListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookmark_list is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_bookmark_main_0".equals(tag)) {
            // Index 1 is the TabLayout and index 2 the ViewPager2, taken by the constructor in
            // that order. Only the root and the TabLayout have their tags cleared afterwards.
            Object[] bindings = BindingMapper.p(view, 3, null, TabLayoutBinding.viewsWithIds);
            TabLayout tabLayout = (TabLayout) bindings[1];
            ViewPager2 pager = (ViewPager2) bindings[2];
            TabLayoutBinding binding = new TabLayoutBinding(null, view, tabLayout, pager);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.tabLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_bookmark_main is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_bottom_sheet_change_class_0".equals(tag)) {
            return new CouponItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_change_class is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_bottom_sheet_share_app_0".equals(tag)) {
            return new ItemCountryBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_share_app is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_chapter_list_0".equals(tag)) {
            // Layout names and binding class names do not follow one pattern, so this switch is
            // the only place that ties fragment_chapter_list to FragmentAdListBinding.
            return new FragmentAdListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_chapter_list is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_contact_us_0".equals(tag)) {
            return new SignupFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_us is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_content_0".equals(tag)) {
            return new WebViewBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_content is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_coupon_list_0".equals(tag)) {
            return new PhoneLoginBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon_list is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_dialog_logout_0".equals(tag)) {
            return new ButtonPairBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_logout is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_dialog_rate_app_0".equals(tag)) {
            return new SignInFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_rate_app is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_edit_profile_0".equals(tag)) {
            // Renaming either the layout or the class means changing the table entry, the tag
            // string, the error message and this constructor together.
            return new FormBinding3(view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_free_trail_info_0".equals(tag)) {
            return new ImageItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_free_trail_info is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_go_to_question_0".equals(tag)) {
            return new ActionItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_go_to_question is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_image_selection_0".equals(tag)) {
            // Two views are collected with PlaceholderBinding.viewsWithIds as the id table: index
            // 0 is the LinearLayout root and index 1 a RecyclerView.
            Object[] bindings = BindingMapper.p(view, 2, null, PlaceholderBinding.viewsWithIds);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            PlaceholderBinding binding = new PlaceholderBinding(null, view, 0);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_image_selection is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_image_viewer_0".equals(tag)) {
            return new ZoomableImageBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_viewer is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_main_0".equals(tag)) {
            // Unlike the other inline cases, index 0 here is the ConstraintLayout root, and it is
            // passed to the constructor. Index 1 is the FrameLayout and index 2 the
            // BottomNavigationView. The constructor takes them in the order navigation, root,
            // frame, which differs from the index order.
            Object[] bindings = BindingMapper.p(view, 3, null, BottomNavFrameBinding.viewsWithIds);
            BottomNavigationView bottomNavigation = (BottomNavigationView) bindings[2];
            ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
            FrameLayout frameLayout = (FrameLayout) bindings[1];
            BottomNavFrameBinding binding = new BottomNavFrameBinding(null, view, bottomNavigation, constraintLayout, frameLayout);
            binding.mDirtyFlags = -1L;
            binding.container.setTag(null);
            // The binding is attached with the keyed setTag, as in case 1, rather than with
            // setRootTag.
            view.setTag(2131296513, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  30: {
          // The layout-land tag is tested first and gets argument 1; the default folder gets 0.
          // One class serves both tags, and the int is the only difference between the two calls.
          if ("layout-land/fragment_more_0".equals(tag)) {
            return new ProfileDetailBinding(view, 1);
          }
          if ("layout/fragment_more_0".equals(tag)) {
            return new ProfileDetailBinding(view, 0);
          }
          throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_onboarding_0".equals(tag)) {
            return new ListScreenBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_plan_checkout_0".equals(tag)) {
            // fragment_plan_checkout has a single accepted tag, so any other resource folder
            // variant of it ends in the exception below.
            return new PaymentLineItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan_checkout is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_plan_feature_comparison_0".equals(tag)) {
            return new PlanDetailBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan_feature_comparison is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_plan_info_0".equals(tag)) {
            return new ProgressRowBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan_info is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_plan_list_0".equals(tag)) {
            return new PlanDetailBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan_list is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_practice_book_list_0".equals(tag)) {
            return new ListScreenBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_practice_book_list is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_practice_question_number_list_0".equals(tag)) {
            return new ListBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_practice_question_number_list is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_practice_test_0".equals(tag)) {
            return new PracticeTestBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_practice_test is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_practice_test_list_0".equals(tag)) {
            return new EmptyStateBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_practice_test_list is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/fragment_practice_test_result_0".equals(tag)) {
            return new ItemCardBinding3(view);
          }
          throw new IllegalArgumentException("The tag for fragment_practice_test_result is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/fragment_practice_test_review_0".equals(tag)) {
            return new PracticeTestBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_practice_test_review is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_previous_paper_list_0".equals(tag)) {
            return new EmptyListBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_previous_paper_list is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/fragment_question_list_0".equals(tag)) {
            // No per-case state is kept between calls; each call builds a new binding object for
            // the given view.
            return new ContentListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_question_list is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/fragment_question_main_0".equals(tag)) {
            // Index 0 is the ConstraintLayout root, index 1 the BottomNavigationView, and indices
            // 2 and 3 are FrameLayouts. The constructor receives index 3 before the navigation
            // view and index 2 after it, so the two frames must not be swapped.
            Object[] bindings = BindingMapper.p(view, 4, null, BottomNavBindingImpl.viewsWithIds);
            FrameLayout firstFrame = (FrameLayout) bindings[3];
            BottomNavigationView bottomNavigation = (BottomNavigationView) bindings[1];
            FrameLayout secondFrame = (FrameLayout) bindings[2];
            BottomNavBindingImpl binding = new BottomNavBindingImpl(null, view, firstFrame, bottomNavigation, secondFrame);
            // This binding names its flag field dirtyFlags, not mDirtyFlags, as does case 47. The
            // flag line therefore has to use each class's own field name.
            binding.dirtyFlags = -1L;
            binding.bottomNavigation.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_question_main is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/fragment_question_number_list_0".equals(tag)) {
            // Index 1 is a TextView, which the binding keeps as emptyText, and index 2 is a
            // RecyclerView. The constructor takes the RecyclerView first.
            Object[] bindings = BindingMapper.p(view, 3, null, ItemSelectorBinding.viewsWithIds);
            RecyclerView recyclerView = (RecyclerView) bindings[2];
            TextView textView = (TextView) bindings[1];
            ItemSelectorBinding binding = new ItemSelectorBinding(null, view, recyclerView, textView);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.emptyText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_question_number_list is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/fragment_question_type_list_0".equals(tag)) {
            // Two views are collected with SelectorBinding.viewsWithIds: index 0 is the
            // ConstraintLayout root and index 1 a RecyclerView, which is the constructor's only
            // view argument.
            Object[] bindings = BindingMapper.p(view, 2, null, SelectorBinding.viewsWithIds);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            SelectorBinding binding = new SelectorBinding(null, view, recyclerView);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_question_type_list is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/fragment_registration_0".equals(tag)) {
            // This is the only case that passes an includes table,
            // RegistrationBindingImpl.includedLayouts, and no id table. Slots 2 and 3 are
            // therefore read back as binding objects, while index 0 is the ScrollView root and
            // index 1 a ConstraintLayout.
            Object[] bindings = BindingMapper.p(view, 4, RegistrationBindingImpl.includedLayouts, null);
            FormBinding otpLayout = (FormBinding) bindings[3];
            PhoneInputBindingBase registrationLayout = (PhoneInputBindingBase) bindings[2];
            // Index 3 becomes otpLayout and index 2 becomes registrationLayout, matching the order
            // of the constructor's arguments.
            RegistrationBindingImpl binding = new RegistrationBindingImpl(null, view, otpLayout, registrationLayout);
            binding.dirtyFlags = -1L;
            // Links the included layouts to this binding.
            BindingMapper includedOtp = binding.otpLayout;
            // Each include field is checked for null, so an empty include slot only skips its own
            // link and setup continues for the other one.
            if (includedOtp != null) {
              // Each included binding records this outer binding as its container. This link is
              // set before the root tag and invalidateAll, so it is present for the first binding
              // pass.
              includedOtp.containingBinding = binding;
            }
            BindingMapper includedRegistration = binding.registrationLayout;
            if (includedRegistration != null) {
              includedRegistration.containingBinding = binding;
            }
            ((ScrollView) bindings[0]).setTag(null);
            ((ConstraintLayout) bindings[1]).setTag(null);
            // Tags of both the ScrollView and the inner ConstraintLayout are cleared above before
            // the binding is attached to the root.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_registration is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/fragment_report_issue_0".equals(tag)) {
            return new ContactFormBindingImpl(view);
          }
          // Here the default folder is tested before layout-land, the reverse of case 30. The
          // order does not change the result, because a tag can equal at most one of the two
          // strings.
          if ("layout-land/fragment_report_issue_0".equals(tag)) {
            return new ContactFormLandscapeBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_issue is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/fragment_sample_paper_list_0".equals(tag)) {
            return new GenericListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_sample_paper_list is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/fragment_study_body_0".equals(tag)) {
            return new ImageListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_body is invalid. Received: " + tag);
        }
        case  51: {
          if ("layout/fragment_study_footer_0".equals(tag)) {
            // Binding classes are picked per layout, so two layouts with similar names, such as
            // the study body and footer, get unrelated types.
            return new CardBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_footer is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/fragment_study_list_0".equals(tag)) {
            return new ProgressListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_list is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/fragment_study_main_0".equals(tag)) {
            return new ToolbarListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_main is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/fragment_study_question_list_0".equals(tag)) {
            return new ProgressListBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_question_list is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/fragment_subject_list_0".equals(tag)) {
            return new ProgressRecyclerBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_subject_list is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/fragment_text_book_list_0".equals(tag)) {
            // This is the same class as case 49. GenericListBinding serves both
            // fragment_sample_paper_list and fragment_text_book_list, so a change to it affects
            // both screens.
            return new GenericListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_text_book_list is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/fragment_trending_0".equals(tag)) {
            return new ProgressItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_trending is invalid. Received: " + tag);
        }
        case  58: {
          if ("layout/fragment_view_profile_0".equals(tag)) {
            return new ItemSummaryBinding(view);
          }
          if ("layout-land/fragment_view_profile_0".equals(tag)) {
            // The default folder gives ItemSummaryBinding and layout-land gives
            // DownloadItemBinding, so the two orientations of this layout return different binding
            // types.
            return new DownloadItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_view_profile is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/item_board_0".equals(tag)) {
            // ItemBinding serves five layouts: cases 59, 62, 67, 69 and 81, with 0 to 4 as
            // the second argument. That argument is the only difference between their calls, so
            // each layout keeps its own value.
            return new ItemBinding(view, 0);
          }
          throw new IllegalArgumentException("The tag for item_board is invalid. Received: " + tag);
        }
        case  60: {
          if ("layout/item_bookmark_0".equals(tag)) {
            return new ContentLayoutBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_bookmark is invalid. Received: " + tag);
        }
        case  61: {
          if ("layout/item_chapter_list_0".equals(tag)) {
            // ListItemBinding serves six layouts with second arguments 0 to 5: cases 61, 71, 76,
            // 78, 79 and 86. Each layout must keep its own value.
            return new ListItemBinding(view, 0);
          }
          throw new IllegalArgumentException("The tag for item_chapter_list is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/item_class_0".equals(tag)) {
            return new ItemBinding(view, 1);
          }
          throw new IllegalArgumentException("The tag for item_class is invalid. Received: " + tag);
        }
        case  63: {
          if ("layout/item_coupon_list_0".equals(tag)) {
            // PlanItemBinding is the binding for the coupon list row, while the item_plan row in
            // case 70 gets CardItemBinding.
            return new PlanItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_coupon_list is invalid. Received: " + tag);
        }
        case  64: {
          if ("layout/item_exam_tag_0".equals(tag)) {
            // One view is collected, with no includes and no id table, and cast to TextView. It
            // becomes the binding's titleView, its tag is cleared, and the binding is stored on
            // the root with the keyed tag, following the same pattern as case 1.
            TextView tagText = (TextView) BindingMapper.p(view, 1, null, null)[0];
            TitleBinding binding = new TitleBinding(null, view, tagText);
            binding.mDirtyFlags = -1L;
            binding.titleView.setTag(null);
            view.setTag(2131296513, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_exam_tag is invalid. Received: " + tag);
        }
        case  65: {
          if ("layout/item_fill_blank_question_list_0".equals(tag)) {
            // The fill-blank question row uses ListItemBinding2, while the mcq question row in
            // case 68 uses DetailBinding2, so the two question kinds bind through different
            // classes.
            return new ListItemBinding2(view);
          }
          throw new IllegalArgumentException("The tag for item_fill_blank_question_list is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/item_image_selection_0".equals(tag)) {
            // CardItemBinding2 is shared with case 88, which passes 1.
            return new CardItemBinding2(view, 0);
          }
          throw new IllegalArgumentException("The tag for item_image_selection is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/item_mcq_choice_0".equals(tag)) {
            return new ItemBinding(view, 2);
          }
          throw new IllegalArgumentException("The tag for item_mcq_choice is invalid. Received: " + tag);
        }
        case  68: {
          if ("layout/item_mcq_question_list_0".equals(tag)) {
            return new DetailBinding2(view);
          }
          throw new IllegalArgumentException("The tag for item_mcq_question_list is invalid. Received: " + tag);
        }
        case  69: {
          if ("layout/item_output_images_0".equals(tag)) {
            return new ItemBinding(view, 3);
          }
          throw new IllegalArgumentException("The tag for item_output_images is invalid. Received: " + tag);
        }
        case  70: {
          if ("layout/item_plan_0".equals(tag)) {
            return new CardItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_plan is invalid. Received: " + tag);
        }
        case  71: {
          if ("layout/item_practice_book_list_0".equals(tag)) {
            // Argument 1 sets this call apart from case 61, which constructs the same class with
            // 0.
            return new ListItemBinding(view, 1);
          }
          throw new IllegalArgumentException("The tag for item_practice_book_list is invalid. Received: " + tag);
        }
        case  72: {
          if ("layout/item_practice_question_number_0".equals(tag)) {
            return new RowItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_practice_question_number is invalid. Received: " + tag);
        }
        case  73: {
          if ("layout/item_practice_test_choice_0".equals(tag)) {
            return new WebContentBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_practice_test_choice is invalid. Received: " + tag);
        }
        case  74: {
          if ("layout/item_practice_test_list_0".equals(tag)) {
            return new CardActionBinding2(view);
          }
          throw new IllegalArgumentException("The tag for item_practice_test_list is invalid. Received: " + tag);
        }
        case  75: {
          if ("layout/item_practice_test_question_0".equals(tag)) {
            // The question row of a practice test uses DetailContentBinding, apart from the choice
            // row in case 73, which uses WebContentBinding.
            return new DetailContentBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_practice_test_question is invalid. Received: " + tag);
        }
        case  76: {
          if ("layout/item_previous_paper_0".equals(tag)) {
            return new ListItemBinding(view, 2);
          }
          throw new IllegalArgumentException("The tag for item_previous_paper is invalid. Received: " + tag);
        }
        case  77: {
          if ("layout/item_question_list_0".equals(tag)) {
            return new QuestionSolutionsBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_question_list is invalid. Received: " + tag);
        }
        case  78: {
          if ("layout/item_question_number_option_0".equals(tag)) {
            return new ListItemBinding(view, 3);
          }
          throw new IllegalArgumentException("The tag for item_question_number_option is invalid. Received: " + tag);
        }
        case  79: {
          if ("layout/item_question_type_option_0".equals(tag)) {
            return new ListItemBinding(view, 4);
          }
          throw new IllegalArgumentException("The tag for item_question_type_option is invalid. Received: " + tag);
        }
        case  80: {
          if ("layout/item_related_question_list_0".equals(tag)) {
            // The related-question row uses WebContentBinding2, which is not the class used by the
            // practice test choice in case 73.
            return new WebContentBinding2(view);
          }
          throw new IllegalArgumentException("The tag for item_related_question_list is invalid. Received: " + tag);
        }
        case  81: {
          if ("layout/item_sample_paper_0".equals(tag)) {
            return new ItemBinding(view, 4);
          }
          throw new IllegalArgumentException("The tag for item_sample_paper is invalid. Received: " + tag);
        }
        case  82: {
          if ("layout/item_study_list_0".equals(tag)) {
            // ListItemBinding3 is shared with case 87, which passes 1.
            return new ListItemBinding3(view, 0);
          }
          throw new IllegalArgumentException("The tag for item_study_list is invalid. Received: " + tag);
        }
        case  83: {
          if ("layout/item_study_previous_paper_0".equals(tag)) {
            // Both study-paper rows (cases 83 and 85) are the study-list card (ListItemBinding3, variant 0).
            return new ListItemBinding3(view, 0);
          }
          throw new IllegalArgumentException("The tag for item_study_previous_paper is invalid. Received: " + tag);
        }
        case  84: {
          if ("layout/item_study_question_list_0".equals(tag)) {
            // StudyQuestionItemBinding is imported from the binding package rather than
            // app.ui.binding, as is TrendingItemBinding in case 89.
            return new StudyQuestionItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_study_question_list is invalid. Received: " + tag);
        }
        case  85: {
          if ("layout/item_study_sample_paper_0".equals(tag)) {
            return new ListItemBinding3(view, 0);
          }
          throw new IllegalArgumentException("The tag for item_study_sample_paper is invalid. Received: " + tag);
        }
        case  86: {
          if ("layout/item_study_text_book_0".equals(tag)) {
            // This is ListItemBinding's sixth layout; argument 5 is the highest value in its
            // range.
            return new ListItemBinding(view, 5);
          }
          throw new IllegalArgumentException("The tag for item_study_text_book is invalid. Received: " + tag);
        }
        case  87: {
          if ("layout/item_subject_0".equals(tag)) {
            // This is the only case that passes 1 to ListItemBinding3; cases 82, 83 and 85 pass 0.
            return new ListItemBinding3(view, 1);
          }
          throw new IllegalArgumentException("The tag for item_subject is invalid. Received: " + tag);
        }
        case  88: {
          if ("layout/item_text_book_0".equals(tag)) {
            return new CardItemBinding2(view, 1);
          }
          throw new IllegalArgumentException("The tag for item_text_book is invalid. Received: " + tag);
        }
        case  89: {
          if ("layout/item_trending_list_0".equals(tag)) {
            return new TrendingItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_trending_list is invalid. Received: " + tag);
        }
        case  90: {
          if ("layout/layout_otp_0".equals(tag)) {
            // The constructed class differs from the FormBinding type that case 47 casts its
            // include to.
            return new OtpVerificationBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for layout_otp is invalid. Received: " + tag);
        }
        case  91: {
          if ("layout/layout_practice_test_footer_0".equals(tag)) {
            // The practice test footer and header in cases 91 and 92 use unrelated classes,
            // ItemCardBinding and ListItemBindingImpl.
            return new ItemCardBinding(view);
          }
          throw new IllegalArgumentException("The tag for layout_practice_test_footer is invalid. Received: " + tag);
        }
        case  92: {
          if ("layout/layout_practice_test_header_0".equals(tag)) {
            return new ListItemBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for layout_practice_test_header is invalid. Received: " + tag);
        }
        case  93: {
          if ("layout/layout_practice_test_review_footer_0".equals(tag)) {
            // The review footer uses CardListBindingImpl, which is separate from the footer class
            // used in case 91.
            return new CardListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for layout_practice_test_review_footer is invalid. Received: " + tag);
        }
        case  94: {
          if ("layout/layout_registration_0".equals(tag)) {
            // Likewise, AccountFormBinding here versus the PhoneInputBindingBase
            // cast in case 47.
            return new AccountFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for layout_registration is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is absent from the table. It would also be reached if the table
    // held a number with no matching case. Returning null tells the caller that this mapper cannot
    // build the layout.
    return null;
  }

  /**
   * Multi-root variant, used for layouts whose top level holds several views. An empty array
   * returns null at once. A known id whose first view has no tag throws RuntimeException. Every
   * other path returns null, because no layout has a case in this method.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that reading views[0] below cannot go out of bounds.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Tag to layout id, used only by DataBindingUtil.bind(View) without a layout id, which the app
   * never calls: 0 means "not one of these layouts", so the merged mapper asks the next one.
   */
  @Override
  public int getLayoutId(String tag) {
    // Every tag string gets the same answer here, whatever its text.
    return 0;
  }

  /** The app binds no variables by BR id, so no BR name is known here. */
  @Override
  public String convertBrIdToString(int localId) {
    // Every id, known or not, maps to null.
    return null;
  }
}
