package unnamed;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A seek bar over values rather than raw positions. The ranges split the scale: each range starts
 * at its value and moves in its step up to the next range's value; the last range only marks the
 * end. Its change listener receives values, not positions.
 */
public final class ValueSeekBar extends SeekBar {

    /** A range start and the step taken from it; the last range's step is ignored. */
    public static final class Range {
        public final int value;
        public final int step;

        public Range(int value, int step) {
            this.value = value;
            this.step = step;
        }
    }

    private Range[] ranges;

    public ValueSeekBar(Context context) {
        super(context);
    }

    public void setRanges(Range[] ranges) {
        this.ranges = ranges;
        setMax(positionOf(ranges[ranges.length - 1].value));
    }

    private static int stepsIn(Range from, Range to) {
        int span = to.value - from.value;
        return from.step <= 0 ? 0 : (span + from.step - 1) / from.step;
    }

    /** The position of a value, clamped to the scale; inside a step it takes the nearest one. */
    int positionOf(int value) {
        int pos = 0;
        if (value <= ranges[0].value) return 0;
        for (int i = 0; i + 1 < ranges.length; i++) {
            Range r = ranges[i], next = ranges[i + 1];
            if (value < next.value) {
                return pos + Math.min(stepsIn(r, next), Math.round((value - r.value) / (float) r.step));
            }
            pos += stepsIn(r, next);
        }
        return pos;
    }

    /** The value at a position; a last step cut short by the next range ends at that range. */
    int valueAt(int position) {
        for (int i = 0; i + 1 < ranges.length; i++) {
            Range r = ranges[i], next = ranges[i + 1];
            int steps = stepsIn(r, next);
            if (position < steps) return Math.min(r.value + position * r.step, next.value);
            position -= steps;
        }
        return ranges[ranges.length - 1].value;
    }

    public void setValue(int value) {
        setProgress(positionOf(value));
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(seekBar, valueAt(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(seekBar);
            }
        });
    }
}
