/*
 * Builds and drives a five-star rating dialog. show() inflates the layout, sets the tip text,
 * wires the star, Rate and Cancel buttons, and hands the AlertDialog to the DialogHelper through
 * track; the same helper closes it with dismissDialog. The star listeners write the shared rating
 * field and call updateStars, which redraws the stars and enables Rate only for a non-zero rating.
 * The review and feedback pages slide in over the star row, and the review path posts a delayed
 * task on the RateHandler. Every view lookup goes through rateView, so show() must run before any
 * other method here.
 */
package torsavia.photoeditor.errorreport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torsavia.photoeditor.selfiecamera.R;
import torsavia.photoeditor.selfiecamera.analytics.AnalyticsTracker;
import torsavia.photoeditor.selfiecamera.camera.FeedBackActivity;
import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;

public class RateDialog {
    /**
     * Host activity used for strings, colors, preferences and analytics; the listener classes in
     * this package also read it directly.
     */
    Activity activity;
    private final int kind = 1;

    /**
     * Selected star count: 0 means nothing chosen, and 1 to 5 are set by the star listeners. Any
     * other value is drawn with all stars off.
     */
    int rating;
    /**
     * Row holding the star buttons. hideRatingBar hides it, and each page change slides it out.
     */
    private LinearLayout mainButtons;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Inflated dialog content. It is null until show() runs.
     */
    View rateView;

    /**
     * Length in milliseconds of each slide animation. It is also the delay before the review
     * page's posted task, so that task runs as the slides finish.
     */
    int animDuration = 200;

    /**
     * RateHandler bound to this dialog; message code 1 calls hideRatingBar. It uses the
     * no-argument Handler constructor, so RateDialog must be constructed on a thread that has a
     * Looper, normally the main thread.
     */
    Handler handler = new RateHandler(this);
    /**
     * Owns the dialog's lifecycle: it receives the AlertDialog in show() and closes it from every
     * button path.
     */
    DialogHelper host;

    /**
     * Labels the review page's buttons in upper case. Rate goes to the store listener and Cancel
     * goes to cancelRating.
     */
    private void setupReviewButtons(View rootView) {
        TextView btRate = (TextView) rootView.findViewById(R.id.rate_review_rate);
        TextView btCancel = (TextView) rootView.findViewById(R.id.rate_review_cancel);

        btRate.setText(activity.getString(R.string.rate_on_google).toUpperCase());

        btCancel.setText(activity.getString(R.string.cancel).toUpperCase());

        btRate.setOnClickListener(new PlayStoreListener(this));
        btCancel.setOnClickListener(new CancelListener(this));
    }

    /**
     * Collapses the star row, replaces the tip with the message for the current rating, and
     * disables the stars so the rating can no longer change. RateHandler calls this for message 1;
     * it needs setupStarButtons to have run, since that sets mainButtons and the star fields.
     */
    final void hideRatingBar() {
        mainButtons.setVisibility(View.GONE);
        updateTipText();
        disableStars();
    }

    /**
     * Labels the feedback page's buttons in upper case. Send goes to FeedbackListener and Cancel
     * goes to cancelRating.
     */
    private void setupFeedbackButtons(View rootView) {
        TextView btSend = (TextView) rootView.findViewById(R.id.rate_feedback_send);
        TextView btCancel = (TextView) rootView.findViewById(R.id.rate_feedback_cancel);

        btSend.setText(activity.getString(R.string.give_feedback).toUpperCase());

        btCancel.setText(activity.getString(R.string.cancel).toUpperCase());

        btSend.setOnClickListener(new FeedbackListener(this));
        btCancel.setOnClickListener(new CancelListener(this));
    }

    /**
     * Sets the starting tip string; updateTipText replaces it once a rating is final.
     */
    private void setupTipText() {
        TextView tipView = ((TextView) rateView
                .findViewById(R.id.rate_main_tip));
        tipView.setText(R.string.rate_main_tip);
    }

    /**
     * Labels the first page's Rate and Cancel buttons. Their enabled state and color are left to
     * updateStars.
     */
    private void setupRateButtons(View rootView) {
        TextView btRate = (TextView) rootView.findViewById(R.id.rate_rate);
        TextView btCancel = (TextView) rootView.findViewById(R.id.rate_cancel);

        btRate.setText(activity.getString(R.string.rate).toUpperCase());

        btCancel.setText(activity.getString(R.string.cancel).toUpperCase());

        btRate.setOnClickListener(new RateButtonListener(this));
        btCancel.setOnClickListener(new CancelListener(this));
    }

    /**
     * Shared by every Cancel button on all three pages.
     */
    final void cancelRating() {
        AppPreferences.incrementShareTimes(activity);
        host.dismissDialog();
    }

