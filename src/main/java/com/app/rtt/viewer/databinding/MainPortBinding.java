/*
 * Holds typed references to the views of the main_port layout so that callers can reach each
 * widget without repeating id lookups. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated tree to bind. Both paths end in bind, which finds
 * every required view by its resource id, stops at the first one that is absent, and otherwise
 * passes all of them to the private constructor. The app bar subtree is wrapped in its own
 * AppBarBinding rather than exposed as a bare view. Once an instance is built it does not change,
 * and a failed lookup surfaces as a NullPointerException naming the missing id rather than as a
 * half-filled binding.
 */
package com.app.rtt.viewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.rtt.Geofences.CustomPaintingSurface;
import com.app.rtt.viewer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import eightbitlab.com.blurview.BlurView;

/**
 * Every public field is final and is set once by the private constructor. Only bind calls that
 * constructor, and only after all lookups have succeeded, so each field can be relied on to be
 * non-null for the life of the binding. Adding a view means adding a field, a constructor
 * parameter and assignment, and a lookup step in bind. The constructor call in bind is positional,
 * so its argument order must match the parameter list.
 */
public final class MainPortBinding implements ViewBinding {
  /**
   * The top view of the inflated tree, returned by getRoot. It is private, so outside code reaches
   * it through getRoot or through the public root field, and both refer to the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding that bind builds with AppBarBinding.bind from the view whose id is app_bar.
   * The app bar's own children are reached through this object, not through fields of this class.
   */
  @NonNull
  public final AppBarBinding appBar;

  /**
   * A ConstraintLayout Barrier is a helper whose position comes from the views it references. It
   * is still looked up and required like any visible widget, so removing it from the layout makes
   * bind fail.
   */
  @NonNull
  public final Barrier barrierNext;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout btnChangeMap;

  @NonNull
  public final ImageButton btnDelFindMe;

  @NonNull
  public final ImageButton btnFindMe;

  @NonNull
  public final ImageButton btnGoToDevice;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPreviouse;

  @NonNull
  public final LinearLayout btnRotateMap;

  @NonNull
  public final FrameLayout chartLayout;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final LinearLayout deviceAlertButtons;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * en, es, et and ru each have a RelativeLayout, a MaterialCheckBox, a TextView and an icon
   * ImageView. Each of these sixteen fields is found through its own id, none through its set's
   * container.
   */
  @NonNull
  public final RelativeLayout en;

  @NonNull
  public final MaterialCheckBox enCheck;

  @NonNull
  public final TextView enText;

  @NonNull
  public final CardView errorCard;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RelativeLayout es;

  @NonNull
  public final MaterialCheckBox esCheck;

  @NonNull
  public final TextView esText;

  @NonNull
  public final RelativeLayout et;

  @NonNull
  public final MaterialCheckBox etCheck;

  @NonNull
  public final TextView etText;

  @NonNull
  public final FrameLayout helpFragment;

  @NonNull
  public final CoordinatorLayout hideBottomPanelsRoot;

  @NonNull
  public final CoordinatorLayout hidePanelsRoot;

  @NonNull
  public final CoordinatorLayout hideZonePanelsRoot;

  @NonNull
  public final ImageView iconEn;

  @NonNull
  public final ImageView iconEs;

  @NonNull
  public final ImageView iconEt;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView iconRu;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final RelativeLayout langLayout;

  @NonNull
  public final FloatingActionButton layerButton;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final CardView nodeviceCard;

  @NonNull
  public final Button nodeviceCloseButton;

  @NonNull
  public final CustomPaintingSurface paintingSurface;

  @NonNull
  public final ProgressBar progress;

