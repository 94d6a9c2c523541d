/*
 * A RelativeLayout that pins a 0–100 SeekBar, used as a progress track, to its bottom and puts a
 * score label over it. The label shows a half-size heading, the score in bold italic and a face
 * drawable picked by score band. Progress goes straight to the bar once trackWidth is known;
 * before that it is deferred 100 ms through a Handler task. moveScoreText slides the label to sit
 * over the current value, and other methods tween the bar, rotate the label or swap it for a
 * diamond-count row.
 */
package com.lorlebex.antivirus.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorlebex.antivirus.R.styleable;
import com.lorlebex.antivirus.utils.AccountUtils;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.Random;

public class CustomProgressBar extends RelativeLayout {

    CustomTextView scoreText;
    SeekBar seekBar;

    Context context;
    /**
     * Tip strings from R.array.diamond_tips; updateFace draws one at random as the face title for
     * scores above 89.
     */
    String[] diamondTips;

    boolean animating = true;


    /**
     * Builds no child views and leaves context null, so the methods below only work on instances
     * made with the two-argument constructor.
     */
    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.CustomProgressBar);
        a.getColor(2,
                context.getResources().getColor(R.color.colorRiskYellow));
        a.getInt(3,
                context.getResources().getColor(R.color.colorScoreRuler));


        // face
        scoreText = new CustomTextView(context);
        scoreText.setTextAppearance(context, R.style.LargeTextStyle);
        scoreText.setTextColor(getResources().getColor(R.color.colorWhite));
        scoreText.setTypeface(null, Typeface.BOLD);

        scoreText.setGravity(Gravity.CENTER);

        Typeface myTypeface =
                Typeface.createFromAsset(getResources().getAssets(), "PlutoSansRegular.ttf");

        scoreText.setTypeface(myTypeface);

        scoreText.setClickable(true);
        scoreText.setOnTouchListener(new TouchConsumer(this));


        seekBar = new SeekBar(context);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar_scan));
        // A transparent color drawable as thumb hides the knob, so only the progress drawable
        // shows.
        seekBar.setThumb(getResources().getDrawable(R.color.colorTransparent));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which pins the bar to the bottom edge of this layout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, context));

        // Horizontal padding from scan_seek_bar_padding_left_right, passed through
        // AccountUtils.scaleByTwo; moveScoreText subtracts this padding on both sides to find the
        // usable track.
        int padding = (int) AccountUtils.scaleByTwo(context.getResources().getDimension(R.dimen.scan_seek_bar_padding_left_right));
        seekBar.setPadding(padding, 0, padding, 0);
        seekBar.setMax(100);
        this.addView(seekBar, layoutParams);



        // Layout to get actual size of seekbar
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this));

        RelativeLayout.LayoutParams faceParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Starts with the sad face whatever score is stored; updateFace replaces it later.
        scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.universal_facet_sad);

        // Heading at half size followed by the stored user_score (default 0) in bold italic, the
        // same shape setScoreText builds later.
        SpannableString spannableString = new SpannableString("Health Point\n");
        spannableString.setSpan(new RelativeSizeSpan(.5f), 0, spannableString.length(), 0);


        scoreText.setText(spannableString);

        int score = Prefs.getInt2("user_score", 0);
        SpannableString scoreSpannableString = new SpannableString(String.valueOf(score));
        scoreSpannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, scoreSpannableString.length(), 0);
        scoreText.append(scoreSpannableString);

        faceParams.addRule(RelativeLayout.ABOVE, seekBar.getId());
        this.addView(scoreText, faceParams);



        faceTitle = context.getString(R.string.title_face_dead);

        diamondTips = context.getResources().getStringArray(R.array.diamond_tips);


        a.recycle();

        // Overwrites the static heading with the localized health_points string, so every instance
        // and restyleLabel see the most recently loaded value.
        healthPointsLabel = context.getString(R.string.health_points);


    }

    /**
     * Sets the bar to progress, which SeekBar clamps to 0–100. While trackWidth is still 0, the
     * value goes to a ProgressDelayTask posted 100 ms later on a new Handler, so this must run on
     * a thread with a Looper, such as the main thread.
     */
    public final void animateProgress(int progress) {

        if (trackWidth == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new ProgressDelayTask(this, handler, progress), 100);
        } else {
            seekBar.setProgress(progress);
        }


    }

    /**
     * Moves the bar from one value to another over a second, telling the listener each value and
     * the end.
     */
    public final void animateProgress(final int from, final int to, final AnimationEndListener listener) {
        // Must be started from a thread with a Looper; listener must not be null, since every
        // frame and the end call into it.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                seekBar.setProgress(value);
                listener.onValueChanged(value);
                // Value and fraction agree: going from 20 to 80, a fraction of 0.5 comes with a
                // value of 20 + 0.5 × 60 = 50.
                listener.onProgress(from, to, animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also fires after cancel, since ValueAnimator calls onAnimationEnd after
                // onAnimationCancel.
                listener.call();
            }
        });
        animator.start();
    }

    public interface AnimationEndListener {
        void onValueChanged(int value);

        void onProgress(int startValue, int endValue, float progress);

        void call();
    }

    /**
     * Shows the label followed by the score in bold italic, with the face for that score.
     */
    public final void setScoreText(int score) {
        // Uses the localized heading in healthPointsLabel and replaces all earlier text; for score
        // 75 the label reads the heading then 75, with the smile face.
        SpannableString label = new SpannableString(healthPointsLabel);
        label.setSpan(new RelativeSizeSpan(.5f), 0, label.length(), 0);
        scoreText.setText(label);
        SpannableString value = new SpannableString(String.valueOf(score));
        value.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, value.length(), 0);
        scoreText.append(value);
        updateFace(score);
    }

    public final void clearScoreText() {
        scoreText.setText(null);
    }

    /**
     * Places the score text over the bar's current progress.
     */
    public final void refresh() {
        // Correct placement needs trackWidth already set, since moveScoreText scales the progress
        // by it.
        moveScoreText(seekBar.getProgress());
    }

    /**
     * Drops a leftover face animation.
     */
    public final void reset() {
        scoreText.clearAnimation();
    }

    public final void completeProgress(int progress) {

        animating = false;

        // Same deferral as animateProgress, but the ProgressDelayTaskAlt is always handed 100.
        if (trackWidth == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new ProgressDelayTaskAlt(this, handler, 100), 100);
        } else {
            // Fills to 100, the bar's maximum, whatever progress was passed.
            seekBar.setProgress(100);
        }
    }

    /**
     * Track width in pixels; it is 0 until assigned, and both progress setters defer while it is
     * 0.
     */
    int trackWidth;
    int trackHeight;
    int textWidth;

    public final void moveScoreText(int progress) {
        scoreText.setVisibility(View.VISIBLE);

        // getWidth is 0 until the label has been laid out, so a placement made before layout is
        // not centred.
        textWidth = scoreText.getWidth();


        RelativeLayout.LayoutParams faceParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        faceParams.setMargins(0, 0, 0,
                (int) (0 + context.getResources().getDimension(R.dimen.scan_seek_bar_padding_bottom)));

        // Usable track between the paddings. Example: trackWidth 1000 and padding 50 per side give
        // range 900; progress 50 of max 100 gives a left margin of 50 + 900 × 50 / 100 − textWidth
        // / 2, so 400 for a 200 px label.
        int range = trackWidth - seekBar.getPaddingLeft() - seekBar.getPaddingRight();


        // use 1/2 of textwidth to center align
        faceParams.setMargins(
                (int) (seekBar.getPaddingLeft() + range * progress / seekBar.getMax()) - (textWidth / 2), 0, 0, 0);

        // New params carry no rules, so the constructor's ABOVE rule is dropped and only the left
        // margin positions the label.
        scoreText.setLayoutParams(faceParams);
    }

    public final void blockTouch() {
        seekBar.setOnTouchListener(new TouchConsumer(this));
    }

    View diamondView;

    /**
     * Empties the label and centres it horizontally at full height with a bottom margin of
     * scan_seek_bar_padding_bottom, then shows the diamond row.
     */
    public final void showDiamond() {
        scoreText.setVisibility(View.VISIBLE);

        scoreText.setText(null);

        RelativeLayout.LayoutParams faceParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        faceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        faceParams.setMargins(0, 0, 0,
                (int) (0 + context.getResources().getDimension(R.dimen.scan_seek_bar_padding_bottom)));
        scoreText.setLayoutParams(faceParams);


        // The first call inflates the row and adds it at top centre, 10 scaled units down; later
        // calls only write the stored pref_key_diamond count (default 0) plus a trailing space
        // into tv_diamond.
        if (diamondView == null) {
            diamondView = LinearLayout.inflate(context, R.layout.row_diamond, null);


            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            lp.addRule(CENTER_HORIZONTAL);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.setMargins(0, (int) AccountUtils.scaleByTwo(10.0F), 0, 0);

            this.addView(diamondView, lp);
        } else {
            CustomTextView textView = (CustomTextView) diamondView.findViewById(R.id.tv_diamond);

            textView.setText(String.valueOf(Prefs.getLong2("pref_key_diamond", 0L))
                    + " ");
            textView.invalidate();

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            lp.addRule(CENTER_HORIZONTAL);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.setMargins(0, (int) AccountUtils.scaleByTwo(10.0F), 0, 0);
        }


    }

    /**
     * A rising score (from < to) loads rotate_left and a falling or equal one rotate_right, so 30
     * to 80 turns left; the rotation waits 500 ms, and ProgressAnimationEndListener is given the
     * callback.
     */
    public final void animateRotation(int from, int to, ContainerCallback callback) {


        Animation rotate = null;
        if (from < to) {
            rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_left);

        } else {
            rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
        }

        int delay = 500;

        rotate.setStartOffset(delay);
        rotate.setAnimationListener(new ProgressAnimationEndListener(this, callback));

        scoreText.startAnimation(rotate);
    }

    /**
     * Mirror of animateRotation with no delay: 30 to 80 loads rotate_right, the opposite of the
     * forward turn for the same values.
     */
    public final void animateRotationBack(int from, int to, ContainerCallback callback) {


        Animation rotate = null;
        if (from < to) {
            rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
        } else {
            rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_left);
        }


        rotate.setAnimationListener(new ProgressAnimationEndListenerAlt(this, callback));

        scoreText.startAnimation(rotate);

    }

    /**
     * Title for the current face; updateFace sets it on every call.
     */
    String faceTitle;

    /**
     * Update Face based on score
     */
    public final void updateFace(int score) {
        // Bands: 0 is dead, any other value up to 49 (negatives too) is sad, 50–69 upset, 70–89
        // smile, 90–99 happy, and 100 and up super. At 120 the happy block runs first, then the
        // super block replaces its drawable and title.
        if (score == 0) {
            scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    R.drawable.icon_universal_facet_dead);
            faceTitle = context.getString(R.string.title_face_dead);
        } else {
            if (score <= 49) {
                scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.universal_facet_sad);
                faceTitle = context.getString(R.string.title_face_sad);
            }

            if (score > 49 && score <= 69) {
                scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.universal_facet_upset);
                faceTitle = context.getString(R.string.title_face_upset);
            }

            if (score > 69 && score <= 89) {
                scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.universal_facet_smile);
                faceTitle = context.getString(R.string.title_face_smile);
            }

            if (score > 89) {
                scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.universal_facet_happy);
                // diamondTips must not be empty here, as Random.nextInt throws
                // IllegalArgumentException for a bound of 0.
                faceTitle = diamondTips[new Random().nextInt(diamondTips.length)];
            }


            if (score > 99) {
                scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.universal_facet_super);
                faceTitle = diamondTips[new Random().nextInt(diamondTips.length)];
            }
        }

    }

    /**
     * Static, so shared by all instances; it starts as the English heading and each two-argument
     * constructor overwrites it.
     */
    static String healthPointsLabel = "Health Point\n";

    /**
     * If the label contains the heading, this rebuilds it with the heading at half size in colour
     * 0 (fully transparent ARGB) and re-appends the rest as plain text, so the score loses its
     * bold italic. The rest is everything past the heading's length, which assumes the heading
     * begins the text: the heading followed by 87 becomes an invisible heading and 87.
     */
    public final void restyleLabel() {
        String label = scoreText.getText().toString();
        if (label.contains(healthPointsLabel)) {
            String p = label.substring(healthPointsLabel.length());
            SpannableString spannableString = new SpannableString(healthPointsLabel);
            spannableString.setSpan(new RelativeSizeSpan(.5f), 0, spannableString.length(), 0);

            ForegroundColorSpan fcs = new ForegroundColorSpan(0);
            spannableString.setSpan(fcs, 0, spannableString.length(), 0);

            scoreText.setText(spannableString);

            SpannableString c = new SpannableString(p);

            scoreText.append(c);
        }
    }

}
