/* Stand-in written for this app: a small working replacement for the unserved library
 * net.lucode.hackware.magicindicator; only the members the app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title view of the navigator; it must be a View.
 */
public interface IPagerTitleView {

    void onSelected(int index);

    void onDeselected(int index);
}
