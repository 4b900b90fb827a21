/*
 * Lets the user pick a gender (all, male or female) and an age range for the nearby people list,
 * then saves them to SharedPref. On creation, initFilterView reads the saved values and draws them
 * on the three gender buttons and the range bar. onClick handles both the gender buttons and the
 * apply button. Apply writes the gender and ages back under the same keys that initFilterView
 * reads, returns RESULT_OK and closes the screen. Changes made on screen are kept only if apply is
 * tapped.
 */
package com.quadara.elnolin.android.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.widget.RangeSeekBar;

public class NearbyPeopleFilterActivity
        extends BaseCoordinatorLayoutActivity
        implements View.OnClickListener{

    /**
     * The three gender views act as one exclusive choice, tracked by their selected state, which
     * onClick reads back when saving.
     */
    private TextView mFilterAll;
    private TextView mFilterMale;
    private TextView mFilterFemale;
    private TextView mApplyDone;
    private RangeSeekBar mAgeSeekBar;
    private TextView mAgeMax;
    private TextView mAgeMin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user id the screen closes before its layout is set, so none of the view fields
        // below are assigned.
        if (TextUtils.isEmpty(getMyUserId())){
            finish();
            return;
        }
        setContentView(R.layout.activity_nearby_filter);
        setTitle(R.string.find_more_filter_title);
        mAgeSeekBar = (RangeSeekBar) findViewById(R.id.findmorefilter_age);
        mAgeMax = (TextView) findViewById(R.id.findmorefilter_age_max);
        mAgeMin = (TextView) findViewById(R.id.findmorefilter_age_min);
        mApplyDone = (TextView) findViewById(R.id.click_content);
        mApplyDone.setText(getString(R.string.find_more_filter_apply).toUpperCase());
        mApplyDone.setOnClickListener(this);

        mFilterAll = (TextView) findViewById(R.id.findmorefilter_both);
        mFilterAll.setOnClickListener(this);
        mFilterMale = (TextView) findViewById(R.id.findmorefilter_male);
        mFilterMale.setOnClickListener(this);
        mFilterFemale = (TextView) findViewById(R.id.findmorefilter_female);
        mFilterFemale.setOnClickListener(this);
        mApplyDone.setOnClickListener(this);
        // This must come after every findViewById above, because it writes to these views and
        // calls onClick on them.
        initFilterView();
    }

    private void initFilterView() {
        String minAgeStr = SharedPref.read("yogrters_min_age",this);
        int minAge = getResources().getInteger(R.integer.age_min_limit);
        if (!TextUtils.isEmpty(minAgeStr)) {
            // Integer.parseInt throws NumberFormatException if a stored value is not a plain
            // integer. An empty or missing value leaves the resource default in place.
            minAge = Integer.parseInt(minAgeStr);
        }
        String maxAgeStr = SharedPref.read("yogrters_max_age",this);
        int maxAge = getResources().getInteger(R.integer.age_max_limit);
        if (!TextUtils.isEmpty(maxAgeStr)) {
            maxAge = Integer.parseInt(maxAgeStr);
        }
        final int limitMaxAgeDisplay = getResources().getInteger(R.integer.findmorepeople_max_age_display);
        // A saved maximum at or above the display limit is shown with the number_plus format and
        // clamped to the limit. For example, with a limit of 60 and a stored 99, the label reads
        // the plus form of 60 and the bar thumb sits at 60.
        if (maxAge >= limitMaxAgeDisplay) {
            mAgeMax.setText(getString(R.string.number_plus,"" + limitMaxAgeDisplay));
            maxAge = limitMaxAgeDisplay;
            mAgeMin.setText(getString(R.string.number_to_string, "" + minAge));

        } else {
            mAgeMax.setText(getString(R.string.number_to_string,"" + maxAge));
            mAgeMin.setText(getString(R.string.number_to_string, "" + minAge));
        }
        // The bar runs from age_min_limit to the display limit, not to age_max_limit, so its
        // maximum can never go past the display limit.
        mAgeSeekBar.setRules(getResources().getInteger(R.integer.age_min_limit),
                limitMaxAgeDisplay);
        mAgeSeekBar.setValue(minAge, maxAge);
        // This listener only updates the labels as the thumbs move. The range is read again from
        // the bar when apply is tapped.
        mAgeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max) {
                if(max >= limitMaxAgeDisplay){
                    mAgeMax.setText(getString(R.string.number_plus,""+(int)max));
                    mAgeMin.setText(getString(R.string.number_to_string,""+(int)min));
                } else {
                    mAgeMax.setText(getString(R.string.number_to_string,""+(int)max));
                    mAgeMin.setText(getString(R.string.number_to_string,""+(int)min));
                }

            }
        });
        String genderStr = SharedPref.read("yogrters_gender",this);
        Gender gender = Gender.UNKNOWN;
        if (!TextUtils.isEmpty(genderStr)) {
            // Gender.valueOf throws IllegalArgumentException for a name that is not a Gender
            // constant, and matches case-sensitively.
            gender = Gender.valueOf(genderStr);
        }
        // Every button is deselected first, because onClick changes a button only if it is not
        // already selected. The call below then selects exactly one button and sets its colour.
        mFilterAll.setSelected(false);
        mFilterMale.setSelected(false);
        mFilterFemale.setSelected(false);
        if (gender == Gender.MALE) {
            this.onClick(mFilterMale);
        } else if (gender == Gender.FEMALE) {
            this.onClick(mFilterFemale);
        } else {
            this.onClick(mFilterAll);
        }
    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_text;
    }

    /**
     * Resets all three gender labels to grey, so that only the newly selected one carries a
     * highlight colour.
     */
    private void initColor() {
        int grey = ContextCompat.getColor(this, R.color.text_grep_cool);
        mFilterAll.setTextColor(grey);
        mFilterFemale.setTextColor(grey);
        mFilterMale.setTextColor(grey);
    }

    @Override
    public void onClick(View v) {
        // Each gender case deselects the other two, so at most one gender view is selected at a
        // time. A second tap on the current choice does nothing.
        switch (v.getId()) {
            case R.id.findmorefilter_both:
                if (!mFilterAll.isSelected()) {
                    initColor();
                    mFilterFemale.setSelected(false);
                    mFilterMale.setSelected(false);
                    mFilterAll.setSelected(true);
                    mFilterAll.setTextColor(ContextCompat.getColor(this, R.color.blue));
                }
                break;
            case R.id.findmorefilter_male:
                if (!mFilterMale.isSelected()) {
                    initColor();
                    mFilterFemale.setSelected(false);
                    mFilterMale.setSelected(true);
                    mFilterMale.setTextColor(ContextCompat.getColor(this, R.color.blue));
                    mFilterAll.setSelected(false);
                }

                break;
            case R.id.findmorefilter_female:
                if (!mFilterFemale.isSelected()) {
                    initColor();
                    mFilterFemale.setSelected(true);
                    mFilterFemale.setTextColor(ContextCompat.getColor(this, R.color.red_female));
                    mFilterMale.setSelected(false);
                    mFilterAll.setSelected(false);
                }
                break;
            case R.id.click_content:
                // Gender is saved as the enum constant's name, which initFilterView turns back
                // into a Gender with valueOf. UNKNOWN stands for "all".
                if (mFilterFemale.isSelected()) {
                    SharedPref.write("yogrters_gender", Gender.FEMALE.toString(),this);
                } else if (mFilterMale.isSelected()) {
                    SharedPref.write("yogrters_gender", Gender.MALE.toString(),this);
                } else if (mFilterAll.isSelected()) {
                    SharedPref.write("yogrters_gender", Gender.UNKNOWN.toString(),this);
                }
                int maxDis = getResources().getInteger(R.integer.findmorepeople_max_age_display);
                float[] ages = mAgeSeekBar.getCurrentRange();
                // The cast truncates, so a thumb at 24.7 is saved as 24.
                int minAge = (int) ages[0];
                // at or above the display limit, store the overall age limit as the maximum
                int maxAge = ages[1] >=maxDis ? getResources().getInteger(R.integer.age_max_limit) : (int) ages[1];
                // Ages are saved as decimal strings, matching the Integer.parseInt reads in
                // initFilterView.
                SharedPref.write("yogrters_min_age", Integer.toString(minAge),this);
                SharedPref.write("yogrters_max_age", Integer.toString(maxAge),this);
                // Only this path sets RESULT_OK. Leaving the screen any other way keeps Android's
                // default RESULT_CANCELED, so the caller can tell whether new filters were saved.
                setResult(Activity.RESULT_OK);
                finish();
                break;

        }
    }

}
