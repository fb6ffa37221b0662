/*
 * Mirrors a SeekBar's progress, as a decimal string, into the TextView given at construction; the
 * touch start and stop callbacks do nothing.
 */
package ssc.android.batterysave.free;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows a seekbar's value in its indicator whenever the value changes, from the user or from
 * setProgress.
 */
public class SeekbarListener implements SeekBar.OnSeekBarChangeListener {
	
	private TextView indicator;
	
	public SeekbarListener(TextView indicator) {
		this.indicator = indicator;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs on every change whether fromUser or not, so setProgress(40) shows "40".
		indicator.setText(String.valueOf(progress));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
