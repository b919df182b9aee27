/*
 * Binds the upgrade_view_2 layout, whose root is a ConstraintLayout, to twenty-six typed child
 * fields: text views, image views, one LinearLayout and one button. inflate creates the view tree
 * and passes it to bind. bind looks up every child by id in the same order as the fields, aborts
 * at the first null and throws with that id's resource name; otherwise it calls the private
 * constructor. Callers then reach the views through the public fields and getRoot.
 */
package co.ixdavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.ixdavio.R;

public final class UpgradeView2Binding implements ViewBinding {
  /**
   * Layout root. bind casts the given view to ConstraintLayout, so binding a tree with another
   * root type fails with ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Keeps the capital first letter of its layout id, while underscore ids such as features_layout
   * become camel case, as featuresLayout does.
   */
  @NonNull
  public final TextView UpgradeBreakdownText;

  @NonNull
  public final TextView UpgradeSetCompletionText;

  @NonNull
  public final TextView addCardsText;

  @NonNull
  public final TextView addTagsText;

  @NonNull
  public final TextView collectionStatisticsText;

  @NonNull
  public final TextView createDecksText;

  @NonNull
  public final LinearLayout featuresLayout;

  @NonNull
  public final ImageView iconAddCards;

  @NonNull
  public final ImageView iconAddTags;

  @NonNull
  public final ImageView iconBreakdownByType;

  @NonNull
  public final ImageView iconCollectionStatistics;

  @NonNull
  public final ImageView iconCreateDecks;

  @NonNull
  public final ImageView iconSetCompletion;

  @NonNull
  public final ImageView iconTotalCollection;

  @NonNull
  public final ImageView iconUpgradeStats;

