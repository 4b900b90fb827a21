/*
 * Lets the user pick a named region from a radio list and stores a fake location for it in
 * SharedPref. onCreateView adds one radio button per entry of REGIONS, in array order, and
 * pre-checks the region saved last time. On OK, the checked button's position in the group is
 * mapped back to a Region. One of that region's coordinate pairs is picked at random, and the
 * region name, latitude and longitude are saved along with the show-log flag.
 */
package com.quadara.elnolin.android.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.Random;

public class SetFakeLocationDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The name is used both as the radio label and as the saved value, and is compared
     * case-insensitively when restoring the selection.
     */
    class Region {
        public String mRegionName;
        /**
         * Candidate points for the region; onClick picks one uniformly at random, so the array
         * must not be empty.
         */
        public LatLong[] mLatLong;
        Region(String regionName, LatLong[] latLong) {
            mRegionName = regionName;
            mLatLong = latLong;
        }
    }

    class LatLong {
        public double mLatitude;
        public double mLongitude;
        LatLong(double latitude, double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
        }
    }

    /**
     * The array order defines the radio button order, and onClick relies on a button's child
     * position equalling its array index. The first six regions have ten points each; the last has
     * one.
     */
    private Region[] REGIONS = {
            new Region(
                    "Margonda",
                    new LatLong[] {
                            new LatLong(-6.3675453, 106.8333486),
                            new LatLong(-6.3627597, 106.8198363),
                            new LatLong(-6.3660771, 106.8137064),
                            new LatLong(-6.379407, 106.8181672),
                            new LatLong(-6.3844132, 106.8259054),
                            new LatLong(-6.3874042, 106.8369947),
                            new LatLong(-6.387132, 106.8494048),
                            new LatLong(-6.3806066, 106.8523659),
                            new LatLong(-6.3637665, 106.8465064),
                            new LatLong(-6.364865, 106.812451),
                    }),
            new Region(
                    "Semanggi",
                    new LatLong[] {
                            new LatLong(-6.220935, 106.809293),
                            new LatLong(-6.221798, 106.812329),
                            new LatLong(-6.222863, 106.815749),
                            new LatLong(-6.220111, 106.815532),
                            new LatLong(-6.219477, 106.816705),
                            new LatLong(-6.217257, 106.816425),
                            new LatLong(-6.216547, 106.814013),
                            new LatLong(-6.215938, 106.811347),
                            new LatLong(-6.216778, 106.818125),
                            new LatLong(-6.219508, 106.807353),
                    }),
            new Region(
                    "Grogol",
                    new LatLong[] {
                            new LatLong(-6.165729, 106.789381),
                            new LatLong(-6.165873, 106.791547),
                            new LatLong(-6.165927, 106.794181),
                            new LatLong(-6.165747, 106.797790),
                            new LatLong(-6.162662, 106.798241),
                            new LatLong(-6.162572, 106.794470),
                            new LatLong(-6.162339, 106.790933),
                            new LatLong(-6.158966, 106.792286),
                            new LatLong(-6.158572, 106.796184),
                            new LatLong(-6.154822, 106.794416),
                    }),
            new Region(
                    "BSD City",
                    new LatLong[] {
                            new LatLong(-6.289169, 106.640891),
                            new LatLong(-6.296591, 106.641534),
                            new LatLong(-6.293179, 106.653207),
                            new LatLong(-6.307340, 106.642436),
                            new LatLong(-6.316597, 106.645611),
                            new LatLong(-6.306786, 106.655739),
                            new LatLong(-6.292155, 106.662563),
                            new LatLong(-6.300899, 106.662434),
                            new LatLong(-6.312502, 106.673850),
                            new LatLong(-6.301582, 106.676811),
                    }),
            new Region(
                    "Rawa Mangun",
                    new LatLong[] {
                            new LatLong(-6.189813, 106.876322),
                            new LatLong(-6.190453, 106.883446),
                            new LatLong(-6.189813, 106.890377),
                            new LatLong(-6.197173, 106.874820),
                            new LatLong(-6.197024, 106.882631),
                            new LatLong(-6.196917, 106.890334),
                            new LatLong(-6.199477, 106.874391),
                            new LatLong(-6.199605, 106.880721),
                            new LatLong(-6.201247, 106.885506),
                            new LatLong(-6.201631, 106.879669),
                    }),
            new Region(
                    "Bekasi Barat",
                    new LatLong[] {
                            new LatLong(-6.215711, 106.960527),
                            new LatLong(-6.214132, 106.968899),
                            new LatLong(-6.220267, 106.951253),
                            new LatLong(-6.224572, 106.961790),
                            new LatLong(-6.226402, 106.976983),
                            new LatLong(-6.235657, 106.947067),
                            new LatLong(-6.234868, 106.964858),
                            new LatLong(-6.242079, 106.970956),
                            new LatLong(-6.240696, 106.947109),
                            new LatLong(-6.244653, 106.960735),
                    }),
            new Region(
                    "Milky Way",
                    new LatLong[] {
                            new LatLong(1000, 1000),
                    })
    };

    private RadioGroup mGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_setfakeloc, container);
        v.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - (getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2));

        v.findViewById(R.id.fakeloc_cancel).setOnClickListener(this);
        v.findViewById(R.id.fakeloc_ok).setOnClickListener(this);

        mGroup = (RadioGroup) v.findViewById(R.id.fakeloc_radiogroup);

        // The region saved by a previous OK, matched against each name to restore the checked
        // button.
        String lastRegion = SharedPref.getLastFakeLocRegion(getContext());
        for (int index = 0; index < REGIONS.length; index++) {
            Region region = REGIONS[index];
            // Buttons created in code have no id of their own. RadioGroup assigns one when they
            // are added, which lets check(radioButton.getId()) below select the right button.
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(region.mRegionName);
            // Inserted at position index, so when the group starts empty, each child's position
            // matches its REGIONS index.
            mGroup.addView(radioButton, index);
            // A null or empty saved name leaves every button unchecked.
            if (!TextUtils.isEmpty(lastRegion)) {
                if (lastRegion.equalsIgnoreCase(region.mRegionName)) {
                    mGroup.check(radioButton.getId());
                }
            }
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fakeloc_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.fakeloc_ok:

                int checkedId = mGroup.getCheckedRadioButtonId();
                // -1 means no button is checked; OK then does nothing and the dialog stays open.
                if (checkedId == -1) {
                    return;
                }
                // Converts the checked view id back to a child position, and so to the Region at
                // that index.
                int index = mGroup.indexOfChild(mGroup.findViewById(checkedId));
                Region region = REGIONS[index];
                SharedPref.setShowLog(getContext(), true);
                SharedPref.setLastFakeRegion(getContext(), region.mRegionName);
                // The bound works out to the point count, so nextInt returns 0 to length - 1. For
                // a ten-point region that is 0 to 9; for the one-point region it is always 0.
                int latlongIndex = new Random().nextInt((0 + region.mLatLong.length) - 0);
                LatLong latLong = region.mLatLong[latlongIndex];
                // Coordinates are stored as strings via String.valueOf; for example, -6.3675453 is
                // saved as "-6.3675453".
                SharedPref.setLastFakeLocLatitude(getContext(), String.valueOf(latLong.mLatitude));
                SharedPref.setLastFakeLocLongitude(getContext(), String.valueOf(latLong.mLongitude));

                // Called only after all values are saved, so the dialog closes with the new
                // location already stored.
                dismissAllowingStateLoss();
                break;
        }
    }
}
