package it.syberel.centriestetici;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.detail.App;
import app.detail.AppUtils;
import app.detail.ButtonPivotListener;
import app.detail.MenuAnimationListener;
import app.detail.MenuClickListener;
import app.detail.MenuItem;
import app.detail.TextPivotListener;

import it.syberel.lartedelbarbiere.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu circolare: i bottoni (FloatingActionButton) e le loro etichette si dispongono in cerchio
 * attorno al bottone centrale; il tocco su un bottone disegna un anello e chiude il menu.
 */
public class CircleMenuView extends FrameLayout {

    public static final int BUTTON_SIZE = 56;
    public static final float RING_SCALE_RATIO = 1.3f;
    public static final float CLOSE_ICON_ALPHA = 0.3f;

    public List<View> buttons = new ArrayList<>();
    public List<View> labels = new ArrayList<>();
    public RingEffectView ringEffectView;
    public FloatingActionButton menuButton;

    public boolean isOpened;
    public boolean isAnimating;
    public boolean pendingOpen;
    public int openDuration = 500;
    public int closeDuration = 500;
    public int ringDuration = 500;
    public float distance;

    public EventListener eventListener;

    /** Eventi del menu: il tocco su un bottone apre la sua voce di menu. */
    public static class EventListener {
        public final MenuActivity activity;

        public EventListener(MenuActivity activity) {
            this.activity = activity;
        }

        public void onButtonClickAnimationEnd(CircleMenuView view, int buttonIndex) {
            // come un bottone della boom menu: apre la voce di menu corrispondente
            MenuItem menuItem = App.appConfig.topMenuItems.get(buttonIndex);
            int color = AppUtils.parseColorWithAlpha(menuItem.color, menuItem.alpha, "#555555");
            activity.openMenuItem(color, menuItem);
        }

        public boolean onButtonLongClick(CircleMenuView view, int buttonIndex) {
            return false;
        }
    }

    /** Tocco su un bottone del menu: anello attorno al cerchio, poi chiusura del menu. */
    public class ButtonClickListener implements View.OnClickListener {
        public final EventListener listener;