  /**
   * These four image views are bound under names that match their layout ids exactly. Like every
   * field here they are required, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView subscriptionPeriodText;

  @NonNull
  public final TextView subscriptionPriceText;

  @NonNull
  public final TextView subscriptionSaveText;

  @NonNull
  public final TextView titleKnight;

  @NonNull
  public final Button upgradeBtn2;

  @NonNull
  public final TextView upgradeTotalCollectionText;

  @NonNull
  public final TextView upgradeTotalValue;

  /**
   * Private constructor. Argument order must match field order and bind's call, because many
   * arguments share a type and a swap would still compile.
   */
  private UpgradeView2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView UpgradeBreakdownText, @NonNull TextView UpgradeSetCompletionText,
      @NonNull TextView addCardsText, @NonNull TextView addTagsText,
      @NonNull TextView collectionStatisticsText, @NonNull TextView createDecksText,
      @NonNull LinearLayout featuresLayout, @NonNull ImageView iconAddCards,
      @NonNull ImageView iconAddTags, @NonNull ImageView iconBreakdownByType,
      @NonNull ImageView iconCollectionStatistics, @NonNull ImageView iconCreateDecks,
      @NonNull ImageView iconSetCompletion, @NonNull ImageView iconTotalCollection,
      @NonNull ImageView iconUpgradeStats, @NonNull ImageView imageView11,
      @NonNull ImageView imageView13, @NonNull ImageView imageView7, @NonNull ImageView imageView9,
      @NonNull TextView subscriptionPeriodText, @NonNull TextView subscriptionPriceText,
      @NonNull TextView subscriptionSaveText, @NonNull TextView titleKnight,
      @NonNull Button upgradeBtn2, @NonNull TextView upgradeTotalCollectionText,
      @NonNull TextView upgradeTotalValue) {
    this.rootView = rootView;
    this.UpgradeBreakdownText = UpgradeBreakdownText;
    this.UpgradeSetCompletionText = UpgradeSetCompletionText;
    this.addCardsText = addCardsText;
    this.addTagsText = addTagsText;
    this.collectionStatisticsText = collectionStatisticsText;
    this.createDecksText = createDecksText;
    this.featuresLayout = featuresLayout;
    this.iconAddCards = iconAddCards;
    this.iconAddTags = iconAddTags;
    this.iconBreakdownByType = iconBreakdownByType;
    this.iconCollectionStatistics = iconCollectionStatistics;
    this.iconCreateDecks = iconCreateDecks;
    this.iconSetCompletion = iconSetCompletion;
    this.iconTotalCollection = iconTotalCollection;
    this.iconUpgradeStats = iconUpgradeStats;
    this.imageView11 = imageView11;
    this.imageView13 = imageView13;
    this.imageView7 = imageView7;
    this.imageView9 = imageView9;
    this.subscriptionPeriodText = subscriptionPeriodText;
    this.subscriptionPriceText = subscriptionPriceText;
    this.subscriptionSaveText = subscriptionSaveText;
    this.titleKnight = titleKnight;
    this.upgradeBtn2 = upgradeBtn2;
    this.upgradeTotalCollectionText = upgradeTotalCollectionText;
    this.upgradeTotalValue = upgradeTotalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, narrowing the View return of ViewBinding, so callers can use
    // ConstraintLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static UpgradeView2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout parameters from a parent at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own ConstraintLayout rather than the
    // parent, which bind needs. Attaching is then done explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.upgrade_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the freshly inflated tree, so a layout missing any required id fails here rather than
    // at the view's first use.
    return bind(root);
  }

  @NonNull
  public static UpgradeView2Binding bind(@NonNull View rootView) {
    // Holds the id currently being searched. It is overwritten before each lookup so the error
    // path can report which one failed.
    int id;
    // Each step below follows one pattern: set id, look up the child, break out on null. Adding a
    // required view means adding a step here, a field, a constructor parameter and a constructor
    // argument.
    missingId: {
      // Lookups run in field order, capitals first. With the first five text views present but
      // createDecksText absent, the sixth step breaks and no later id is checked.
      id = R.id.UpgradeBreakdownText;
      TextView UpgradeBreakdownText = ViewBindings.findChildViewById(rootView, id);
      if (UpgradeBreakdownText == null) {
        break missingId;
      }

      id = R.id.UpgradeSetCompletionText;
      TextView UpgradeSetCompletionText = ViewBindings.findChildViewById(rootView, id);
      if (UpgradeSetCompletionText == null) {
        break missingId;
      }

      id = R.id.addCardsText;
      TextView addCardsText = ViewBindings.findChildViewById(rootView, id);
      if (addCardsText == null) {
        break missingId;
      }

      id = R.id.addTagsText;
      TextView addTagsText = ViewBindings.findChildViewById(rootView, id);
      if (addTagsText == null) {
        break missingId;
      }

      id = R.id.collectionStatisticsText;
      TextView collectionStatisticsText = ViewBindings.findChildViewById(rootView, id);
      if (collectionStatisticsText == null) {
        break missingId;
      }

      id = R.id.createDecksText;
      TextView createDecksText = ViewBindings.findChildViewById(rootView, id);
      if (createDecksText == null) {
        break missingId;
      }

      id = R.id.features_layout;
      LinearLayout featuresLayout = ViewBindings.findChildViewById(rootView, id);
      if (featuresLayout == null) {
        break missingId;
      }

      id = R.id.iconAddCards;
      ImageView iconAddCards = ViewBindings.findChildViewById(rootView, id);
      if (iconAddCards == null) {
        break missingId;
      }

      id = R.id.iconAddTags;
      ImageView iconAddTags = ViewBindings.findChildViewById(rootView, id);
      if (iconAddTags == null) {
        break missingId;
      }

      id = R.id.iconBreakdownByType;
      ImageView iconBreakdownByType = ViewBindings.findChildViewById(rootView, id);
      if (iconBreakdownByType == null) {
        break missingId;
      }

      id = R.id.iconCollectionStatistics;
      ImageView iconCollectionStatistics = ViewBindings.findChildViewById(rootView, id);
      if (iconCollectionStatistics == null) {
        break missingId;
      }

      id = R.id.iconCreateDecks;
      ImageView iconCreateDecks = ViewBindings.findChildViewById(rootView, id);
      if (iconCreateDecks == null) {
        break missingId;
      }

      id = R.id.iconSetCompletion;
      ImageView iconSetCompletion = ViewBindings.findChildViewById(rootView, id);
      if (iconSetCompletion == null) {
        break missingId;
      }

      id = R.id.iconTotalCollection;
      ImageView iconTotalCollection = ViewBindings.findChildViewById(rootView, id);
      if (iconTotalCollection == null) {
        break missingId;
      }

      id = R.id.iconUpgradeStats;
      ImageView iconUpgradeStats = ViewBindings.findChildViewById(rootView, id);
      if (iconUpgradeStats == null) {
        break missingId;
      }

      // The numbered image views are checked in the order 11, 13, 7, 9, which is declaration order
      // rather than numeric order. So if both imageView11 and imageView7 are absent, imageView11
      // is the one reported.
      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.subscriptionPeriodText;
      TextView subscriptionPeriodText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPeriodText == null) {
        break missingId;
      }

      id = R.id.subscriptionPriceText;
      TextView subscriptionPriceText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPriceText == null) {
        break missingId;
      }

      id = R.id.subscriptionSaveText;
      TextView subscriptionSaveText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSaveText == null) {
        break missingId;
      }

      id = R.id.titleKnight;
      TextView titleKnight = ViewBindings.findChildViewById(rootView, id);
      if (titleKnight == null) {
        break missingId;
      }

      // The only Button lookup. Its id uses the underscore form upgrade_btn2, unlike the
      // camel-case ids around it, so renaming the view in the layout means changing this R.id
      // reference too.
      id = R.id.upgrade_btn2;
      Button upgradeBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBtn2 == null) {
        break missingId;
      }

      id = R.id.upgradeTotalCollectionText;
      TextView upgradeTotalCollectionText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTotalCollectionText == null) {
        break missingId;
      }

      id = R.id.upgradeTotalValue;
      TextView upgradeTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTotalValue == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null, so every constructor argument
      // satisfies its NonNull annotation.
      return new UpgradeView2Binding((ConstraintLayout) rootView, UpgradeBreakdownText,
          UpgradeSetCompletionText, addCardsText, addTagsText, collectionStatisticsText,
          createDecksText, featuresLayout, iconAddCards, iconAddTags, iconBreakdownByType,
          iconCollectionStatistics, iconCreateDecks, iconSetCompletion, iconTotalCollection,
          iconUpgradeStats, imageView11, imageView13, imageView7, imageView9, subscriptionPeriodText,
          subscriptionPriceText, subscriptionSaveText, titleKnight, upgradeBtn2,
          upgradeTotalCollectionText, upgradeTotalValue);
    }
    // id still holds the failing lookup's id, for example R.id.createDecksText in the case above.
    // getResourceName expands it to its package:id/createDecksText name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch only resource or cast errors will not
    // catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
