/*
 * Binds the printing_item layout: a RelativeLayout root holding the collectorNumberLabel and
 * titleLabel text views, a multilingualIndicator image and an AsyncSetSymbol view. The inflate
 * overloads inflate the layout without attaching it, optionally add it to the parent, and pass the
 * root to bind. bind resolves the four children in order. It either returns a binding holding them
 * all or throws a NullPointerException naming the first id it could not find.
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
import co.ixdavio.views.AsyncSetSymbol;

public final class PrintingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView collectorNumberLabel;

  @NonNull
  public final ImageView multilingualIndicator;

  @NonNull
  public final AsyncSetSymbol setSymbol;

  @NonNull
  public final TextView titleLabel;

  private PrintingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView collectorNumberLabel, @NonNull ImageView multilingualIndicator,
      @NonNull AsyncSetSymbol setSymbol, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.collectorNumberLabel = collectorNumberLabel;
    this.multilingualIndicator = multilingualIndicator;
    this.setSymbol = setSymbol;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the addView below does the attaching and needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.printing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintingItemBinding bind(@NonNull View rootView) {
    int id;
    // Every branch breaks with id still set to the view just searched for. For example, with only
    // titleLabel absent, the first three lookups succeed and the message names titleLabel.
    missingId: {
      id = R.id.collectorNumberLabel;
      TextView collectorNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (collectorNumberLabel == null) {
        break missingId;
      }

      id = R.id.multilingualIndicator;
      ImageView multilingualIndicator = ViewBindings.findChildViewById(rootView, id);
      if (multilingualIndicator == null) {
        break missingId;
      }

      id = R.id.setSymbol;
      AsyncSetSymbol setSymbol = ViewBindings.findChildViewById(rootView, id);
      if (setSymbol == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, which can happen
      // only after all four lookups succeed.
      return new PrintingItemBinding((RelativeLayout) rootView, collectorNumberLabel,
          multilingualIndicator, setSymbol, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
