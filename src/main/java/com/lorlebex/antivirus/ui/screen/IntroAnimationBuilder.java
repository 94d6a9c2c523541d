package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;

import com.lorlebex.antivirus.ui.common.SpinSizeListener;

/**
 * Builds the Spin screen's intro once its layout knows its size. While the app initializes, the
 * feature icons take turns circling the ring (a looping set); once it is ready the icons fly to
 * their places, the background turns yellow and the texts and START fade in.
 */
final class IntroAnimationBuilder implements SpinSizeListener {
    final SpinFragment fragment;

    IntroAnimationBuilder(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onSizeChanged(int w, int h, int centerX, int centerY, float scaleRatio) {
        final SpinFragment f = this.fragment;
        f.layoutViews(w, h, w, h, scaleRatio);

        int areaHeight = (int) (w * scaleRatio);
        int iconSize = areaHeight * 10 / 50;
        float radius = Math.min(w, h) * scaleRatio / 3;
        // Paths run through the icons' top-left corners: an icon centred on the ring's centre has
        // its corner here.
        float left = centerX - iconSize / 2f;
        float top = centerY - iconSize / 2f;
        f.pathIntro = orbit(left, top, radius);
        f.pathLogo = orbit(left, top, radius);
        f.pathOuter = orbit(centerX - areaHeight / 24f, centerY - areaHeight / 24f, radius);
        f.pathBrowse = line(left, top, w * 2 / 50, areaHeight);
        f.pathPayment = line(left, top, w * 14 / 50, areaHeight);
        f.pathVirus = line(left, top, w - w * 14 / 50 - iconSize, areaHeight);
        f.pathFinal = line(left, top, w - w * 2 / 50 - iconSize, areaHeight);

        // Views that only fade in are laid out now and kept transparent until then.
        View[] fading = {f.junkIcon, f.summaryTextBlack, f.junkText, f.paymentText, f.virusText, f.browseText,
                f.startText, f.introText1, f.introText2, f.versionText};
        for (View view : fading) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }

        // intro: each feature in turn, looping until the app is ready
        ObjectAnimator virusIntro = path(f.virusIcon, new VirusIconIntroPathListener(f));
        virusIntro.addListener(new VirusIconShowListener(f, centerX, areaHeight, centerY));
        virusIntro.addListener(new VirusSummaryHideListener(f));
        ObjectAnimator paymentIntro = path(f.paymentIcon, new PaymentIconLogoPathListener(f));
        paymentIntro.addListener(new ShowOnStartListener(f, centerX, areaHeight, centerY));
        paymentIntro.addListener(new HideOnEndListener(f));
        ObjectAnimator browseIntro = path(f.browseIcon, new BrowseIconVirusPathListener(f));
        browseIntro.addListener(new BrowseIconShowListener(f, centerX, areaHeight, centerY));
        browseIntro.addListener(new BrowseSummaryHideListener(f));
        ObjectAnimator logoIntro = path(f.logoIcon, new LogoIconOuterPathListener(f));
        logoIntro.addListener(new LogoIconShowListener(f, centerX, areaHeight, centerY));
        f.animatorSet = new AnimatorSet();
        f.animatorSet.playSequentially(virusIntro, paymentIntro, browseIntro, logoIntro);
        f.animatorSet.addListener(new AnimatorSetRestarter(f, f.animatorSet));

        // reveal, played by DelayedStartListener's poll once the app is ready
        ObjectAnimator colorShift = path(f.spinLayout, new ColorTransitionListener(f));
        colorShift.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Without its restarter the intro set can be cancelled for good.
                f.animatorSet.removeAllListeners();
                f.paymentIcon.setVisibility(View.VISIBLE);
                f.virusIcon.setVisibility(View.VISIBLE);
                f.browseIcon.setVisibility(View.VISIBLE);
            }
        });
        colorShift.addListener(new SpinStartListener(f, f.animatorSet));

        // the junk icon fades in as it moves
        ObjectAnimator junkMove = fadeIn(f.junkIcon);
        junkMove.setDuration(1500);
        junkMove.addUpdateListener(new PathAnimationListener(f));

        ObjectAnimator avTestFade = ObjectAnimator.ofFloat(f.avTestLayout, "alpha", 1f, 0f).setDuration(1500);
        avTestFade.addListener(new AvTestLayoutHideListener(f));
        avTestFade.addListener(new DelayedStartListener(f, System.currentTimeMillis(),
                path(f.paymentIcon, new PaymentIconPaymentPathListener(f)), path(f.virusIcon, new VirusIconVirusPathListener(f)),
                path(f.browseIcon, new BrowseIconFinalPathListener(f)), junkMove, colorShift, fadeIn(f.versionText),
                fadeIn(f.summaryTextBlack),
                fadeIn(f.junkText), fadeIn(f.paymentText), fadeIn(f.virusText), fadeIn(f.browseText),
                fadeIn(f.startText), fadeIn(f.introText1), fadeIn(f.introText2)));

        avTestFade.start();
        f.animatorSet.start();
    }

    private static Path orbit(float x, float y, float radius) {
        Path path = new Path();
        path.addCircle(x, y, radius, Path.Direction.CW);
        return path;
    }

    private static Path line(float fromX, float fromY, float toX, float toY) {
        Path path = new Path();
        path.moveTo(fromX, fromY);
        path.lineTo(toX, toY);
        return path;
    }

    /**
     * A 1.5 s animation whose listener moves a view; the alpha it animates stays 1.
     */
    private static ObjectAnimator path(View target, ValueAnimator.AnimatorUpdateListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1f, 1f).setDuration(1500);
        animator.addUpdateListener(listener);
        return animator;
    }

    private static ObjectAnimator fadeIn(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(800);
    }
}
