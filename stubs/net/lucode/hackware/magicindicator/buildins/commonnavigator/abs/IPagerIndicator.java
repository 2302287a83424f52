/* Stand-in written for this app: a small working replacement for the unserved library
 * net.lucode.hackware.magicindicator; only the members the app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The navigator's indicator; it must be a View laid over the titles.
 */
public interface IPagerIndicator {

    void onPageSelected(int position, View selectedTitle);
}
