/*
 * Adapter that shows place results as rows of name and vicinity, followed by one trailing footer
 * row with a progress bar. getItemCount adds one slot for the footer once data is set, and
 * getItemViewType marks every position past the data with type -1, which onCreateViewHolder turns
 * into a LoadHolder. The footer holder is kept in footHolder so that hideFootLoading and
 * showFootLoading can resize it; both do nothing until that holder exists. A tap on a row reaches
 * itemClick through Holder with the bound item, and callers override itemClick to act on it.
 */
package com.quadara.elnolin.android.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.GoogleMapLocation;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;

public class LocationAdapter extends CustomRecycleAdapter
{

    private List<GoogleMapLocation.LocationResult> mData;

    /**
     * Only the most recently created footer holder is kept here.
     */
    private LoadHolder footHolder;

    public LocationAdapter(final Context context)
    {
        super(context);
    }

    public void hideFootLoading()
    {
        if (footHolder != null)
        {
            footHolder.hide();
        }
    }

    public void showFootLoading()
    {
        if (footHolder != null)
        {
            footHolder.show();
        }
    }


    @Override
    public int getItemViewType(final int position)
    {
        // Called only when getItemCount is above zero, which requires mData to be set. For
        // example, three results give four items: positions 0 to 2 are rows and position 3 is the
        // footer, with type -1.
        if (mData.size() > position)
        {
            return super.getItemViewType(position);
        }
        else
        {
            // footer row
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        if (viewType == -1)
        {
            // Each footer starts hidden, so the spinner shows only after an explicit
            // showFootLoading.
            footHolder = new LoadHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_foot, parent, false));
            hideFootLoading();
            return footHolder;
        }
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.adapter_location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Footer holders need no binding, so only place rows are filled in.
        if (holder instanceof Holder)
        {
            Holder holder1 = (Holder) holder;
            GoogleMapLocation.LocationResult locationResult = mData.get(position);
            holder1.txtTitle.setText(locationResult.name);
            holder1.txtContent.setText(locationResult.vicinity);
            // The item is stored as the view's tag so the click handler can get it back without
            // looking up the position.
            holder1.v.setTag(locationResult);
        }
    }

    @Override
    public int getItemCount()
    {
        // Before any data is set the list is completely empty, with no footer row. After that, a
        // single footer is counted after the rows.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public void destroy()
    {

    }

    public void setDataList(List<GoogleMapLocation.LocationResult> data)
    {
        // The caller's list is stored as given, so items the caller later appends appear on the
        // next notify or rebind.
        mData = data;
        notifyDataSetChanged();
    }

    public void itemClick(GoogleMapLocation.LocationResult item)
    {

    }

    /**
     * Row holder. Its constructor hides the item layout's image and makes the whole row clickable.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private CustomTextView txtTitle;
        private CustomTextView txtContent;
        private View v;

        public Holder(final View v)
        {
            super(v);
            txtContent = v.findViewById(R.id.txt_content);
            txtTitle = v.findViewById(R.id.txt_title);
            v.findViewById(R.id.image).setVisibility(View.GONE);
            this.v = v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v)
        {
            // Reads the item that onBindViewHolder stored as the row's tag and passes it to the
            // adapter's itemClick.
            itemClick((GoogleMapLocation.LocationResult) v.getTag());
        }
    }

    /**
     * Footer holder. It switches between the full row height with a running spinner and a 10-pixel
     * strip with the spinner invisible.
     */
    public class LoadHolder extends RecyclerView.ViewHolder
    {
        private ProgressBar load;
        private int         viewHeight;

        public LoadHolder(final View itemView)
        {
            super(itemView);
            load = (ProgressBar) itemView.findViewById(R.id.pull_to_refresh_load_progress);
            // The full height comes from the location_item_height dimension, so the footer matches
            // a row when shown.
            viewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.location_item_height);
            itemView.getLayoutParams().height = viewHeight;
        }

        public void hide()
        {
            load.setVisibility(View.INVISIBLE);
            // The footer is reduced to 10 pixels instead of being removed, because getItemCount
            // always counts it once data exists.
            itemView.getLayoutParams().height = 10;
        }

        public void show()
        {
            load.setVisibility(View.VISIBLE);
            load.setIndeterminate(true);
            itemView.getLayoutParams().height = viewHeight;
        }


    }
}
