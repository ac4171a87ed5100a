// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry):
// a view drawn over the titles that follows the pager's scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** titles holds the title views in order; position and offset are the pager's scroll. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
