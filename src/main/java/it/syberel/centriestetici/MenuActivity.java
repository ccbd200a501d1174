/*
 * Builds and drives a hierarchical navigation menu, keeping all menu state in the shared
 * App.appConfig object instead of in fields of the activity. refreshMenu reads the current level
 * from topMenuItems and draws it either as a circular menu of floating buttons or as a
 * BoomMenuButton whose builders come from addMenuButton. A tap leads to openMenuItem, which either
 * makes the item's children the new level and calls refreshMenu again, or picks a target by the
 * item's type and starts an activity, an outside app or a dialog. onResume shows and reopens
 * whichever menu is current, using the loaded flag, tabPosition and menuLayout values the other
 * methods set. The content view must contain the bmb view, and circle_menu when the circle menu is
 * enabled, before refreshMenu runs.
 */
package it.syberel.centriestetici;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nightonke.boommenu.BoomMenuButton;

import com.nightonke.boommenu.BoomButtons.BoomButtonWithTextBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.Util;

import app.detail.App;
import app.detail.AppData;
import app.detail.AppUtils;
import app.detail.CancelButtonListener;
import app.detail.DialogShowListener;
import app.detail.FidelityLoader;
import app.detail.HamButtonListener;
import app.detail.InfoItem;
import app.detail.MenuItem;
import app.detail.OrderedItem;
import app.detail.Section;
import app.detail.SectionItem;
import app.detail.SettingsButtonListener;
import app.detail.TextButtonListener;

import it.syberel.centriestetici.cardslider.CardSliderActivity;
import it.syberel.lartedelbarbiere.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as FidelityLoader.Host so openMenuItem can hand itself to a background FidelityLoader, and
 * registers itself in onCreate as the AppData.Controller whose setOpen sets the shared loaded
 * flag.
 */
public class MenuActivity extends AppCompatActivity implements FidelityLoader.Host, AppData.Controller {

    /**
     * Appends one button builder for topMenuItems[idx] to the shared BoomMenuButton; builders are
     * placed in the order they are added, so refreshMenu calls this with idx counting up from 0.
     * buttons chooses between a wide Ham row with a subtitle and a round button with the title
     * inside it.
     */
    public final void addMenuButton(int idx, final ButtonEnum buttons) {

        // Indexes above 8 are ignored, so at most nine buttons (0 to 8) are ever added, matching
        // the largest layouts refreshMenu picks. idx must also be below topMenuItems.size();
        // refreshMenu keeps it there by looping only up to the chosen layout's piece count.
        if (idx > 8)
            return;

        final MenuItem menuItem = App.appConfig.topMenuItems.get(idx);

        // The background comes from the item's color and alpha with #555555 as fallback; text and
        // icon tint always use full alpha (FF) over iconColor, falling back to white.
        final int color = AppUtils.parseColorWithAlpha(menuItem.color, menuItem.alpha, "#555555");
        final int colorText = AppUtils.parseColorWithAlpha(menuItem.iconColor, "FF", "#FFFFFF");

        // get the icon
        Drawable icon = null;
        // Icons are found by name among the drawable resources; getIdentifier returns 0 for an
        // unknown name, so icon stays null and the button is built without an image.
        final int resourceId = getResources().getIdentifier(menuItem.iconName, "drawable", getPackageName());
        if(resourceId > 0) {
            icon = getResources().getDrawable(resourceId);
            DrawableCompat.setTint(icon, colorText);
        }

        BoomMenuButton boomMenuButton = App.appConfig.boomMenuButton;

        BoomButtonWithTextBuilder piece;

        if(buttons == ButtonEnum.Ham) {

            piece = new HamButton.Builder();
            piece.normalImageDrawable(icon);
            // The image is a 32 dp square inset 14 dp from the button's left and top edges.
            piece.imageRect(new Rect(Util.dp2px(14), Util.dp2px(14), Util.dp2px(46), Util.dp2px(46)));
            piece.normalText(menuItem.title);
            piece.normalTextColor(colorText);
            // aggiorna anche il bottone già creato, se presente
            ((HamButton.Builder) piece).subNormalTextColor(colorText);
            piece.textSize(16);
            // The item's label becomes the second line of the Ham row, below the title.
            String label = menuItem.label;
            ((HamButton.Builder) piece).subNormalText(label);
            piece.normalColor(color);
            piece.highlightedColor(App.appConfig.accentColor);
            // Pressed buttons take the app-wide accent color; the listener is given this activity,
            // the resolved background color and the item itself.
            piece.listener(new HamButtonListener(this, color, menuItem));

        }
        else {

            piece = new TextInsideCircleButton.Builder();
            piece.normalImageDrawable(icon);
            // In round buttons the image box is 32 dp wide and 56 dp tall, starting 24 dp from the
            // left, inside a button of 40 dp radius.
            piece.imageRect(new Rect(Util.dp2px(24), Util.dp2px(0), Util.dp2px(56), Util.dp2px(56)));
            piece.normalText(menuItem.title);
            piece.normalTextColor(colorText);
            piece.textSize(10);
            ((TextInsideCircleButton.Builder) piece).buttonRadius(Util.dp2px(40));
            piece.normalColor(color);
            piece.highlightedColor(App.appConfig.accentColor);
            piece.listener(new TextButtonListener(this, color, menuItem));

        }
        // Builders pile up on the shared button until refreshMenu calls clearBuilders, so calling
        // this twice for one index would add a second button for the same item.
        boomMenuButton.addBuilder(piece);
    }

