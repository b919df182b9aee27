/*
 * Gives typed, final access to the views of the list_item_scan_view layout, whose root is a
 * ConstraintLayout; its fields match ListItemBinding's with a ScanView suffix on names and IDs.
 * inflate builds the tree and calls bind, which looks up ten required children in a fixed order,
 * stops at the first that is absent, and throws naming it. Only when all are present does it build
 * the binding, with the root stored both as rootView and as listItemScanView.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class ListItemScanViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar backgroundBarScanView;

  @NonNull
  public final ImageView foilOverlayScanView;

  @NonNull
  public final ProgressBar indicatorScanView;

  @NonNull
  public final TextView infoLabelScanView;

  @NonNull
  public final TextView labelTextScanView;

  @NonNull
  public final FrameLayout leftViewHolderScanView;

  @NonNull
  public final FrameLayout leftViewScanView;

  /**
   * Same object that getRoot returns; bind fills it by casting the root, not through an ID.
   */
  @NonNull
  public final ConstraintLayout listItemScanView;

  @NonNull
  public final RelativeLayout rightViewScanView;

  @NonNull
  public final LinearLayout secondaryContentScanView;

  @NonNull
  public final View selectableForegroundScanView;

  /**
   * Private, so bind is the only path that creates an instance, and every argument is a view bind
   * has already found or cast.
   */
  private ListItemScanViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar backgroundBarScanView, @NonNull ImageView foilOverlayScanView,
      @NonNull ProgressBar indicatorScanView, @NonNull TextView infoLabelScanView,
      @NonNull TextView labelTextScanView, @NonNull FrameLayout leftViewHolderScanView,
      @NonNull FrameLayout leftViewScanView, @NonNull ConstraintLayout listItemScanView,
      @NonNull RelativeLayout rightViewScanView, @NonNull LinearLayout secondaryContentScanView,
      @NonNull View selectableForegroundScanView) {
    this.rootView = rootView;
    this.backgroundBarScanView = backgroundBarScanView;
    this.foilOverlayScanView = foilOverlayScanView;
    this.indicatorScanView = indicatorScanView;
    this.infoLabelScanView = infoLabelScanView;
    this.labelTextScanView = labelTextScanView;
    this.leftViewHolderScanView = leftViewHolderScanView;
    this.leftViewScanView = leftViewScanView;
    this.listItemScanView = listItemScanView;
    this.rightViewScanView = rightViewScanView;
    this.secondaryContentScanView = secondaryContentScanView;
    this.selectableForegroundScanView = selectableForegroundScanView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemScanViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML are not applied by a
    // container here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemScanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; this method adds the root itself, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_scan_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemScanViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.background_bar_scan_view;
      // A view found under this ID but of another class fails the implicit cast here with
      // ClassCastException, not the missing-view exception.
      ProgressBar backgroundBarScanView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBarScanView == null) {
        break missingId;
      }

      id = R.id.foil_overlay_scan_view;
      ImageView foilOverlayScanView = ViewBindings.findChildViewById(rootView, id);
      if (foilOverlayScanView == null) {
        break missingId;
      }

      id = R.id.indicator_scan_view;
      ProgressBar indicatorScanView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorScanView == null) {
        break missingId;
      }

      id = R.id.info_label_scan_view;
      TextView infoLabelScanView = ViewBindings.findChildViewById(rootView, id);
      if (infoLabelScanView == null) {
        break missingId;
      }

      id = R.id.labelText_scan_view;
      TextView labelTextScanView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextScanView == null) {
        break missingId;
      }

      id = R.id.left_view_holder_scan_view;
      FrameLayout leftViewHolderScanView = ViewBindings.findChildViewById(rootView, id);
      if (leftViewHolderScanView == null) {
        break missingId;
      }

      id = R.id.left_view_scan_view;
      FrameLayout leftViewScanView = ViewBindings.findChildViewById(rootView, id);
      if (leftViewScanView == null) {
        break missingId;
      }

      // The root itself, not a lookup; id still holds R.id.left_view_scan_view at this point,
      // which does no harm because no break comes before id is reassigned.
      ConstraintLayout listItemScanView = (ConstraintLayout) rootView;

      id = R.id.right_view_scan_view;
      RelativeLayout rightViewScanView = ViewBindings.findChildViewById(rootView, id);
      if (rightViewScanView == null) {
        break missingId;
      }

      id = R.id.secondaryContent_scan_view;
      LinearLayout secondaryContentScanView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContentScanView == null) {
        break missingId;
      }

      id = R.id.selectable_foreground_scan_view;
      View selectableForegroundScanView = ViewBindings.findChildViewById(rootView, id);
      if (selectableForegroundScanView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both casts yield the same
      // object.
      return new ListItemScanViewBinding((ConstraintLayout) rootView, backgroundBarScanView,
          foilOverlayScanView, indicatorScanView, infoLabelScanView, labelTextScanView,
          leftViewHolderScanView, leftViewScanView, listItemScanView, rightViewScanView,
          secondaryContentScanView, selectableForegroundScanView);
    }
    // Example: with only selectable_foreground_scan_view missing, the nine earlier checks pass and
    // id reaches that last value, so getResourceName returns its full package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
