// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry):
// a centred text title that takes the selected colour while its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor, selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Unlike MagicIndicator's title, no end ellipsis is set, so an overlong title is clipped
        // instead of ending in an ellipsis.
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        normalColor = selectedColor = getCurrentTextColor();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (!isSelected()) setTextColor(ColorStateList.valueOf(normalColor));
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) setTextColor(ColorStateList.valueOf(selectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        setTextColor(ColorStateList.valueOf(selectedColor));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(ColorStateList.valueOf(normalColor));
    }
}
