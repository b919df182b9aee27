/*
 * Binds the dropdown list item layout, whose root is a single TextView, so the binding has no
 * child fields and getRoot returns that TextView; inflate produces it from
 * R.layout.statistics_dropdown_list_item and passes it to bind.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.ixdavio.R;

public final class StatisticsDropdownListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private StatisticsDropdownListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsDropdownListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsDropdownListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.statistics_dropdown_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsDropdownListItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only check: a null root fails here with the message
    // rootView, and a root that is not a TextView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StatisticsDropdownListItemBinding((TextView) rootView);
  }
}
