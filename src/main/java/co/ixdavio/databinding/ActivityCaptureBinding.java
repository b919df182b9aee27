/*
 * Binds the capture screen's layout, R.layout.activity_capture, to typed references for sixteen
 * required views under a RelativeLayout root. Both inflate overloads build the view tree and pass
 * its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * fetches each view by ID in a fixed order. It then either hands all of them, with the root, to
 * the private constructor or throws naming the first ID it could not find. Every instance
 * therefore holds non-null references to all sixteen views, and each call to inflate or bind
 * produces a new binding.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import co.ixdavio.R;
import co.ixdavio.views.CaptureActionButton;
import co.ixdavio.views.CaptureTutorial;
import co.ixdavio.views.MatchesDrawer;
import co.ixdavio.views.StatusView;
import co.ixdavio.views.ToggleButton;

/**
 * A view-binding for the Capture Activity.
 */
public final class ActivityCaptureBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addBtn;

  @NonNull
  public final RelativeLayout buttonBar;

  @NonNull
  public final MatchesDrawer cameraMatchesDrawer;

  @NonNull
  public final FrameLayout cameraPreviewFrame;

  @NonNull
  public final CaptureActionButton captureActionButton;

  @NonNull
  public final CaptureTutorial captureTutorial;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ToggleButton foilBtn;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final RelativeLayout pageControl;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView priceBtn;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final ImageView slider;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final ImageButton undoBtn;

  /**
   * Private, so bind is the only way to build an instance. Several parameters share a type: four
   * ImageViews, three RelativeLayouts besides the root and two ImageButtons. Swapping two of them
   * here or at the call in bind would still compile and would bind a field to the wrong view.
   */
  private ActivityCaptureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addBtn,
      @NonNull RelativeLayout buttonBar, @NonNull MatchesDrawer cameraMatchesDrawer,
      @NonNull FrameLayout cameraPreviewFrame, @NonNull CaptureActionButton captureActionButton,
      @NonNull CaptureTutorial captureTutorial, @NonNull RelativeLayout content,
      @NonNull ToggleButton foilBtn, @NonNull ImageButton menuBtn,
      @NonNull RelativeLayout pageControl, @NonNull ViewPager pager, @NonNull ImageView priceBtn,
      @NonNull ImageView searchBtn, @NonNull ImageView slider, @NonNull StatusView statusView,
      @NonNull ImageButton undoBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.buttonBar = buttonBar;
    this.cameraMatchesDrawer = cameraMatchesDrawer;
    this.cameraPreviewFrame = cameraPreviewFrame;
    this.captureActionButton = captureActionButton;
    this.captureTutorial = captureTutorial;
    this.content = content;
    this.foilBtn = foilBtn;
    this.menuBtn = menuBtn;
    this.pageControl = pageControl;
    this.pager = pager;
    this.priceBtn = priceBtn;
    this.searchBtn = searchBtn;
    this.slider = slider;
    this.statusView = statusView;
    this.undoBtn = undoBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout parameters written on the root element are not applied
   * and the root is not attached anywhere; the caller must add getRoot() to a window or view
   * itself.
   */
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is left to the next step so that root is always the layout's own top view and not
    // the parent, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the ID
    // that was not found. If several views are missing, only the first one in this order is
    // reported.
    missingId: {
      id = R.id.add_btn;
      // findChildViewById searches the views beneath rootView, and the assignment fixes the
      // expected class. A view that has this ID but is not an ImageView therefore throws
      // ClassCastException here instead of the missing-view error below.
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.buttonBar;
      RelativeLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.camera_matches_drawer;
      MatchesDrawer cameraMatchesDrawer = ViewBindings.findChildViewById(rootView, id);
      if (cameraMatchesDrawer == null) {
        break missingId;
      }

      id = R.id.camera_preview_frame;
      FrameLayout cameraPreviewFrame = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewFrame == null) {
        break missingId;
      }

      id = R.id.captureActionButton;
      CaptureActionButton captureActionButton = ViewBindings.findChildViewById(rootView, id);
      if (captureActionButton == null) {
        break missingId;
      }

      id = R.id.captureTutorial;
      CaptureTutorial captureTutorial = ViewBindings.findChildViewById(rootView, id);
      if (captureTutorial == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.foil_btn;
      ToggleButton foilBtn = ViewBindings.findChildViewById(rootView, id);
      if (foilBtn == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      ImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.page_control;
      RelativeLayout pageControl = ViewBindings.findChildViewById(rootView, id);
      if (pageControl == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.price_btn;
      ImageView priceBtn = ViewBindings.findChildViewById(rootView, id);
      if (priceBtn == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.slider;
      ImageView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.status_view;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.undo_btn;
      ImageButton undoBtn = ViewBindings.findChildViewById(rootView, id);
      if (undoBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's top element is a
      // RelativeLayout; any other root type throws ClassCastException here even though all child
      // views were found.
      return new ActivityCaptureBinding((RelativeLayout) rootView, addBtn, buttonBar,
          cameraMatchesDrawer, cameraPreviewFrame, captureActionButton, captureTutorial, content,
          foilBtn, menuBtn, pageControl, pager, priceBtn, searchBtn, slider, statusView, undoBtn);
    }
    // getResourceName returns the full package:type/entry form, so a layout without add_btn yields
    // a message ending in id/add_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
