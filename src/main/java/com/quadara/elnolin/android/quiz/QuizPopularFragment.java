/*
 * A QuizAllFragment that starts its loader with id -12 and returns false from limitItemCount.
 */
package com.quadara.elnolin.android.quiz;

public class QuizPopularFragment extends QuizAllFragment {

  @Override protected void initLoader() {
    getLoaderManager().initLoader(-12, null, this);
  }
  @Override protected boolean limitItemCount() {
    return false;
  }
}
