/*
 * Keeps the duel score and writes it to both given text views on every change.
 */
package com.gi.playingcowboy.duelo;

import android.widget.TextView;

public class ScoreTextView {

	TextView scoreTextView;
	TextView finalScoreTextView;
	int score;
	
	public ScoreTextView(TextView scoreTextView, TextView finalScoreTextView){
		this.scoreTextView = scoreTextView;
		this.finalScoreTextView = finalScoreTextView;
		score = 0;
	}
	public void addScore(){
		// The compound assignment truncates: a random 0.73 gives 114.6, adding 114, so each gain
		// is 100 to 119.
		score += 100 + 20 * Math.random();
		
		scoreTextView.setText(String.valueOf(score));
		finalScoreTextView.setText(String.valueOf(score));
	}
	public void reset(){
		score = 0;
		scoreTextView.setText(String.valueOf(score));
		finalScoreTextView.setText(String.valueOf(score));
	}
	
}