    /**
     * Shows the star row and caches the five star views. It then draws them for the current
     * rating, which is 0 on a fresh dialog, so all stars are off and Rate is disabled. Next it
     * attaches one toggle listener per star and starts the finger hint.
     */
    private void setupStarButtons(View rootView) {
        mainButtons = (LinearLayout) rootView
                .findViewById(R.id.rate_layout_main_buttons);
        mainButtons.setVisibility(View.VISIBLE);
        star1 = (ImageView) rootView.findViewById(R.id.rate_1_value_1);
        star2 = (ImageView) rootView.findViewById(R.id.rate_1_value_2);
        star3 = (ImageView) rootView.findViewById(R.id.rate_1_value_3);
        star4 = (ImageView) rootView.findViewById(R.id.rate_1_value_4);
        star5 = (ImageView) rootView.findViewById(R.id.rate_1_value_5);

        updateStars();

        star1.setOnClickListener(new StarOneListener(this));
        star2.setOnClickListener(new StarTwoListener(this));
        star3.setOnClickListener(new StarThreeListener(this));
        star4.setOnClickListener(new StarFourListener(this));
        star5.setOnClickListener(new StarFiveListener(this));

        startFingerAnimation();
    }

    /**
     * Slides the star layout and the star row one width to the left while the review layout slides
     * in from the right. After animDuration it posts ReviewDelayedTask on the handler.
     */
    final void showReviewPage() {
        setupReviewButtons(rateView);

        final LinearLayout layoutReview = (LinearLayout) rateView
                .findViewById(R.id.rate_layout_review);
        RelativeLayout starLayout = (RelativeLayout) rateView.findViewById(R.id.rate_star_layout);

        starLayout.startAnimation(createSlideOutAnimation());

        // The review layout is made visible before its slide-in starts so the animation is drawn.
        layoutReview.setVisibility(View.VISIBLE);
        mainButtons.startAnimation(createSlideOutAnimation());
        layoutReview.startAnimation(createSlideInAnimation());

        handler.postDelayed(new ReviewDelayedTask(this), animDuration);
    }

    /**
     * The same slide as the review page, but the star layout is not animated and no delayed task
     * is posted.
     */
    final void showFeedbackPage() {
        setupFeedbackButtons(rateView);

        final LinearLayout layoutFeedback = (LinearLayout) rateView
                .findViewById(R.id.rate_layout_feedback);
        layoutFeedback.setVisibility(View.VISIBLE);
        mainButtons.startAnimation(createSlideOutAnimation());
        layoutFeedback.startAnimation(createSlideInAnimation());
    }

    /**
     * isShown is false for a view that is not yet attached to a window. During show() the hint
     * therefore always becomes visible and starts. The view's drawable must be an
     * AnimationDrawable or the cast throws.
     */
    private void startFingerAnimation() {
        final ImageView fingerView = (ImageView) rateView
                .findViewById(R.id.rate_finger);
        if (!fingerView.isShown()) {
            fingerView.setVisibility(View.VISIBLE);
            final AnimationDrawable finger = (AnimationDrawable) fingerView.getDrawable();
            finger.start();
        }
    }

