/*
 * Binds the fragment_filter_option layout, a FrameLayout root holding a RecyclerView with the
 * optionList id. inflate builds the tree, optionally attaches it, and passes the root to bind.
 * bind returns a binding only if the RecyclerView is found and otherwise throws a
 * NullPointerException naming the id.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class FragmentFilterOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView optionList;

  private FragmentFilterOptionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView optionList) {
    this.rootView = rootView;
    this.optionList = optionList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned root is detached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind requires; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_filter_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterOptionBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so that a missing one can be reported after the block.
    int id;
    missingId: {
      id = R.id.optionList;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      // This cast fails unless the root is a FrameLayout.
      return new FragmentFilterOptionBinding((FrameLayout) rootView, optionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