        // listener == null: si avvisa il listener del menu
        public ButtonClickListener(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(final View view) {
            if (isAnimating)
                return;

            final int index = buttons.indexOf(view);
            Animator click = createButtonClickAnimation((FloatingActionButton) view);
            click.setDuration(ringDuration);
            click.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isOpened = false;
                    pendingOpen = false;
                    EventListener target = listener != null ? listener : eventListener;
                    if (target != null)
                        target.onButtonClickAnimationEnd(CircleMenuView.this, index);
                }
            });
            click.start();
        }
    }

    /** Tocco lungo su un bottone: l'anello parte solo se il listener lo gestisce. */
    public class ButtonLongClickListener implements View.OnLongClickListener {
        public final EventListener listener;

        public ButtonLongClickListener(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLongClick(View view) {
            EventListener target = listener != null ? listener : eventListener;
            if (target == null)
                return false;

            boolean result = target.onButtonLongClick(CircleMenuView.this, buttons.indexOf(view));
            if (result && !isAnimating) {
                Animator click = createButtonClickAnimation((FloatingActionButton) view);
                click.setDuration(ringDuration * 3);
                click.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isOpened = false;
                    }
                });
                click.start();
            }
            return result;
        }
    }

    /** Fine dell'apertura/chiusura dal bottone centrale: aggiorna lo stato del menu. */
    public class MenuStateListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            isOpened = !isOpened;
            if (pendingOpen) {
                pendingOpen = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        open(true);
                    }
                });
            }
        }
    }

    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.circle_menu, this, true);
        setClipChildren(false);
        setClipToPadding(false);

        ringEffectView = findViewById(R.id.ring_view);
        menuButton = findViewById(R.id.circle_menu_main_button);
        menuButton.setOnClickListener(new MenuClickListener(this, new MenuStateListener()));

        distance = BUTTON_SIZE * 1.5f * getResources().getDisplayMetrics().density;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void open(boolean animate) {
        if (isAnimating) {
            // si apre al termine dell'animazione in corso
            pendingOpen = true;
            return;
        }
        if (isOpened)
            return;

        if (animate) {
            menuButton.performClick();
        } else {
            isOpened = true;
            for (View view : buttons)
                view.setVisibility(View.VISIBLE);
            for (View view : labels)
                view.setVisibility(View.VISIBLE);
            offsetAndScaleButtons(this, distance, 1f);
        }
    }

    public void close(boolean animate) {
        pendingOpen = false;
        if (isAnimating || !isOpened)
            return;

        if (animate) {
            menuButton.performClick();
        } else {
            isOpened = false;
            for (View view : buttons)
                view.setVisibility(View.INVISIBLE);
            for (View view : labels)
                view.setVisibility(View.INVISIBLE);
        }
    }

    // dispone i bottoni in cerchio (il primo in alto) e ogni etichetta sotto il suo bottone
    public static void offsetAndScaleButtons(CircleMenuView menu, float offset, float scale) {
        float centerX = menu.menuButton.getX();
        float centerY = menu.menuButton.getY();
        float angleStep = 360f / menu.buttons.size();

        for (int i = 0; i < menu.buttons.size(); i++) {
            double angle = Math.toRadians(angleStep * i - 90);
            View button = menu.buttons.get(i);
            button.setX(centerX + (float) Math.cos(angle) * offset);
            button.setY(centerY + (float) Math.sin(angle) * offset);
            button.setScaleX(scale);
            button.setScaleY(scale);

            if (i < menu.labels.size()) {
                View label = menu.labels.get(i);
                label.setX(button.getX() + (button.getWidth() - label.getWidth()) / 2f);
                label.setY(button.getY() + button.getHeight());
                label.setScaleX(scale);
                label.setScaleY(scale);
            }
        }
    }

    public static Animator createOpenAnimation(final CircleMenuView menu) {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(menu.menuButton, "alpha", CLOSE_ICON_ALPHA);

        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(0.5f, 60f);
        Keyframe kf2 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe("rotation", kf0, kf1, kf2);
        ObjectAnimator rotateAnimation = ObjectAnimator.ofPropertyValuesHolder(menu.menuButton, rotation);

        ValueAnimator buttonsAppear = ValueAnimator.ofFloat(0f, menu.distance);
        buttonsAppear.setInterpolator(new OvershootInterpolator());
        buttonsAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (View view : menu.buttons)
                    view.setVisibility(View.VISIBLE);
                for (View view : menu.labels)
                    view.setVisibility(View.VISIBLE);
            }
        });
        buttonsAppear.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                offsetAndScaleButtons(menu, (float) valueAnimator.getAnimatedValue(), valueAnimator.getAnimatedFraction());
            }
        });

        AnimatorSet result = new AnimatorSet();
        result.playTogether(alphaAnimation, rotateAnimation, buttonsAppear);
        result.addListener(new AnimatingListener(menu));
        return result;
    }

    public static Animator createCloseAnimation(final CircleMenuView menu) {
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(menu.menuButton, "scaleX", 0f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(menu.menuButton, "scaleY", 0f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(menu.menuButton, "alpha", 0f);
        AnimatorSet hide = new AnimatorSet();
        hide.playTogether(scaleX1, scaleY1, alpha1);
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (View view : menu.buttons)
                    view.setVisibility(View.INVISIBLE);
                for (View view : menu.labels)
                    view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                menu.menuButton.setRotation(60f);
            }
        });

        ObjectAnimator angle = ObjectAnimator.ofFloat(menu.menuButton, "rotation", 0f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(menu.menuButton, "alpha", 1f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(menu.menuButton, "scaleX", 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(menu.menuButton, "scaleY", 1f);
        AnimatorSet show = new AnimatorSet();
        show.setInterpolator(new OvershootInterpolator());
        show.playTogether(angle, alpha2, scaleX2, scaleY2);

        AnimatorSet result = new AnimatorSet();
        result.play(hide).before(show);
        result.addListener(new AnimatingListener(menu));
        return result;
    }

    // il bottone e la sua etichetta ruotano attorno al centro, l'anello si disegna, poi il menu si chiude
    public Animator createButtonClickAnimation(FloatingActionButton button) {
        int index = buttons.indexOf(button);
        float stepAngle = 360f / buttons.size();
        float startAngle = (270 + stepAngle * index) % 360;

        float x = (float) Math.cos(Math.toRadians(startAngle)) * distance;
        float y = (float) Math.sin(Math.toRadians(startAngle)) * distance;

        float pivotX = button.getPivotX();
        float pivotY = button.getPivotY();
        button.setPivotX(pivotX - x);
        button.setPivotY(pivotY - y);

        ObjectAnimator rotateButton = ObjectAnimator.ofFloat(button, "rotation", 0f, 360f);
        rotateButton.addListener(new ButtonPivotListener(this, button, pivotX, pivotY));

        TextView label = (TextView) labels.get(index);
        float labelPivotX = label.getPivotX();
        float labelPivotY = label.getPivotY();
        label.setPivotX(menuButton.getX() + menuButton.getWidth() / 2f - label.getX());
        label.setPivotY(menuButton.getY() + menuButton.getHeight() / 2f - label.getY());

        ObjectAnimator rotateLabel = ObjectAnimator.ofFloat(label, "rotation", 0f, 360f);
        rotateLabel.addListener(new TextPivotListener(this, label, labelPivotX, labelPivotY));

        float elevation = button.getCompatElevation();

        ringEffectView.setVisibility(View.INVISIBLE);
        ringEffectView.setStrokeWidth(button.getWidth());
        ringEffectView.setRadius((int) (distance + button.getWidth() / 2f));
        ringEffectView.setStartAngle(startAngle);
        ringEffectView.setAlpha(1f);

        ColorStateList csl = button.getBackgroundTintList();
        if (csl != null)
            ringEffectView.setStrokeColor(csl.getDefaultColor());

        ObjectAnimator ring = ObjectAnimator.ofFloat(ringEffectView, "angle", 360);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringEffectView, "scaleX", 1f, RING_SCALE_RATIO);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringEffectView, "scaleY", 1f, RING_SCALE_RATIO);
        ObjectAnimator visible = ObjectAnimator.ofFloat(ringEffectView, "alpha", 1f, 0f);

        AnimatorSet lastSet = new AnimatorSet();
        lastSet.playTogether(scaleX, scaleY, visible, createCloseAnimation(this));

        AnimatorSet firstSet = new AnimatorSet();
        firstSet.playTogether(rotateButton, rotateLabel, ring);

        AnimatorSet result = new AnimatorSet();
        result.play(firstSet).before(lastSet);
        result.addListener(new MenuAnimationListener(this, button, label, elevation));
        return result;
    }

    /** Segna il menu come "in animazione" per la durata dell'animazione. */
    public static class AnimatingListener extends AnimatorListenerAdapter {
        public final CircleMenuView menu;

        public AnimatingListener(CircleMenuView menu) {
            this.menu = menu;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            menu.isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            menu.isAnimating = false;
        }
    }
}