    /**
     * Runs on every non-zero rating. After the first call the view is GONE and isShown is false,
     * so later calls do nothing. Since startFingerAnimation runs only from setupStarButtons,
     * clearing the rating back to 0 does not bring the hint back.
     */
    private void stopFingerAnimation() {
        final ImageView fingerView = (ImageView) rateView
                .findViewById(R.id.rate_finger);
        if (fingerView.isShown()) {
            final AnimationDrawable finger = (AnimationDrawable) fingerView.getDrawable();
            finger.stop();
            fingerView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the view from its own position to one full width to the left; toXDelta -1.0 is
     * relative to the view's own width. AnimationSet(true) shares one interpolator across its
     * children.
     */
    private AnimationSet createSlideOutAnimation() {
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(animDuration);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(anim);
        return set;
    }

    /**
     * The mirror of the slide-out: it starts one own width to the right (fromXDelta 1.0) and ends
     * at the view's laid-out position.
     */
    private AnimationSet createSlideInAnimation() {
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(animDuration);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(anim);
        return set;
    }

    private void disableStars() {
        star1.setEnabled(false);
        star2.setEnabled(false);
        star3.setEnabled(false);
        star4.setEnabled(false);
        star5.setEnabled(false);
    }

    /**
     * Stars 1 through rating get ic_rate_on and the rest get ic_rate_off. For example, rating 3
     * lights star1 to star3 and leaves star4 and star5 off. A rating of 0, or any value outside 1
     * to 5, leaves every star off.
     */
    final void updateStars() {
        switch (rating) {
            case 1:
                star1.setImageResource(R.drawable.ic_rate_on);
                star2.setImageResource(R.drawable.ic_rate_off);
                star3.setImageResource(R.drawable.ic_rate_off);
                star4.setImageResource(R.drawable.ic_rate_off);
                star5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 2:
                star1.setImageResource(R.drawable.ic_rate_on);
                star2.setImageResource(R.drawable.ic_rate_on);
                star3.setImageResource(R.drawable.ic_rate_off);
                star4.setImageResource(R.drawable.ic_rate_off);
                star5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 3:
                star1.setImageResource(R.drawable.ic_rate_on);
                star2.setImageResource(R.drawable.ic_rate_on);
                star3.setImageResource(R.drawable.ic_rate_on);
                star4.setImageResource(R.drawable.ic_rate_off);
                star5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 4:
                star1.setImageResource(R.drawable.ic_rate_on);
                star2.setImageResource(R.drawable.ic_rate_on);
                star3.setImageResource(R.drawable.ic_rate_on);
                star4.setImageResource(R.drawable.ic_rate_on);
                star5.setImageResource(R.drawable.ic_rate_off);
                break;
            case 5:
                star1.setImageResource(R.drawable.ic_rate_on);
                star2.setImageResource(R.drawable.ic_rate_on);
                star3.setImageResource(R.drawable.ic_rate_on);
                star4.setImageResource(R.drawable.ic_rate_on);
                star5.setImageResource(R.drawable.ic_rate_on);
                break;
            default:
                star1.setImageResource(R.drawable.ic_rate_off);
                star2.setImageResource(R.drawable.ic_rate_off);
                star3.setImageResource(R.drawable.ic_rate_off);
                star4.setImageResource(R.drawable.ic_rate_off);
                star5.setImageResource(R.drawable.ic_rate_off);
                break;
        }

        // The Rate button.
        final TextView rateButton = (TextView) rateView.findViewById(R.id.rate_rate);

        // Only rating 0 disables Rate and greys it. Any other value enables it in the accent color
        // and hides the finger hint.
        if (rating == 0) {
            rateButton.setEnabled(false);
            rateButton.setTextColor(activity.getResources().getColor(R.color.disable_color));
        } else {
            rateButton.setEnabled(true);
            rateButton.setTextColor(activity.getResources()
                    .getColor(R.color.colorAccent));
            stopFingerAnimation();
        }
    }

    /**
     * Picks the tip text for the final rating. Ratings 4 and 5 share rate_very_like, and 0 falls
     * to rate_main_message. The text is grey for 0 and rate_desc_color otherwise.
     */
    private void updateTipText() {
        TextView tipView = (TextView) rateView.findViewById(R.id.rate_main_tip);

        switch (rating) {
            case 1:
                tipView.setText(activity.getString(R.string.rate_hate_it));
                break;

            case 2:
                tipView.setText(activity.getString(R.string.rate_dislike));
                break;

            case 3:
                tipView.setText(activity.getString(R.string.rate_it_is_ok));
                break;

            case 4:
                tipView.setText(activity.getString(R.string.rate_very_like));
                break;

            case 5:
                tipView.setText(activity.getString(R.string.rate_very_like));
                break;

            default:
                tipView.setText(activity.getString(R.string.rate_main_message));
                break;
        }

        if (rating == 0) {
            tipView.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
        } else {
            tipView.setTextColor(activity.getResources().getColor(R.color.rate_desc_color));
        }

        // The label is the rating appended to an empty string, so rating 4 is sent as "4" and an
        // unrated dialog as "0".
        AnalyticsTracker.logEvent(activity, "Rate", "Star", "" + rating);
    }

    /**
     * Only stores references; no views exist until show() is called.
     */
    public RateDialog(Activity act, DialogHelper helper) {
        activity = act;
        host = helper;
    }

    /**
     * Called by both the store and feedback paths before the dialog closes.
     */
    final void markRated() {
        AppPreferences.setRated(activity);
    }

    /**
     * Shows the rate dialog.
     */
    public void show() {

        // Any exception during inflation or setup is printed and swallowed, so show() can return
        // without ever passing a dialog to the host.
        try {
            AnalyticsTracker.logEvent(activity, "AppRate", "Show", "");
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            rateView = inflater.inflate(R.layout.dialog_rate, null);
            setupTipText();
            setupStarButtons(rateView);
            // setupStarButtons must come first: it assigns mainButtons and the stars, and its
            // updateStars call has already set the Rate button's state.
            setupRateButtons(rateView);

            dialog.setView(rateView);
            // Outside touches do not cancel the dialog; the buttons close it through
            // host.dismissDialog.
            dialog.setCanceledOnTouchOutside(false);
            // show() never calls dialog.show() itself; the built dialog is handed to host.track.
            host.track(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null or finishing activity. Otherwise it starts FeedBackActivity and
     * finishes the caller, so the feedback screen replaces it. Failures from startActivity are
     * printed and ignored.
     */
    protected void openFeedbackActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.startActivity(new Intent(activity, FeedBackActivity.class));
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
