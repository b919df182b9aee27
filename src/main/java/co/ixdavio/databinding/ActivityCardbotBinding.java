/*
 * Gives the pairing screen, laid out in R.layout.activity_cardbot, typed references to nine
 * required views beneath a FrameLayout root. inflate creates the tree and forwards its root to
 * bind. bind looks each view up by ID in turn and either builds the binding through the private
 * constructor or throws with the name of the first absent ID. Callers that already have the
 * inflated tree can call bind on it directly.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

/**
 * A view-binding for the CardBot Pairing Activity.
 */
public final class ActivityCardbotBinding implements ViewBinding {
  /**
   * Both this root and cameraPreview are FrameLayouts. The root is the view passed to bind, while
   * cameraPreview is found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final TextView cardbotSubtitle;

  @NonNull
  public final TextView cardbotTitle;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final EditText deviceIDText;

  @NonNull
  public final Button learnMore;

  @NonNull
  public final LinearLayout manualContainer;

  @NonNull
  public final ConstraintLayout scannerContainer;

  @NonNull
  public final EditText tokenText;

  /**
   * Private, so only bind creates instances. It holds pairs of same-typed parameters (two
   * TextViews, two Buttons, two EditTexts) whose positions must match the call in bind, since
   * swapping them still compiles.
   */
  private ActivityCardbotBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraPreview, @NonNull TextView cardbotSubtitle,
      @NonNull TextView cardbotTitle, @NonNull Button connectButton,
      @NonNull EditText deviceIDText, @NonNull Button learnMore,
      @NonNull LinearLayout manualContainer, @NonNull ConstraintLayout scannerContainer,
      @NonNull EditText tokenText) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.cardbotSubtitle = cardbotSubtitle;
    this.cardbotTitle = cardbotTitle;
    this.connectButton = connectButton;
    this.deviceIDText = deviceIDText;
    this.learnMore = learnMore;
    this.manualContainer = manualContainer;
    this.scannerContainer = scannerContainer;
    this.tokenText = tokenText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardbotBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardbotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, which is the view bind expects,
    // while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_cardbot, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardbotBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // cameraPreview is checked first, so a layout missing both cameraPreview and tokenText reports
    // only cameraPreview.
    missingId: {
      id = R.id.cameraPreview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.cardbotSubtitle;
      TextView cardbotSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardbotSubtitle == null) {
        break missingId;
      }

      id = R.id.cardbotTitle;
      TextView cardbotTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardbotTitle == null) {
        break missingId;
      }

      id = R.id.connectButton;
      Button connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.deviceIDText;
      EditText deviceIDText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIDText == null) {
        break missingId;
      }

      id = R.id.learnMore;
      Button learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.manualContainer;
      LinearLayout manualContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualContainer == null) {
        break missingId;
      }

      id = R.id.scannerContainer;
      // A view with this ID that is not a ConstraintLayout causes a ClassCastException at this
      // assignment instead of the missing-view error.
      ConstraintLayout scannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (scannerContainer == null) {
        break missingId;
      }

      id = R.id.tokenText;
      EditText tokenText = ViewBindings.findChildViewById(rootView, id);
      if (tokenText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout; any other root type throws
      // here after every child was found.
      return new ActivityCardbotBinding((FrameLayout) rootView, cameraPreview, cardbotSubtitle,
          cardbotTitle, connectButton, deviceIDText, learnMore, manualContainer, scannerContainer,
          tokenText);
    }
    // Converts the failing ID into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
