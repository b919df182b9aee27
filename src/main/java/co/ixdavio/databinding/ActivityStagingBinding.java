/*
 * Binds the activity_staging layout: a RelativeLayout root with a FrameLayout, a header, a
 * RecyclerView, two totals texts, an empty message and a ProgressBar. It also holds an included
 * next_bar, wrapped in its own StagingActionBarBinding. inflate builds the tree and passes it to
 * bind. bind finds each required child by id in order and returns a binding with final fields, or
 * throws a NullPointerException naming the first missing id.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class ActivityStagingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  /**
   * Holds a nested binding for the next_bar view rather than the view itself, so callers go
   * through that binding instead of a plain View.
   */
  @NonNull
  public final StagingActionBarBinding nextBar;

  @NonNull
  public final ProgressBar priceSpinner;

  @NonNull
  public final TextView stagedTotalsLeft;

  @NonNull
  public final TextView stagedTotalsRight;

  @NonNull
  public final TextView stagingEmptyMsg;

  @NonNull
  public final RelativeLayout stagingHeader;

  @NonNull
  public final RecyclerView stagingList;

  private ActivityStagingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomBar, @NonNull StagingActionBarBinding nextBar,
      @NonNull ProgressBar priceSpinner, @NonNull TextView stagedTotalsLeft,
      @NonNull TextView stagedTotalsRight, @NonNull TextView stagingEmptyMsg,
      @NonNull RelativeLayout stagingHeader, @NonNull RecyclerView stagingList) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.nextBar = nextBar;
    this.priceSpinner = priceSpinner;
    this.stagedTotalsLeft = stagedTotalsLeft;
    this.stagedTotalsRight = stagedTotalsRight;
    this.stagingEmptyMsg = stagingEmptyMsg;
    this.stagingHeader = stagingHeader;
    this.stagingList = stagingList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so a given parent only supplies layout params. Attaching is done
    // by addView, which throws a NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.activity_staging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStagingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so a break leaves id naming the missing view.
      // The order here decides which id is reported.
      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.next_bar;
      // Looked up as a plain View because it is only passed on to StagingActionBarBinding.bind
      // below, which builds the nested binding from it.
      View nextBar = ViewBindings.findChildViewById(rootView, id);
      if (nextBar == null) {
        break missingId;
      }
      // Bound right after its null check and before the remaining lookups. An exception from
      // StagingActionBarBinding.bind surfaces before a missing price_spinner or later id could be
      // reported.
      StagingActionBarBinding binding_nextBar = StagingActionBarBinding.bind(nextBar);

      id = R.id.price_spinner;
      ProgressBar priceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (priceSpinner == null) {
        break missingId;
      }

      id = R.id.staged_totals_left;
      TextView stagedTotalsLeft = ViewBindings.findChildViewById(rootView, id);
      if (stagedTotalsLeft == null) {
        break missingId;
      }

      id = R.id.staged_totals_right;
      TextView stagedTotalsRight = ViewBindings.findChildViewById(rootView, id);
      if (stagedTotalsRight == null) {
        break missingId;
      }

      id = R.id.staging_empty_msg;
      TextView stagingEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (stagingEmptyMsg == null) {
        break missingId;
      }

      id = R.id.staging_header;
      RelativeLayout stagingHeader = ViewBindings.findChildViewById(rootView, id);
      if (stagingHeader == null) {
        break missingId;
      }

      id = R.id.staging_list;
      RecyclerView stagingList = ViewBindings.findChildViewById(rootView, id);
      if (stagingList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout. The nested binding is
      // passed in place of the raw next_bar view.
      return new ActivityStagingBinding((RelativeLayout) rootView, bottomBar, binding_nextBar,
          priceSpinner, stagedTotalsLeft, stagedTotalsRight, stagingEmptyMsg, stagingHeader,
          stagingList);
    }
    // getResourceName turns the recorded id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
