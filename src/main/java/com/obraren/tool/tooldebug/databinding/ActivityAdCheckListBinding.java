/*
 * View binding for the activity_ad_check_list layout. inflate builds the layout and hands its root
 * to bind, which looks up eleven required child views by id and keeps them in public final fields.
 * If any view is absent, bind throws with that view's resource name instead of returning a partly
 * filled binding.
 */
package com.obraren.tool.tooldebug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obraren.tool.tooldebug.R;

public final class ActivityAdCheckListBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the root it receives to LinearLayout, so a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field below holds the view with the matching id. bind checks every one for null before
   * the constructor runs, so none of them is ever null.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flLoadingLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup rgFilter;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvLoadState;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityAdCheckListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer, @NonNull Button btnRefresh, @NonNull Button btnSearch, @NonNull EditText etSearch, @NonNull FrameLayout flLoadingLayout, @NonNull ImageView ivBack, @NonNull ProgressBar progressBar, @NonNull RadioGroup rgFilter, @NonNull RecyclerView rvList, @NonNull TextView tvLoadState, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnRefresh = btnRefresh;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.flLoadingLayout = flLoadingLayout;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.rgFilter = rgFilter;
    this.rvList = rvList;
    this.tvLoadState = tvLoadState;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For a screen's own content: there is no parent and nothing is attached, so the caller adds the
   * root itself, for example through setContentView.
   */
  @NonNull
  public static ActivityAdCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than the parent; addView then attaches that root by hand.
    View root = inflater.inflate(R.layout.activity_ad_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdCheckListBinding bind(@NonNull View rootView) {
    // Holds the id under test when the block is left, so the error can name the view that was not
    // found.
    int id;
    // A labelled block: each failed lookup breaks out of it, skipping the return, and control
    // falls through to the throw.
    missingId: {
      // Lookups run in field order. For example, if ad_container exists but btn_refresh does not,
      // id is R.id.btn_refresh when the block ends and the message names that view.
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_loading_layout;
      FrameLayout flLoadingLayout = rootView.findViewById(id);
      if (flLoadingLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rg_filter;
      RadioGroup rgFilter = rootView.findViewById(id);
      if (rgFilter == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_load_state;
      TextView tvLoadState = rootView.findViewById(id);
      if (tvLoadState == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded.
      return new ActivityAdCheckListBinding((LinearLayout) rootView, adContainer, btnRefresh, btnSearch, etSearch, flLoadingLayout, ivBack, progressBar, rgFilter, rvList, tvLoadState, tvProgress);
    }
    // getResourceName gives the id's full name, with package and type, for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
