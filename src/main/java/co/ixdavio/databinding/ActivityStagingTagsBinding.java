/*
 * Binds the tag staging screen, whose root is a RelativeLayout. inflate loads
 * activity_staging_tags and passes the tree to bind. bind looks up two TagContainer views and an
 * included action bar by resource id, one after another. The first id that is not found stops bind
 * with a NullPointerException naming that id, so any instance it returns holds only non-null
 * views.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;
import co.ixdavio.views.TagContainer;

public final class ActivityStagingTagsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TagContainer existingTagContainer;

  @NonNull
  public final StagingActionBarBinding sendBar;

  @NonNull
  public final TagContainer tagContainer;

  /**
   * Private, so the only instances are the ones bind creates after every lookup has succeeded.
   */
  private ActivityStagingTagsBinding(@NonNull RelativeLayout rootView,
      @NonNull TagContainer existingTagContainer, @NonNull StagingActionBarBinding sendBar,
      @NonNull TagContainer tagContainer) {
    this.rootView = rootView;
    this.existingTagContainer = existingTagContainer;
    this.sendBar = sendBar;
    this.tagContainer = tagContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStagingTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStagingTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater can take layout params from parent
    // while the addView below does the actual attach. attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_staging_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStagingTagsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.existingTagContainer;
      TagContainer existingTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (existingTagContainer == null) {
        break missingId;
      }

      id = R.id.sendBar;
      // The bar is fetched as a plain View and wrapped in its own binding at once, so that step
      // runs before tagContainer is looked up.
      View sendBar = ViewBindings.findChildViewById(rootView, id);
      if (sendBar == null) {
        break missingId;
      }
      StagingActionBarBinding binding_sendBar = StagingActionBarBinding.bind(sendBar);

      id = R.id.tagContainer;
      TagContainer tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new ActivityStagingTagsBinding((RelativeLayout) rootView, existingTagContainer,
          binding_sendBar, tagContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