    /*
     * Refresh del menu con i parametri ottenuti dall'app
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void refreshMenu() {

        // Rebuilds the menu for the level held in topMenuItems. The first item of the sorted list
        // decides the style of the whole level: layout 2 with the circle menu enabled gives the
        // circular menu, anything else the BoomMenuButton. Along the way it rewrites
        // parentMenuItems, menuLayout and tabPosition, and records scrollOffset once, values that
        // onResume and openMenuItem read or change.
        ButtonPlaceAlignmentEnum buttonPosition = ButtonPlaceAlignmentEnum.Center;
        // Defaults kept when the first item's codes match no case below: Center alignment and Ham
        // buttons.
        ButtonEnum buttons = ButtonEnum.Ham;

        // With no level in memory, the list is taken from the "menu" extra of the launching
        // intent, the extra openMenuItem puts on pendingIntent; an empty or absent extra leaves
        // the level empty and both menus are hidden at the end.
        if(App.appConfig.topMenuItems==null || App.appConfig.topMenuItems.isEmpty()) {
            // ottiene i dati della lista
            ArrayList<MenuItem> tempItems = (ArrayList<MenuItem>) getIntent().getSerializableExtra("menu");
            if (tempItems!=null && !tempItems.isEmpty())
                App.appConfig.topMenuItems = tempItems;
        }

        // Sorting by MenuItem.BY_ORDER fixes both the order of the circle's buttons and the
        // indexes passed to addMenuButton.
        if (App.appConfig.topMenuItems!=null && !App.appConfig.topMenuItems.isEmpty())
            Collections.sort(App.appConfig.topMenuItems, MenuItem.BY_ORDER);

        // inizializza la boomMenu
        App.appConfig.boomMenuButton = null;
        // The views are looked up again on every call and stored in App.appConfig, so onResume and
        // later calls act on this activity's views rather than those of an activity created
        // earlier.
        App.appConfig.boomMenuButton = (BoomMenuButton) findViewById(R.id.bmb);
        // Clearing first stops buttons of the previous level from staying next to the new ones.
        App.appConfig.boomMenuButton.clearBuilders();
        if(App.circleMenuEnabled) {
            App.appConfig.circleMenuView = null;
            App.appConfig.circleMenuView = (CircleMenuView) findViewById(R.id.circle_menu);
        }

        if (App.appConfig.topMenuItems!=null && !App.appConfig.topMenuItems.isEmpty()) {
            // The first item stands for the whole level: its layout, alignmentCode and offset
            // style every button, and its parentId is used to find the level above.
            MenuItem currentProgram = App.appConfig.topMenuItems.get(0);
            App.appConfig.menuLayout = currentProgram.layout;
            // parentMenuItems is rebuilt from scratch on each refresh.
            App.appConfig.parentMenuItems.clear();

            // carica in lista tutto cip che serve per arrivare al menu superiore
            ArrayList<MenuItem> auxItemList = new ArrayList<>();
            // menuItems is the full item list; items are matched by code, and the current item is
            // never taken as its own parent.
            ArrayList<MenuItem> allItems = App.appConfig.menuItems;
            if (allItems != null && !allItems.isEmpty()) {
                // cerca il menu padre, poi aggiunge gli elementi del suo stesso livello
                MenuItem parentItem = null;
                for (MenuItem item : allItems) {
                    // The parent is the first item whose code equals the current item's parentId.
                    if (item.code != currentProgram.code && currentProgram.parentId == item.code) {
                        parentItem = item;
                        break;
                    }
                }
                if (parentItem != null) {
                    auxItemList.add(parentItem);
                    for (MenuItem item : allItems) {
                        // After the parent come its siblings, the items sharing its parentId.
                        // Example: the current item has parentId 5, and items 5, 6 and 7 all have
                        // parentId 0; the list becomes [5, 6, 7].
                        if (item.code != currentProgram.code && parentItem.code != item.code && parentItem.parentId == item.parentId)
                            auxItemList.add(item);
                    }
                }
            }
            // The level above is published through parentMenuItems; the next line sets index to 1
            // when it is non-empty and 0 at the top level, and index then drives tabPosition, the
            // boom button's visibility and its color.
            App.appConfig.parentMenuItems.addAll(auxItemList);

            // 1 se trova il menu padre
            int index = App.appConfig.parentMenuItems.size() > 0 ? 1 : 0;


            // The circular menu is used only when enabled app-wide and the level asks for layout
            // 2; every other case falls through to the BoomMenuButton branch.
            if(App.circleMenuEnabled && currentProgram.layout==2) {

                //////////////////////////////////
                /////// MENU CIRCOLARE //////////
                /////////////////////////////////

                if(App.appConfig.titleImageShown) {
                    // The background image shown by openMenuItem is hidden once, and the flag is
                    // cleared so later refreshes skip this.
                    App.appConfig.titleImageShown = false;
                    ImageView imageBG = (ImageView) findViewById(R.id.myImage);
                    imageBG.setVisibility(View.GONE);
                }

                float densidad = getResources().getDisplayMetrics().density;

                float factor = 1;
                // factor shrinks the room kept for the buttons as the level grows: up to 6 items
                // 1, 7 items 0.9, 8 items 0.8, 9 items 0.65, more than 9 items 0.5.
                if(App.appConfig.topMenuItems.size() <= 6)
                    factor = 1;
                else if(App.appConfig.topMenuItems.size() <= 7)
                    factor = 0.9f;
                else if(App.appConfig.topMenuItems.size() <= 8)
                    factor = 0.8f;
                else if(App.appConfig.topMenuItems.size() <= 9)
                    factor = 0.65f;
                else
                    factor = 0.5f;

                Configuration configuration = getResources().getConfiguration();
                // distance is half the screen width in pixels minus 74 dp scaled by factor.
                // Example: a 360 dp wide screen at density 3 with 8 items gives 540 - 74 * 3 * 0.8
                // = 540 - 177.6 = 362.4 px.
                float distance = (configuration.screenWidthDp * densidad * 0.5f - (74 * densidad  * factor ));
                App.appConfig.circleMenuView.setDistance(distance);

                // despliega nuevo menu
                CircleMenuView roundMenu = App.appConfig.circleMenuView;
                // The loop below fills four parallel lists with one entry per item at the same
                // index: icon, background color, label color and title.
                List<MenuItem> topMenuItems = App.appConfig.topMenuItems;

                final ArrayList<Drawable> drawables = new ArrayList<>();
                final ArrayList<Integer> colors = new ArrayList<>();
                final ArrayList<Integer> colorT = new ArrayList<>();
                final ArrayList<String> titles = new ArrayList<>();
                String color;
                int iconcolor;

                for(int i=0; i<topMenuItems.size(); i++) {

                    MenuItem currentItem = topMenuItems.get(i);

                    color = currentItem.color;
                    // A "#RRGGBB" color gets the item's two-character alpha in front, so "#FF0000"
                    // with alpha "80" becomes "#80FF0000"; with a null or other-length alpha the
                    // color is kept as it is, and anything not seven characters long starting with
                    // "#" falls back to #555555.
                    if(color!=null && color.startsWith("#") && color.length()==7){
                        if(currentItem.alpha!=null && currentItem.alpha.length()==2)
                            color = "#" + currentItem.alpha + color.substring(1);
                    }
                    else
                        // The default color
                        color="#555555";

                    colors.add(Color.parseColor(color));
                    // Labels use textColor while icons use iconColor, both forced to full alpha
                    // with white as fallback.
                    colorT.add(AppUtils.parseColorWithAlpha(currentItem.textColor,"FF","#FFFFFF"));

                    iconcolor = AppUtils.parseColorWithAlpha(currentItem.iconColor, "FF", "#FFFFFF");

                    Drawable icon = null;
                    // As in addMenuButton, an unknown icon name adds a null entry, which still
                    // keeps the four lists aligned.
                    final int resourceId = roundMenu.getResources().getIdentifier(currentItem.iconName, "drawable", getPackageName());
                    if(resourceId > 0) {
                        icon = roundMenu.getResources().getDrawable(resourceId);
                        DrawableCompat.setTint(icon, iconcolor);
                    }
                    drawables.add(icon);
                    titles.add(currentItem.title);

                }


                // create rounded menu
                // remuevo los elementos anteriores

                for (int i = roundMenu.getChildCount() - 1; i >= 0; i--) {
                    // Children are walked from the last index down so removing one does not shift
                    // those not yet checked; only views tagged itemMenu, the ones created below,
                    // are removed, and any other child of the circle view stays.
                    View view = roundMenu.getChildAt(i);
                    if ("itemMenu".equals(view.getTag()))
                        roundMenu.removeView(view);
                }
                // The button and label lists are replaced, so the new level starts with empty
                // lists.
                roundMenu.buttons = new ArrayList<>();
                roundMenu.labels = new ArrayList<>();


                // All four lists hold one entry per item, so size equals the item count; the
                // minimum keeps every get(i) in bounds.
                int size = Math.min(Math.min(Math.min(drawables.size(), colors.size()), colorT.size()), titles.size());

                for (int i = 0; i < size; i += 1) {

                    FloatingActionButton item = new FloatingActionButton(this, null);
                    item.setImageDrawable(drawables.get(i));
                    item.setBackgroundTintList(ColorStateList.valueOf(colors.get(i)));
                    item.setClickable(true);
                    // Click and long-click handlers are inner classes of the circle view, each
                    // created with a null argument.
                    item.setOnClickListener(roundMenu.new ButtonClickListener(null));
                    item.setOnLongClickListener(roundMenu.new ButtonLongClickListener(null));
                    // Scale 0 draws the button with no size until its scale is changed; the label
                    // below starts the same way.
                    item.setScaleX(0);
                    item.setScaleY(0);

                    // The tag marks views made here so the removal loop above finds them on the
                    // next refresh.
                    item.setTag("itemMenu");
                    item.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    roundMenu.addView(item);
                    // Each button is added both as a child view and to roundMenu.buttons, with its
                    // label at the same index in roundMenu.labels.
                    roundMenu.buttons.add(item);

                    TextView label = new TextView(this);
                    label.setText(titles.get(i));
                    label.setTextColor(colorT.get(i));
                    label.setTextSize(11);
                    label.setScaleX(0);
                    label.setScaleY(0);
                    label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    label.setTag("itemMenu");
                    label.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    roundMenu.addView(label);
                    roundMenu.labels.add(label);
                }
                // fin: despliega nuevo menu

                App.appConfig.boomMenuButton.setVisibility(View.INVISIBLE);
                // Only one menu is shown at a time: the boom button is made INVISIBLE, keeping its
                // place in the layout, and the circle is shown.
                App.appConfig.circleMenuView.setVisibility(View.VISIBLE);

                // Senza menu padre si incrementa la posizione nelle tabs, altrimenti si riparte da 1
                if (index == 0)
                    ++App.appConfig.tabPosition;
                else
                    App.appConfig.tabPosition = 1;

                // Just above, tabPosition grows by one at the top level and restarts at 1 under a
                // parent; starting from 0, two top-level refreshes give 1 then 2. scrollOffset is
                // recorded only while it is 0, here from the circle's top margin, and the stored
                // value is then kept by both branches.
                if (App.appConfig.scrollOffset == 0) {
                    ConstraintLayout.LayoutParams cirParams = (ConstraintLayout.LayoutParams) App.appConfig.circleMenuView.getLayoutParams();
                    App.appConfig.scrollOffset = cirParams.topMargin;
                }

                // The newly added views have no size until a layout pass, so opening waits for
                // one; the listener removes itself first so the menu opens once per refresh, not
                // on every later layout pass.
                App.appConfig.circleMenuView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                App.appConfig.circleMenuView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);

                                App.appConfig.circleMenuView.open(true);
                            }
                        });


            }
            else {

                //////////////////////////////////
                /////// MENU NORMALE //////////
                /////////////////////////////////

                if(App.circleMenuEnabled) {
                    // In this branch the circle view, when it exists, is only made invisible, not
                    // emptied.
                    App.appConfig.circleMenuView.setVisibility(View.INVISIBLE);
                }

                // Il menu è visibile solo al primo livello o durante l'aggiornamento
                boolean mostraMenu = false;

                // The boom button is shown only at the top level while tabPosition is still 0 or
                // less, read before the increment below; so the first top-level refresh shows it
                // and leaves tabPosition at 1, while under a parent it stays hidden.
                if(index==0) {
                    if(App.appConfig.tabPosition<=0) {
                        mostraMenu = true;
                    }
                    else
                        mostraMenu = false;
                }
                else
                    mostraMenu = false;

                // refreshing overrides both rules and always shows the button.
                if(App.appConfig.refreshing)
                    mostraMenu = true;

                int visib = View.VISIBLE;
                if(!mostraMenu)
                    visib = View.INVISIBLE;

                // INVISIBLE keeps the button's place in the layout; onResume makes it VISIBLE
                // again once tabPosition is above 0.
                App.appConfig.boomMenuButton.setVisibility(visib);

                // Senza menu padre si incrementa la posizione nelle tabs, altrimenti si riparte da 1
                if (index == 0)
                    ++App.appConfig.tabPosition;
                else
                    App.appConfig.tabPosition = 1;

                // Layout 1 gives Ham rows; any other value, including 2 when the circle menu is
                // disabled, gives round text buttons.
                if (currentProgram.layout == 1) {
                    // Menu classico
                    buttons = ButtonEnum.Ham;
                } else {
                    buttons = ButtonEnum.TextInsideCircle;
                }

                // Codes 0 to 4 map to center, top, bottom center, bottom left and bottom right;
                // any other code keeps the Center default.
                switch (currentProgram.alignmentCode) {
                    case 0:
                        buttonPosition = ButtonPlaceAlignmentEnum.Center;
                        break;
                    case 1:
                        // Top
                        buttonPosition = ButtonPlaceAlignmentEnum.Top;
                        break;
                    case 2:
                        // in basso a centro
                        buttonPosition = ButtonPlaceAlignmentEnum.Bottom;
                        break;
                    case 3:
                        // in basso a sinistra
                        buttonPosition = ButtonPlaceAlignmentEnum.BL;
                        break;
                    case 4:
                        // in basso a destra
                        buttonPosition = ButtonPlaceAlignmentEnum.BR;
                        break;
                }

                float offset = currentProgram.offset;
                // The first bottom margin seen is stored as the base, so repeated refreshes add
                // the offset to the same base instead of stacking it.
                if (App.appConfig.scrollOffset == 0) {
                    App.appConfig.scrollOffset = App.appConfig.boomMenuButton.getButtonBottomMargin();
                }

                App.appConfig.boomMenuButton.setButtonPlaceAlignmentEnum(buttonPosition);



                // An offset of 0 leaves the current margin untouched. Otherwise offset is in dp,
                // and round buttons at the bottom center without the circle menu use a fixed 50
                // dp; with a base of 48 px at density 3 that gives 48 + 150 = 198 px.
                if(offset!=0) {
                    if(!App.circleMenuEnabled && currentProgram.layout==2 && currentProgram.alignmentCode==2)
                        offset = 50;
                    App.appConfig.boomMenuButton.setButtonBottomMargin(App.appConfig.scrollOffset + Util.dp2px(offset));
                }

                App.appConfig.boomMenuButton.setButtonEnum(buttons);
                App.appConfig.boomMenuButton.setAutoBoom(true);
                // At the top level the main button takes the app background color; below it takes
                // the selected item's color at full alpha with #555555 as fallback, so
                // selectedMenuItem must be set before a child level is refreshed, which
                // openMenuItem does first.
                if (index == 0) {
                    App.appConfig.boomMenuButton.setNormalColor(App.appConfig.backgroundColor);
                    App.appConfig.boomMenuButton.setHighlightedColor(App.appConfig.backgroundColor);
                } else {
                    App.appConfig.boomMenuButton.setNormalColor(AppUtils.parseColorWithAlpha(App.appConfig.selectedMenuItem.color, "FF", "#555555"));
                    App.appConfig.boomMenuButton.setHighlightedColor(AppUtils.parseColorWithAlpha(App.appConfig.selectedMenuItem.color, "FF", "#555555"));
                }

                App.appConfig.boomMenuButton.setOrderEnum(com.nightonke.boommenu.Animation.OrderEnum.DEFAULT);
                // With cancelable off, a tap outside the open buttons does not dismiss them.
                App.appConfig.boomMenuButton.setCancelable(false);

                // Layouts exist for one to nine items. Ham levels of seven to nine items still use
                // the six-row layout, and a larger level falls into default and hides the boom
                // button.
                switch (App.appConfig.topMenuItems.size()) {
                    default:
                        // numero di elementi non gestito
                        App.appConfig.boomMenuButton.setVisibility(View.GONE);

                        break;
                    case 1:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_1);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_1);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_1);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_1);
                        }
                        break;
                    case 2:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_2);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_2);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_2_1);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
                        }
                        break;
                    case 3:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_3);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_3);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_3_4);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_3_4);
                        }
                        break;
                    case 4:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_4);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_4);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
                        }
                        break;
                    case 5:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_5);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_5);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
                        }
                        break;
                    case 6:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_6);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_6);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_5);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_5);
                        }
                        break;
                    case 7:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_6);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_6);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                        }
                        break;
                    case 8:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_6);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_6);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_1);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_1);
                        }
                        break;
                    case 9:
                        if (buttons == ButtonEnum.Ham) {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.HAM_6);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.HAM_6);
                        } else {
                            App.appConfig.boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
                            App.appConfig.boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);
                        }
                        break;
                }

                // One builder is added per piece of the chosen layout, in index order; for Ham the
                // i <= 5 check stops at six rows, so items past the sixth get no button.
                for (int i = 0; i < App.appConfig.boomMenuButton.getPiecePlaceEnum().pieceNumber(); i++) {
                    if (buttons != ButtonEnum.Ham || i <= 5) {
                        addMenuButton(i, buttons);
                    }
                }



                }


            }
            else {

                // Nessuna voce di menu: nasconde i menu
                App.appConfig.boomMenuButton.setVisibility(View.GONE);
                // With no items at all, both menus are hidden with GONE.
                if(App.circleMenuEnabled) {
                    App.appConfig.circleMenuView.setVisibility(View.GONE);
                }

            }


    }

    /**
     * Handles a tap on menuItem, with color the color of the tapped button. Items with children
     * become the new level and the menu is redrawn; other items are dispatched by their type
     * string, and at most one intent is started at the end. Some types (pager, facebook, the
     * social apps, phone, applink, fidelity) start their target or task directly inside their
     * branch instead.
     */
    public void openMenuItem(int color, MenuItem menuItem) {

        // The selection is stored before refreshMenu runs, since a child level colors its main
        // button from it; a non-blank App.topic is subscribed to on every tap.
        App.appConfig.selectedMenuItem = menuItem;
        // Subscrive al topic per l'app
        if(App.topic!=null && !App.topic.trim().equals(""))
            (new AppUtils()).subscribeToTopic(App.topic);

        // loaded tells onResume to reopen the menu when this activity comes back.
        App.appConfig.loaded = true;

        // Cleared here so that only the unknown-type branch below can leave a pendingIntent for
        // this tap.
        App.appConfig.pendingIntent = null;


        ArrayList<MenuItem> childList = menuItem.childrenOf(App.appConfig.childMenuItems);

        // fidelitynew2 items skip this even when they have children, so they always reach the
        // fidelity branch.
        if(childList.size()>0 && !menuItem.type.equals("fidelitynew2")) {

            // carica la cartella successiva

            App.appConfig.topMenuItems.clear();
            // el tab mantiene el menuItem
            App.appConfig.topMenuItems.addAll(childList);

            // Only for appId 1, an item with a non-blank imageFile shows "<imageFile>.jpg" as
            // background, and titleImageShown lets the circle branch of refreshMenu hide it again.
            if(App.appConfig.appId == 1 && menuItem.imageFile != null && menuItem.imageFile.trim().length()>0) {
                // Imagen de fondo

                ImageView imageView = findViewById(R.id.myImage);

                String filename = menuItem.imageFile.trim() + ".jpg";
                AppUtils.loadSizedImage(this, imageView, filename, 0, 0);

                imageView.setVisibility(View.VISIBLE);
                App.appConfig.titleImageShown = true;
            }

            // refreshMenu now sees the children as topMenuItems and finds the level above from the
            // first child's parentId.
            refreshMenu();
        }


        else {

            // Apre la funzione associata al tipo della voce di menu
            Intent intent = null;

            // "altro" looks for sections of App.appConfig.services whose menuCode equals this
            // item's code.
            if ("altro".equals(menuItem.type)) {

                ArrayList<Section> services = App.appConfig.services;
                SectionItem sectionItem = null;
                int count = 0;
                // count stops at 2, so it only tells none, one or several matching sections;
                // sectionItem is set only by a matching section with exactly one child, and is
                // used below only when count is 1.
                for (Section section : services) {
                    if (section.menuCode != menuItem.code) {
                        continue;
                    }
                    if (section.children != null && section.children.size() > 0) {
                        if (section.children.size() == 1) {
                            sectionItem = section.children.get(0);
                        }
                    }
                    count++;
                    if (count > 1) {
                        break;
                    }
                }
                // With one section holding one item, a link starting with "http" or "www" opens
                // trimmed in WebActivity.
                if (count == 1 && sectionItem != null && (sectionItem.link != null && (sectionItem.link.startsWith("http") || sectionItem.link.startsWith("www")))) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("newUrl", sectionItem.link.trim());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (count == 1 && sectionItem != null && (sectionItem.link != null && sectionItem.link.startsWith("app:"))) {
                    // An "app:" link opens a page of MainActivity: "app:news" calls
                    // openMenuPage("news"), while "app:news:12" calls openMenuPageWithId("news",
                    // 12). The current level is saved as parentMenuItems and tabPosition is
                    // lowered by one first.
                    String[] linkParts = sectionItem.link.trim().split(":");

                    App.appConfig.parentMenuItems.clear();
                    App.appConfig.parentMenuItems.addAll(App.appConfig.topMenuItems);

                    App.appConfig.tabPosition--;


                    if (linkParts.length == 2) {
                        // Posiciona sulla sezione letta
                        App.openMenuPage(linkParts[1].trim());
                    } else {
                        // Posiciona sulla sezione letta e sull'elemento da visualizzare
                        App.openMenuPageWithId(linkParts[1].trim(), Integer.valueOf(linkParts[2]));
                    }


                    App.appConfig.fromCache = true;
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else if (count == 1 && sectionItem != null) {

                    // Any other single item opens its detail screen.
                    intent = new Intent(this, SectionItemDettaglio.class);
                    intent.putExtra("SectionItem", sectionItem);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else if (count > 0 && menuItem.value.equals("cardslider")) {

                    // Several sections, or one without a single child, open the card slider when
                    // the item's value is "cardslider" and the service list otherwise; with no
                    // matching section intent stays null and nothing opens.
                    intent = new Intent(this, CardSliderActivity.class);
                    intent.putExtra("title",menuItem.title);
                    intent.putExtra("codMen", menuItem.code);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                }

                else if (count > 0) {

                    // Lista de servicios

                    intent = new Intent(this, ServiziActivity.class);
                    intent.putExtra("codMen", menuItem.code);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                }

            }

            else if ("cardslider".equals(menuItem.type)) {

                // il carosello delle schede dei servizi di quel codice di menu
                Intent sliderIntent = new Intent(this, CardSliderActivity.class);
                // The cardslider type passes the same title and menu code as the slider case of
                // "altro".
                sliderIntent.putExtra("title",menuItem.title);
                sliderIntent.putExtra("codMen", menuItem.code);
                sliderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent = sliderIntent;

            }

            else if ("pager".equals(menuItem.type)) {

                // Only pager items whose category equals this item's code are passed on; with
                // none, nothing opens.
                ArrayList<OrderedItem> orderedItems = new ArrayList<>();

                for (OrderedItem item : App.appConfig.pagerItems) {

                    if (item.category == menuItem.code)
                        orderedItems.add(item);

                }

                if(orderedItems.size()>0) {

                    Intent pagerIntent = new Intent(this, PagerTabActivity.class);
                    pagerIntent.putExtra("pagerTitle", menuItem.title);
                    pagerIntent.putExtra("PagerItems", orderedItems);

                    // The new-task and clear-top flags are added only when appId is 1.
                    if(App.appConfig.appId==1){
                        pagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    // This branch starts its activity directly, so intent stays null and the
                    // launch at the end is skipped.
                    startActivity(pagerIntent);
                }

            }
            else if ("immagini".equals(menuItem.type)) {

                intent = new Intent(this, ImmaginiActivity.class);
                intent.putExtra("codMen", menuItem.code);
                // ordAsc is true only when value is exactly "1"; any other value, null included,
                // gives false.
                intent.putExtra("ordAsc", "1".equals(menuItem.value));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("video".equals(menuItem.type)) {

                intent = new Intent(this, VideoActivity.class);
                intent.putExtra("codMen", menuItem.code);
                intent.putExtra("ordAsc", "1".equals(menuItem.value));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("folding".equals(menuItem.type) || "scheduler".equals(menuItem.type)) {

                intent = new Intent(this, FoldingActivity.class);
                intent.putExtra("FoldingItems", App.appConfig.foldingItems);
                // value must be an integer string here; Integer.valueOf throws
                // NumberFormatException otherwise, and nothing in this method catches it.
                intent.putExtra("codiceFolding", Integer.valueOf(menuItem.value));
                // Both types share FoldingActivity and differ only in this flag, true for folding
                // and false for scheduler.
                intent.putExtra("manageExpiredEvent", "folding".equals(menuItem.type) ? true : false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("questionario".equals(menuItem.type)) {

                intent = new Intent(this, QuestionarioActivity.class);
                // argomenti false marks the plain questionnaire; unlike most branches this intent
                // gets no flags.
                intent.putExtra("cod", Integer.valueOf(menuItem.value));
                intent.putExtra("argomenti", false);

            } else if ("argomenti".equals(menuItem.type)) {


                // Notifications count as enabled unless a check says otherwise, so this stays true
                // if the reflective lookup below fails.
                boolean isNotification = true;

                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

                // From Android N the compat helper answers directly; older versions ask
                // AppOpsManager, with checkOpNoThrow and OP_POST_NOTIFICATION looked up by name
                // through reflection.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isNotification = notificationManagerCompat.areNotificationsEnabled();
                } else {
                    // verifica via reflection lo stato delle notifiche

                    AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = getApplicationInfo();


                    String pkg = getApplicationContext().getPackageName();

                    int uid = appInfo.uid;

                    Class appOpsClass = null;

                    try {
                        appOpsClass = Class.forName(AppOpsManager.class.getName());
                        Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

                        Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                        // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
                        int value = (Integer) opPostNotificationValue.get(Integer.class);

                        // Only MODE_ALLOWED counts as enabled.
                        isNotification = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                    } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                        // in caso di errore le notifiche si considerano abilitate
                    }
                }

                // With notifications on, the questionnaire opens with argomenti true; otherwise a
                // dialog is shown and intent stays null.
                if (isNotification) {

                    intent = new Intent(this, QuestionarioActivity.class);
                    intent.putExtra("cod", Integer.valueOf(menuItem.value));
                    intent.putExtra("argomenti", true);

                }
                else {

                    AlertDialog alert = AppUtils.buildTitledDialog(this,
                            getString(R.string.NotificationDisabled),
                            getString(R.string.EnableNotificationForFuncionality));
                    // Settings sits on the negative button and Cancel on the positive one.
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.Settings), new SettingsButtonListener(this));

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Cancel), new CancelButtonListener());

                    alert.setOnShowListener(new DialogShowListener(alert));

                    alert.show();

                }


            } else if ("miniapp".equals(menuItem.type)) {

                intent = new Intent(this, MiniappListActivity.class);
                intent.putExtra("MiniappItems", App.appConfig.miniAppItems);
                // codice must be an integer string, like every other Integer.valueOf on value in
                // this method.
                intent.putExtra("codice", Integer.valueOf(menuItem.value));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("facebook".equals(menuItem.type)) {


                // Opening the page is left to AppUtils; intent stays null.
                AppUtils.openFacebookPage(this, menuItem.value);

            } else if ("browser".equals(menuItem.type)) {

                String url = menuItem.value;
                Uri webpage = Uri.parse(url);
                // value is used as the whole URI of a view intent, with no flags.
                intent = new Intent(Intent.ACTION_VIEW, webpage);

            } else if ("email".equals(menuItem.type)) {

                intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: address; the recipient goes in EXTRA_EMAIL as
                // a one-element array.
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{menuItem.value});

                // When no installed app can take the intent, an alert is shown and intent is
                // cleared so the launch at the end is skipped.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    AppUtils.showAlert(this, getString(R.string.NoEmailClient), getString(R.string.SuggestEmailClient), true);
                    intent = null;
                }

            } else if ("instagram".equals(menuItem.type) || ("website".equals(menuItem.type) && menuItem.value.startsWith("https://instagram.com/"))) {

                String userName = menuItem.value;
                if (userName.startsWith("https://instagram.com/"))
                    userName = userName.substring(22, userName.length());

                Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Pinning the package makes startActivity throw ActivityNotFoundException when
                // that app is not installed; the catch then sets a WebActivity intent for the web
                // profile, which the launch at the end starts.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("newUrl", "http://instagram.com/" + userName);
                }

            } else if ("pinterest".equals(menuItem.type)) {

                Uri uri = Uri.parse("http://pinterest.com/" + menuItem.value);
                Intent likePinterest = new Intent(Intent.ACTION_VIEW, uri);

                // Same pattern as Instagram: the app is tried first, and the web page is the
                // fallback.
                likePinterest.setPackage("com.pinterest.android");

                try {
                    startActivity(likePinterest);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("newUrl", "http://pinterest.com/" + menuItem.value);
                }

            } else if ("twitter".equals(menuItem.type)) {

                Uri uri = Uri.parse("twitter://user?screen_name=" + menuItem.value);
                Intent likeTwitter = new Intent(Intent.ACTION_VIEW, uri);

                likeTwitter.setPackage("com.twitter.android");

                try {
                    startActivity(likeTwitter);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("newUrl", "http://twitter.com/" + menuItem.value);
                }

            } else if ("youtube".equals(menuItem.type)) {

                Uri uri = Uri.parse("vnd.youtube://user/" + menuItem.value);
                Intent likeYoutube = new Intent(Intent.ACTION_VIEW, uri);

                // Same app-first pattern, with a vnd.youtube user URI for the app and the web
                // address as fallback.
                likeYoutube.setPackage("com.google.android.youtube");

                try {
                    startActivity(likeYoutube);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("newUrl", "https://www.youtube.com/" + menuItem.value);
                }

            } else if ("prenotazioni".equals(menuItem.type) || "website".equals(menuItem.type) || "browsable".equals(menuItem.type)) {

                // All three types open value in WebActivity; browsable is true only for the
                // "browsable" type.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("newUrl", menuItem.value);
                intent.putExtra("browsable", "browsable".equals(menuItem.type));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("phone".equals(menuItem.type)) {

                // Tablets, flagged by the isTablet boolean resource, get an alert showing the
                // number instead of the dialer.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    AppUtils.showAlert(this, getString(R.string.Phone), menuItem.value, true);
                } else {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + menuItem.value));

                    // ACTION_DIAL only fills in the dialer; a SecurityException is printed and
                    // otherwise ignored.
                    try {
                        startActivity(dialIntent);
                    } catch (SecurityException se) {
                        se.printStackTrace();
                    }
                }

            } else if ("info".equals(menuItem.type)) {

                // The first info item whose code equals value parsed as an integer is opened; with
                // no match intent stays null.
                for (final InfoItem infoItem : App.appConfig.infoItems) {

                    if (infoItem.code == Integer.valueOf(menuItem.value.trim())) {

                        intent = new Intent(this, InfoActivity.class);
                        intent.putExtra("InfoItem", infoItem);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    }
                }

            } else if ("mappa".equals(menuItem.type)) {

                // Same lookup as "info", opening the map screen instead.
                for (final InfoItem infoItem : App.appConfig.infoItems) {

                    if (infoItem.code == Integer.valueOf(menuItem.value.trim())) {

                        intent = new Intent(this, MappaActivity.class);
                        intent.putExtra("InfoItem", infoItem);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    }
                }

            } else if ("fidelity".equals(menuItem.type) || "fidelitynew2".equals(menuItem.type)) {

                (new AppUtils()).loadFidelityCards(this);
                // Fidelity cards are loaded through AppUtils, menuIndex is set from value, and
                // only then does the loader start on a new thread with this activity as its host;
                // intent stays null.
                App.appConfig.menuIndex = Integer.valueOf(menuItem.value);
                FidelityLoader runnable = new FidelityLoader(this);
                new Thread(runnable).start();

            } else if ("orari".equals(menuItem.type)) {

                intent = new Intent(this, OrariActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("insegnanti".equals(menuItem.type)) {

                intent = new Intent(this, InsegnantiActivity.class);
                intent.putExtra("codMen", menuItem.code);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("corsi".equals(menuItem.type)) {

                intent = new Intent(this, CorsiActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else if ("applink".equals(menuItem.type) && menuItem.value != null && !menuItem.value.trim().equals("")) {

                // A non-blank value is shared as plain text through a chooser, with the app name
                // as subject; any exception is printed and ignored.
                try {
                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The trimmed link is framed by one leading newline and two trailing ones.
                    String linkToShare = "\n" + menuItem.value.trim() + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, linkToShare);

                    startActivity(Intent.createChooser(sendIntent, getString(R.string.chooseOne)));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if(menuItem.value != null && menuItem.type.equals("app")) {

                // As with "app:" links under "altro", the current level becomes parentMenuItems
                // and tabPosition drops by one before MainActivity is asked for a page.
                App.appConfig.parentMenuItems.clear();
                App.appConfig.parentMenuItems.addAll(App.appConfig.topMenuItems);

                App.appConfig.tabPosition--;

                // Here value has no "app:" prefix: "news" calls openMenuPage("news") and "news:12"
                // calls openMenuPageWithId("news", 12).
                String[] linkParts = menuItem.value.trim().split(":");

                if(linkParts.length==1) {
                    // Envía sólo el código de la función de la UI
                    App.openMenuPage(linkParts[0].trim());
                }
                else {
                    // Envía el código y el valor relativo
                    App.openMenuPageWithId(linkParts[0].trim(), Integer.valueOf(linkParts[1]));
                }




                intent = new Intent(this, MainActivity.class);

                // Only for appId 2 is fromCache set and the new-task and clear-top flags added.
                if(App.appConfig.appId == 2) {
                    App.appConfig.fromCache = true;
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

            }

            else {

                // Voce di menu non gestita: si torna alla MainActivity
                if (!(this instanceof MainActivity)) {

                    // Unknown types start nothing here; outside MainActivity they leave a
                    // pendingIntent for MainActivity, which gets its extras below.
                    App.appConfig.pendingIntent = new Intent(this, MainActivity.class);
                }
            }



            // Si hay un intent definido, lo lanza
            if (intent != null) {

                // At most one intent is launched per tap, the one set by whichever branch ran.
                startActivity(intent);
            }
        }

        // pendingIntent is only stored, not started here; it carries the current level as "menu",
        // the extra refreshMenu reads when topMenuItems is empty, and the tapped button's color.
        if(App.appConfig.pendingIntent!=null) {

            App.appConfig.pendingIntent.putExtra("menu", App.appConfig.topMenuItems);
            App.appConfig.pendingIntent.putExtra("color", color);
        }

    }

    /**
     * Shows and reopens the current menu each time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Once tabPosition is above 0, the menu refreshMenu last built is made visible;
        // menuLayout, copied from the level's first item, tells which one.
        if(App.appConfig.tabPosition>0) {

            FrameLayout menuButton;
            if(App.circleMenuEnabled && App.appConfig.menuLayout==2)
                menuButton = App.appConfig.circleMenuView;
            else
                menuButton = App.appConfig.boomMenuButton;

            menuButton.setVisibility(View.VISIBLE);
        }

        // The buttons are reopened only after a tap has set loaded in openMenuItem; setOpen(false)
        // stops that.
        if(App.appConfig.loaded) {

            if (App.circleMenuEnabled && App.appConfig.menuLayout == 2) {

                App.appConfig.circleMenuView.open(true);
            } else {
                // Any exception while booming resets the menu state to the top level, with
                // tabPosition 0 and loaded false, and starts MainActivity with clear-top to
                // rebuild it.
                try {
                    App.appConfig.boomMenuButton.boomImmediately();
                } catch (Exception e) {
                    System.out.println(">>>>>>>>>>>> java.lang.NullPointerException");
                    App.appConfig.tabPosition = 0;
                    App.appConfig.loaded = false;
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }



    /**
     * Sets up a full-screen window without a title and registers this activity as the shared
     * controller, so setOpen calls reach the most recently created one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, so setContentView belongs
        // after the call to this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        App.appConfig.controller = this;
    }

    // chiusura di un avviso con ricarica: nessuna voce di menu resta aperta
    @Override
    public void setOpen(boolean open) {
        // false keeps onResume from reopening the menu on the next return; true lets it do so
        // again.
        App.appConfig.loaded = open;
    }

}
