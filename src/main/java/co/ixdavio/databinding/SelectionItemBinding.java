/*
 * Binds the selection_item layout: a RelativeLayout root with an ImageView selection_indicator and
 * a TextView title_label. Inflation yields the root, and bind checks the two children in that
 * order. It returns a binding only when both exist and otherwise throws a NullPointerException
 * that names the missing id.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class SelectionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView selectionIndicator;

  @NonNull
  public final TextView titleLabel;

  private SelectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView selectionIndicator, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.selectionIndicator = selectionIndicator;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so it holds the id that failed when the block is left by
    // break. If both children are missing, only selection_indicator is reported.
    missingId: {
      id = R.id.selection_indicator;
      ImageView selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast happens only after both children are found, so a root of another type throws
      // ClassCastException rather than the missing-id error.
      return new SelectionItemBinding((RelativeLayout) rootView, selectionIndicator, titleLabel);
    }
    // For a missing title this gives e.g. "co.ixdavio:id/title_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
