/*
 * Pager adapter over a list of title and fragment pairs, where a page's position is its index in
 * that list.
 */
package io.cex.cex.ui;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

  private List<Pair<String, Fragment>> content;

  public TabsPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> content) {
    // Only the visible page's fragment reaches the resumed state.
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.content = content;
  }

  @Override public CharSequence getPageTitle(int position) {

    // Titles are upper-cased with the default locale; a null title throws here.
    return content.get(position).first.toUpperCase();
  }

  @Override
  public int getCount() {

    return content.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Returns the stored fragment itself rather than creating a new one.
    return content.get(position).second;
  }
}
