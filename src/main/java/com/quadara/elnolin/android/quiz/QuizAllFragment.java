/*
 * Lists quiz rows from the quiz content provider in a vertical RecyclerView and opens the quiz
 * detail screen with the row's id when a row is tapped. onCreateView builds the list and adapter,
 * then starts loader -11. onCreateLoader turns the loader id into a query, and onLoadFinished
 * passes the finished cursor to the adapter, which reads rows by position while binding.
 * Subclasses can pick another query by overriding initLoader with id -12 or -13, and can cap the
 * list at ten rows by overriding limitItemCount.
 */
package com.quadara.elnolin.android.quiz;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.database.table.TableQuiz;
import com.quadara.elnolin.android.tools.ImageCreater;

public class QuizAllFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>{

    private RecyclerView mRecyclerView;
    private MyAdapter mMyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_quiz_all , container , false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.quiz_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMyAdapter = new MyAdapter() ;
        mRecyclerView.setAdapter(mMyAdapter);
        // The adapter must already be attached here, because a loader that already holds data can
        // call onLoadFinished straight away, and that calls mMyAdapter.changeCursor.
        initLoader();
        return root;
    }

    protected void initLoader(){
        // The id -11 selects the newest-first query in onCreateLoader; initLoader reuses an
        // existing loader with this id instead of querying again.
        final int uniqueLoginId = -11;
        getLoaderManager().initLoader(uniqueLoginId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Each id reads the whole quiz table with a different sort: -11 puts the newest created
        // first, -12 puts the most played first, and -13 is newest first with LIMIT appended to
        // the sort clause, so at most ten rows come back. Any other id gets no loader.
        if (id == -11){
            return new CursorLoader(getContext(), TableQuiz.CONTENT_URI ,null,null,null,
                    "created_timestamp DESC" );
        }else if(id == -12){
            return new CursorLoader(getContext(), TableQuiz.CONTENT_URI ,null,null,null,
                    "playedtimes DESC ");
        }else if(id== -13){
            return new CursorLoader(getContext(), TableQuiz.CONTENT_URI ,null,null,null,
                    "created_timestamp DESC LIMIT 10 OFFSET 0");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only cursors from the three known ids reach the adapter, and the list becomes visible at
        // that point.
        if (loader.getId()==  -11 || loader.getId()== -12 || loader.getId()== -13) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mMyAdapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        
    }



    /**
     * Holds no copy of the rows: the item count and every bound value are read straight from the
     * current cursor.
     */
    class MyAdapter extends RecyclerView.Adapter{

        private Cursor mCursor;

        /**
         * Only swaps the reference and redraws every row; the cursor stays with the loader that
         * delivered it.
         */
        public void changeCursor(Cursor cursor){
            mCursor = cursor ;
            Log.e("tubing", "changeCursor: "+mCursor.getCount() );
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quiz_item, parent,
                    false);
            return new MyQuizViewHolder(v);
        }



        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyQuizViewHolder){
                // Binding is attempted only for positions inside the cursor, and only when the
                // cursor can move to that row.
                if (position!=mCursor.getCount()){
                    if (mCursor.moveToPosition(position)){
                        final MyQuizViewHolder quizHolder = (MyQuizViewHolder) holder ;
                        // The played count is read as a string and formatted into the
                        // quiz_play_times resource.
                        quizHolder.mQuizCounts.setText(getString(R.string.quiz_play_times,
                                mCursor.getString(mCursor.getColumnIndex("playedtimes"))));
                        quizHolder.mQuizTitle.setText(mCursor.getString(mCursor.getColumnIndex("title")));
                        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL).displayRoundedImage(quizHolder.mQuizIcon, mCursor
                                .getString(mCursor.getColumnIndex("img_url")));
                        // The id is captured in a final local, and the listener is set again on
                        // each bind, so a recycled row opens the quiz it now shows.
                        final long quizId = mCursor.getLong(mCursor.getColumnIndex("id"));

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only positive ids open the detail screen, which reads the
                                // "quiz_id" extra.
                                if (quizId>0){
                                    Log.e("tubing", "onClick:quizId "+quizId );
                                    Intent i = new Intent();
                                    i.setClass(getContext() ,QuizDetailActivity.class );
                                    i.putExtra("quiz_id" , quizId);
                                    startActivity(i);
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // When limited, the count is the smaller of the row count and 10: 25 rows show 10, 4
            // rows show 4. Before any cursor arrives, the count is 0.
            if (limitItemCount()){
                return mCursor==null? 0: (mCursor.getCount()<=10?mCursor.getCount():10) ;
            }
            return mCursor==null? 0: mCursor.getCount();
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    class MyQuizViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mQuizIcon;
        private final TextView mQuizCategory ;
        private final TextView mQuizTitle ;
        private final TextView mQuizCounts ;
        private final RelativeLayout mQuizItem ;

        public MyQuizViewHolder(View itemView) {
            super(itemView);
            mQuizIcon = (ImageView) itemView.findViewById(R.id.quiz_icon);
            mQuizCategory = (TextView) itemView.findViewById(R.id.quiz_category);
            mQuizTitle = (TextView) itemView.findViewById(R.id.quiz_title);
            mQuizCounts = (TextView) itemView.findViewById(R.id.quiz_counts);
            mQuizItem = (RelativeLayout) itemView.findViewById(R.id.item);
        }
    }

    /**
     * Hook that returns false here, so the full cursor is shown.
     */
    protected boolean limitItemCount(){
        return false;
    }

}
