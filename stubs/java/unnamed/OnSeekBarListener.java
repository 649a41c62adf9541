// Part of the stand-in for the IndicatorSeekBar library (see com.warkiz.widget.IndicatorSeekBar).
package unnamed;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

public interface OnSeekBarListener {
    void onSeeking(SeekParams seekParams);

    void onStartTracking(IndicatorSeekBar seekBar);

    void onStopTracking(IndicatorSeekBar seekBar);
}
