// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry):
// a title in the text colour that turns the clip colour while selected. Its text size is in px.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;

public class ClipPagerTitleView extends SimplePagerTitleView {
    public ClipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(float px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    @Override
    public void setTextColor(int color) {
        setNormalColor(color);
    }

    /**
     * MagicIndicator sweeps it in while scrolling; here it switches on selection.
     */
    public void setClipColor(int color) {
        setSelectedColor(color);
    }
}
