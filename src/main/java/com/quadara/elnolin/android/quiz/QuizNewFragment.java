/*
 * A QuizAllFragment that starts its loader with id -13 and returns true from limitItemCount.
 */
package com.quadara.elnolin.android.quiz;

public class QuizNewFragment extends QuizAllFragment {

  @Override protected void initLoader() {
    getLoaderManager().initLoader(-13, null, this);
  }

  @Override protected boolean limitItemCount() {
    return true;
  }
}
