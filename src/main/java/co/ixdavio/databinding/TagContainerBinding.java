/*
 * Binds the tag container layout, a LinearLayout holding a placeholder text, a FlowLayout for tag
 * pills and an UpgradeView. Inflate creates the tree, optionally attaches it, then calls bind.
 * Bind finds the three children by their snake_case ids and exposes them under camelCase field
 * names. The first id not found stops binding with a NullPointerException naming it.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.UpgradeView;

import com.nex3z.flowlayout.FlowLayout;

public final class TagContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noTagsPlaceholder;

  /**
   * Pills added by callers go into this FlowLayout; the binding keeps only the reference and never
   * adds or removes children.
   */
  @NonNull
  public final FlowLayout tagPillContainer;

  @NonNull
  public final UpgradeView upgradeView;

  private TagContainerBinding(@NonNull LinearLayout rootView, @NonNull TextView noTagsPlaceholder,
      @NonNull FlowLayout tagPillContainer, @NonNull UpgradeView upgradeView) {
    this.rootView = rootView;
    this.noTagsPlaceholder = noTagsPlaceholder;
    this.tagPillContainer = tagPillContainer;
    this.upgradeView = upgradeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams suited to parent's
    // type before any optional addView.
    View root = inflater.inflate(R.layout.tag_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagContainerBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order placeholder, pill container, upgrade view. If the placeholder is
    // absent, the error names no_tags_placeholder even when the others are missing too.
    missingId: {
      id = R.id.no_tags_placeholder;
      TextView noTagsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (noTagsPlaceholder == null) {
        break missingId;
      }

      id = R.id.tag_pill_container;
      FlowLayout tagPillContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagPillContainer == null) {
        break missingId;
      }

      id = R.id.upgrade_view;
      UpgradeView upgradeView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after all
      // lookups have passed.
      return new TagContainerBinding((LinearLayout) rootView, noTagsPlaceholder, tagPillContainer,
          upgradeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
