/*
 * Binds the tips screen, whose root is a FrameLayout. inflate loads activity_tips and hands it to
 * bind. bind collects a RelativeLayout, a TabLayout, an ImageView, a plain overlay View, a
 * ViewPager, a TutorialStartView and an included header, and the header gets its own binding. The
 * root itself also serves as the background field, so only its descendants are looked up. The
 * first absent id ends bind with a NullPointerException naming that id.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import co.ixdavio.R;
import co.ixdavio.views.TutorialStartView;

import com.google.android.material.tabs.TabLayout;

public final class ActivityTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout background;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final ImageView lightingOverlay;

  /**
   * Typed as a plain View, so any widget type under this id satisfies the lookup.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TutorialStartView startView;

  @NonNull
  public final TipHeaderBinding tipHeader;

  private ActivityTipsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout background,
      @NonNull RelativeLayout content, @NonNull TabLayout indicator,
      @NonNull ImageView lightingOverlay, @NonNull View overlay, @NonNull ViewPager pager,
      @NonNull TutorialStartView startView, @NonNull TipHeaderBinding tipHeader) {
    this.rootView = rootView;
    this.background = background;
    this.content = content;
    this.indicator = indicator;
    this.lightingOverlay = lightingOverlay;
    this.overlay = overlay;
    this.pager = pager;
    this.startView = startView;
    this.tipHeader = tipHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; the addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTipsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // background needs no lookup or null check because it is the root cast to FrameLayout. It
      // can never be missing, and id is not set for it.
      FrameLayout background = (FrameLayout) rootView;

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.lighting_overlay;
      ImageView lightingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (lightingOverlay == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.start_view;
      TutorialStartView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.tip_header;
      // The header is found as a plain View and wrapped by TipHeaderBinding.bind only after the
      // other six lookups have passed.
      View tipHeader = ViewBindings.findChildViewById(rootView, id);
      if (tipHeader == null) {
        break missingId;
      }
      TipHeaderBinding binding_tipHeader = TipHeaderBinding.bind(tipHeader);

      // rootView and background are the same object, so the root must be a FrameLayout or the
      // casts throw a ClassCastException.
      return new ActivityTipsBinding((FrameLayout) rootView, background, content, indicator,
          lightingOverlay, overlay, pager, startView, binding_tipHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