  /**
   * The same object as rootView. bind casts the root view itself instead of searching for it by
   * id, because findChildViewById looks only below the root.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ImageView rotateMapImg;

  @NonNull
  public final RelativeLayout ru;

  @NonNull
  public final MaterialCheckBox ruCheck;

  @NonNull
  public final TextView ruText;

  @NonNull
  public final CardView speedCard;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CoordinatorLayout topPanelRoot;

  @NonNull
  public final MaterialCardView trackCard;

  @NonNull
  public final ConstraintLayout trackCardRoot;

  @NonNull
  public final MaterialButton trackDetailButton;

  @NonNull
  public final MaterialButton trackInfoButton;

  @NonNull
  public final MaterialButton trackLoadedButton;

  @NonNull
  public final ConstraintLayout trackOptionsLayout;

  @NonNull
  public final Button trackerButton;

  @NonNull
  public final FrameLayout viewerMapview;

  @NonNull
  public final LinearLayout warningLayout;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final ConstraintLayout zoomLayout;

  @NonNull
  public final ZoomControls zoomcontrols;

  /**
   * Stores each view it is given without checking it. The null checks happen in bind, its only
   * caller, so every argument has already been found.
   */
  private MainPortBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull Barrier barrierNext, @NonNull BlurView blurView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull LinearLayout btnChangeMap,
      @NonNull ImageButton btnDelFindMe, @NonNull ImageButton btnFindMe,
      @NonNull ImageButton btnGoToDevice, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPreviouse, @NonNull LinearLayout btnRotateMap,
      @NonNull FrameLayout chartLayout, @NonNull ConstraintLayout constraintRoot,
      @NonNull LinearLayout deviceAlertButtons, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout en, @NonNull MaterialCheckBox enCheck, @NonNull TextView enText,
      @NonNull CardView errorCard, @NonNull TextView errorMessage, @NonNull RelativeLayout es,
      @NonNull MaterialCheckBox esCheck, @NonNull TextView esText, @NonNull RelativeLayout et,
      @NonNull MaterialCheckBox etCheck, @NonNull TextView etText,
      @NonNull FrameLayout helpFragment, @NonNull CoordinatorLayout hideBottomPanelsRoot,
      @NonNull CoordinatorLayout hidePanelsRoot, @NonNull CoordinatorLayout hideZonePanelsRoot,
      @NonNull ImageView iconEn, @NonNull ImageView iconEs, @NonNull ImageView iconEt,
      @NonNull ImageView iconImage, @NonNull ImageView iconRu, @NonNull ImageView imageClose,
      @NonNull ImageView imageError, @NonNull RelativeLayout langLayout,
      @NonNull FloatingActionButton layerButton, @NonNull NavigationView navView,
      @NonNull CardView nodeviceCard, @NonNull Button nodeviceCloseButton,
      @NonNull CustomPaintingSurface paintingSurface, @NonNull ProgressBar progress,
      @NonNull CoordinatorLayout root, @NonNull ImageView rotateMapImg, @NonNull RelativeLayout ru,
      @NonNull MaterialCheckBox ruCheck, @NonNull TextView ruText, @NonNull CardView speedCard,
      @NonNull TextView textDistance, @NonNull TextView title, @NonNull TextView titleText,
      @NonNull CoordinatorLayout topPanelRoot, @NonNull MaterialCardView trackCard,
      @NonNull ConstraintLayout trackCardRoot, @NonNull MaterialButton trackDetailButton,
      @NonNull MaterialButton trackInfoButton, @NonNull MaterialButton trackLoadedButton,
      @NonNull ConstraintLayout trackOptionsLayout, @NonNull Button trackerButton,
      @NonNull FrameLayout viewerMapview, @NonNull LinearLayout warningLayout,
      @NonNull TextView warningText, @NonNull ConstraintLayout zoomLayout,
      @NonNull ZoomControls zoomcontrols) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.barrierNext = barrierNext;
    this.blurView = blurView;
    this.bottomNavigation = bottomNavigation;
    this.btnChangeMap = btnChangeMap;
    this.btnDelFindMe = btnDelFindMe;
    this.btnFindMe = btnFindMe;
    this.btnGoToDevice = btnGoToDevice;
    this.btnNext = btnNext;
    this.btnPreviouse = btnPreviouse;
    this.btnRotateMap = btnRotateMap;
    this.chartLayout = chartLayout;
    this.constraintRoot = constraintRoot;
    this.deviceAlertButtons = deviceAlertButtons;
    this.drawerLayout = drawerLayout;
    this.en = en;
    this.enCheck = enCheck;
    this.enText = enText;
    this.errorCard = errorCard;
    this.errorMessage = errorMessage;
    this.es = es;
    this.esCheck = esCheck;
    this.esText = esText;
    this.et = et;
    this.etCheck = etCheck;
    this.etText = etText;
    this.helpFragment = helpFragment;
    this.hideBottomPanelsRoot = hideBottomPanelsRoot;
    this.hidePanelsRoot = hidePanelsRoot;
    this.hideZonePanelsRoot = hideZonePanelsRoot;
    this.iconEn = iconEn;
    this.iconEs = iconEs;
    this.iconEt = iconEt;
    this.iconImage = iconImage;
    this.iconRu = iconRu;
    this.imageClose = imageClose;
    this.imageError = imageError;
    this.langLayout = langLayout;
    this.layerButton = layerButton;
    this.navView = navView;
    this.nodeviceCard = nodeviceCard;
    this.nodeviceCloseButton = nodeviceCloseButton;
    this.paintingSurface = paintingSurface;
    this.progress = progress;
    this.root = root;
    this.rotateMapImg = rotateMapImg;
    this.ru = ru;
    this.ruCheck = ruCheck;
    this.ruText = ruText;
    this.speedCard = speedCard;
    this.textDistance = textDistance;
    this.title = title;
    this.titleText = titleText;
    this.topPanelRoot = topPanelRoot;
    this.trackCard = trackCard;
    this.trackCardRoot = trackCardRoot;
    this.trackDetailButton = trackDetailButton;
    this.trackInfoButton = trackInfoButton;
    this.trackLoadedButton = trackLoadedButton;
    this.trackOptionsLayout = trackOptionsLayout;
    this.trackerButton = trackerButton;
    this.viewerMapview = viewerMapview;
    this.warningLayout = warningLayout;
    this.warningText = warningText;
    this.zoomLayout = zoomLayout;
    this.zoomcontrols = zoomcontrols;
  }

  /**
   * Satisfies ViewBinding. The return type is narrowed to CoordinatorLayout, which Java allows as
   * a covariant override, so callers get the concrete type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. LayoutInflater then has no container to build
   * layout params from, so the layout_ attributes on the XML root are not turned into params. The
   * caller places getRoot into a container itself.
   */
  @NonNull
  public static MainPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * False is always passed to LayoutInflater, so the parent, when given, is used only to generate
   * layout params for the inflated root. The view is then added by hand when attachToParent is
   * true. This keeps the value handed to bind equal to the layout's own top view; with
   * attachToRoot set, LayoutInflater would return the parent instead.
   */
  @NonNull
  public static MainPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_port, parent, false);
    if (attachToParent) {
      // addView uses the layout params generated from parent during inflation, so the root keeps
      // its XML layout_ attributes.
      parent.addView(root);
    }
    // bind runs after the view is added, but its lookups search only below this root, never among
    // the parent's other children.
    return bind(root);
  }

  /**
   * Looks up every required view in a fixed order and either returns a complete binding or throws.
   * rootView must be the top view of a main_port tree and must be a CoordinatorLayout, because it
   * is cast. Example: if the tree held every view from app_bar through drawer_layout but none with
   * id en, the fifteen lookups before en succeed and the en lookup returns null. The exception
   * then names en's resource, and the views already found are discarded.
   */
  @NonNull
  public static MainPortBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labelled block so that,
    // after a break, the code below still knows which id failed.
    int id;
    // A labelled block gives every failed lookup a single exit. Each break jumps straight to the
    // error report after the block, so there is no separate throw per view.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById walks the root's direct children and calls findViewById on each in turn,
      // so it never returns rootView itself. If an id occurs more than once, the first match in
      // child order is taken.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar is bound into its own AppBarBinding as soon as its view is found. Its nested
      // views are therefore resolved from the app_bar view rather than from the whole tree.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.barrier_next;
      // The generic lookup returns whatever type the variable declares, through an unchecked cast.
      // A view of another class under this id therefore fails here with a ClassCastException, not
      // with the missing-id message.
      Barrier barrierNext = ViewBindings.findChildViewById(rootView, id);
      if (barrierNext == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_change_map;
      LinearLayout btnChangeMap = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeMap == null) {
        break missingId;
      }

      id = R.id.btn_del_find_me;
      ImageButton btnDelFindMe = ViewBindings.findChildViewById(rootView, id);
      if (btnDelFindMe == null) {
        break missingId;
      }

      id = R.id.btn_find_me;
      ImageButton btnFindMe = ViewBindings.findChildViewById(rootView, id);
      if (btnFindMe == null) {
        break missingId;
      }

      id = R.id.btn_go_to_device;
      ImageButton btnGoToDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToDevice == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previouse;
      ImageButton btnPreviouse = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviouse == null) {
        break missingId;
      }

      id = R.id.btn_rotate_map;
      LinearLayout btnRotateMap = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateMap == null) {
        break missingId;
      }

      id = R.id.chart_layout;
      FrameLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.constraint_root;
      ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintRoot == null) {
        break missingId;
      }

      id = R.id.device_alert_buttons;
      LinearLayout deviceAlertButtons = ViewBindings.findChildViewById(rootView, id);
      if (deviceAlertButtons == null) {
        break missingId;
      }

      // drawer_layout is found below the CoordinatorLayout root, not as the root itself, so in
      // this layout the drawer is a descendant of root.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      // Each view of the en, es, et and ru sets is required on its own. Removing any one of them
      // makes bind fail even when the rest of its set is present.
      id = R.id.en;
      RelativeLayout en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      id = R.id.en_check;
      MaterialCheckBox enCheck = ViewBindings.findChildViewById(rootView, id);
      if (enCheck == null) {
        break missingId;
      }

      id = R.id.en_text;
      TextView enText = ViewBindings.findChildViewById(rootView, id);
      if (enText == null) {
        break missingId;
      }

      id = R.id.error_card;
      CardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.es;
      RelativeLayout es = ViewBindings.findChildViewById(rootView, id);
      if (es == null) {
        break missingId;
      }

      id = R.id.es_check;
      MaterialCheckBox esCheck = ViewBindings.findChildViewById(rootView, id);
      if (esCheck == null) {
        break missingId;
      }

      id = R.id.es_text;
      TextView esText = ViewBindings.findChildViewById(rootView, id);
      if (esText == null) {
        break missingId;
      }

      id = R.id.et;
      RelativeLayout et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.et_check;
      MaterialCheckBox etCheck = ViewBindings.findChildViewById(rootView, id);
      if (etCheck == null) {
        break missingId;
      }

      id = R.id.et_text;
      TextView etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.help_fragment;
      FrameLayout helpFragment = ViewBindings.findChildViewById(rootView, id);
      if (helpFragment == null) {
        break missingId;
      }

      id = R.id.hide_bottom_panels_root;
      CoordinatorLayout hideBottomPanelsRoot = ViewBindings.findChildViewById(rootView, id);
      if (hideBottomPanelsRoot == null) {
        break missingId;
      }

      id = R.id.hide_panels_root;
      CoordinatorLayout hidePanelsRoot = ViewBindings.findChildViewById(rootView, id);
      if (hidePanelsRoot == null) {
        break missingId;
      }

      id = R.id.hide_zone_panels_root;
      CoordinatorLayout hideZonePanelsRoot = ViewBindings.findChildViewById(rootView, id);
      if (hideZonePanelsRoot == null) {
        break missingId;
      }

      id = R.id.icon_en;
      ImageView iconEn = ViewBindings.findChildViewById(rootView, id);
      if (iconEn == null) {
        break missingId;
      }

      id = R.id.icon_es;
      ImageView iconEs = ViewBindings.findChildViewById(rootView, id);
      if (iconEs == null) {
        break missingId;
      }

      id = R.id.icon_et;
      ImageView iconEt = ViewBindings.findChildViewById(rootView, id);
      if (iconEt == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.icon_ru;
      ImageView iconRu = ViewBindings.findChildViewById(rootView, id);
      if (iconRu == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_error;
      ImageView imageError = ViewBindings.findChildViewById(rootView, id);
      if (imageError == null) {
        break missingId;
      }

      id = R.id.lang_layout;
      RelativeLayout langLayout = ViewBindings.findChildViewById(rootView, id);
      if (langLayout == null) {
        break missingId;
      }

      id = R.id.layer_button;
      FloatingActionButton layerButton = ViewBindings.findChildViewById(rootView, id);
      if (layerButton == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nodevice_card;
      CardView nodeviceCard = ViewBindings.findChildViewById(rootView, id);
      if (nodeviceCard == null) {
        break missingId;
      }

      id = R.id.nodevice_close_button;
      Button nodeviceCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (nodeviceCloseButton == null) {
        break missingId;
      }

      // The Geofences CustomPaintingSurface is matched by id like any framework widget. The layout
      // element must be that class or a subclass for the assignment to succeed.
      id = R.id.paintingSurface;
      CustomPaintingSurface paintingSurface = ViewBindings.findChildViewById(rootView, id);
      if (paintingSurface == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is not looked up, since findChildViewById cannot return it; it is cast directly,
      // and a root of another type throws ClassCastException here. Its place in the sequence
      // follows the alphabetical order the lookups keep and has no effect on the result.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.rotate_map_img;
      ImageView rotateMapImg = ViewBindings.findChildViewById(rootView, id);
      if (rotateMapImg == null) {
        break missingId;
      }

      id = R.id.ru;
      RelativeLayout ru = ViewBindings.findChildViewById(rootView, id);
      if (ru == null) {
        break missingId;
      }

      id = R.id.ru_check;
      MaterialCheckBox ruCheck = ViewBindings.findChildViewById(rootView, id);
      if (ruCheck == null) {
        break missingId;
      }

      id = R.id.ru_text;
      TextView ruText = ViewBindings.findChildViewById(rootView, id);
      if (ruText == null) {
        break missingId;
      }

      id = R.id.speed_card;
      CardView speedCard = ViewBindings.findChildViewById(rootView, id);
      if (speedCard == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_panel_root;
      CoordinatorLayout topPanelRoot = ViewBindings.findChildViewById(rootView, id);
      if (topPanelRoot == null) {
        break missingId;
      }

      // track_card is a MaterialCardView, while error_card, nodevice_card and speed_card are plain
      // CardView. Changing an element between these classes in the layout requires changing the
      // matching field, parameter and local type.
      id = R.id.track_card;
      MaterialCardView trackCard = ViewBindings.findChildViewById(rootView, id);
      if (trackCard == null) {
        break missingId;
      }

      id = R.id.track_card_root;
      ConstraintLayout trackCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (trackCardRoot == null) {
        break missingId;
      }

      id = R.id.track_detail_button;
      MaterialButton trackDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (trackDetailButton == null) {
        break missingId;
      }

      id = R.id.track_info_button;
      MaterialButton trackInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoButton == null) {
        break missingId;
      }

      id = R.id.track_loaded_button;
      MaterialButton trackLoadedButton = ViewBindings.findChildViewById(rootView, id);
      if (trackLoadedButton == null) {
        break missingId;
      }

      id = R.id.track_options_layout;
      ConstraintLayout trackOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackOptionsLayout == null) {
        break missingId;
      }

      // tracker_button and nodevice_close_button are plain Button, unlike the three MaterialButton
      // track buttons above. The declared type only has to be a class that the inflated view is an
      // instance of.
      id = R.id.tracker_button;
      Button trackerButton = ViewBindings.findChildViewById(rootView, id);
      if (trackerButton == null) {
        break missingId;
      }

      id = R.id.viewer_mapview;
      FrameLayout viewerMapview = ViewBindings.findChildViewById(rootView, id);
      if (viewerMapview == null) {
        break missingId;
      }

      id = R.id.warning_layout;
      LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // zoom_layout and zoomcontrols are both searched from rootView. zoomcontrols is not looked
      // up inside zoomLayout, so this lookup does not depend on one being nested in the other.
      id = R.id.zoom_layout;
      ConstraintLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      id = R.id.zoomcontrols;
      ZoomControls zoomcontrols = ViewBindings.findChildViewById(rootView, id);
      if (zoomcontrols == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view. rootView is cast a second time
      // for the private rootView field, yielding the same reference as root.
      return new MainPortBinding((CoordinatorLayout) rootView, binding_appBar, barrierNext,
          blurView, bottomNavigation, btnChangeMap, btnDelFindMe, btnFindMe, btnGoToDevice,
          btnNext, btnPreviouse, btnRotateMap, chartLayout, constraintRoot, deviceAlertButtons,
          drawerLayout, en, enCheck, enText, errorCard, errorMessage, es, esCheck, esText, et,
          etCheck, etText, helpFragment, hideBottomPanelsRoot, hidePanelsRoot, hideZonePanelsRoot,
          iconEn, iconEs, iconEt, iconImage, iconRu, imageClose, imageError, langLayout, layerButton,
          navView, nodeviceCard, nodeviceCloseButton, paintingSurface, progress, root, rotateMapImg,
          ru, ruCheck, ruText, speedCard, textDistance, title, titleText, topPanelRoot, trackCard,
          trackCardRoot, trackDetailButton, trackInfoButton, trackLoadedButton, trackOptionsLayout,
          trackerButton, viewerMapview, warningLayout, warningText, zoomLayout, zoomcontrols);
    }
    // getResourceName turns the integer id into its full resource name, in the form
    // package:type/entry. The message therefore names the view as written in the layout rather
    // than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and of both
    // inflate overloads never receive a binding with absent views. Only the first missing id in
    // lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
