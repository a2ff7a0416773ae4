package unnamed;

import java.util.List;

/**
 * 页面改变监听
 */
public interface PageChangeListener {

    void onPageScrollStateChanged(int state);

    /**
     * 滑动监听
     * @param currentItem 当前滑动pos
     * @param offset 距离pos距离
     * @param offsetPixels 距离pos像素
     */
    void onPageScrolled(int currentItem, float offset, int offsetPixels);

    /**
     * 页面切换监听
     * @param position 当前第几页
     */
    void onPageSelected(int position);

    /**
     * 页面数据回调
     * @param list 页面数据
     */
    void onPagesLoaded(List<PageItem> list);

}
