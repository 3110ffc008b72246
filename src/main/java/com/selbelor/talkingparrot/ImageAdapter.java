/*
 * Supplies a grid with one square ImageView per entry of a fixed icon list, kept in step with a
 * parallel list of package names so a tapped position can be mapped back to its package.
 * ChangeAppsIndexInArray rotates both lists together while leaving the first two slots in place.
 * getView can show a separately supplied drawable in slot 1 instead of that slot's resource.
 */
package com.selbelor.talkingparrot;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private int mWidth = 0;
	Drawable mDrawable = null;
	/**
	 * Highest index of mThumbIds and promopackages, which both hold 32 entries; the rotation and
	 * copy loops use it as their inclusive bound.
	 */
	int mTotalIcons = 31;
	public Integer[] mThumbIds = { R.drawable.promomainicon, R.drawable.number1,
			R.drawable.promo1, R.drawable.promo2, R.drawable.promo3,
			R.drawable.promo4, R.drawable.promo5, R.drawable.promo6,
			R.drawable.promo7, R.drawable.promo8, R.drawable.promo9,
			R.drawable.promo10, R.drawable.promo11, R.drawable.promo12,
			R.drawable.promo13, R.drawable.promo14, R.drawable.promo15,
			R.drawable.promo16, R.drawable.promo17, R.drawable.promo18,R.drawable.promo19,
			R.drawable.promo20,R.drawable.promo21, R.drawable.promo22,R.drawable.promo23,
			R.drawable.promo24,R.drawable.promo25,R.drawable.promo26,R.drawable.promo27,
			R.drawable.promo28, R.drawable.promo29,R.drawable.promo30
			};

	private String[] promopackages = { "notrequired", "com.selbelor.number1",
			"com.selbelor.abook", "com.selbelor.helper",
			"com.selbelor.naughtycat", "com.selbelor.sbuddha",
			"com.selbelor.talkingcat", "com.selbelor.bangmedog",
			"com.selbelor.transport", "com.selbelor.bangmecat",
			"com.selbelor.talkingrat", "com.selbelor.crazybull",
			"com.selbelor.dicegame", "com.selbelor.candle",
			"com.selbelor.bangmelion", "com.selbelor.talkingmonkey",
			"com.selbelor.flipcoin", "com.selbelor.bangmemonkey",
			"com.selbelor.talkingpanda", "com.selbelor.laughingbudda",
			"com.selbelor.talkingparrot", "com.selbelor.bangmecheetah",
			"com.selbelor.crazysumo", "com.selbelor.cutecat","com.selbelor.BrazilOlympic",
			"com.selbelor.unitedkingdom","com.selbelor.IndiaOlympic","com.selbelor.RussiaOlympic",
			"com.selbelor.SaudiArabiaOlympic","com.selbelor.TurkeyOlympic","com.selbelor.usa",
			"com.selbelor.vietnam"};

	private Context mContext;

	public ImageAdapter(Context c, int aWidth) {
		mContext = c;
		mWidth = aWidth;
	}

	/*
	 * Keeps the first two entries fixed and rotates the rest so that the
	 * entry at aStartIndex comes first.
	 */
	void ChangeAppsIndexInArray(int aStartIndex) {
		// Results are built in separate arrays and copied back afterwards, because rotating in
		// place would overwrite entries that are still to be read.
		Integer[] iconArray = new Integer[33];
		String[] packageArray = new String[33];
		iconArray[0] = R.drawable.promomainicon;
		iconArray[1] = R.drawable.number1;
		packageArray[0] = "notrequired";
		packageArray[1] = "com.selbelor.number1";
		int counter = 2;
		// Copies 30 entries into slots 2 to 31, wrapping the source index back to 2 once it passes
		// 31. For aStartIndex 5, sources 5 to 31 fill slots 2 to 28 and sources 2, 3 and 4 fill
		// slots 29 to 31.
		for (int k = 0; k <= mTotalIcons - 2; k++) {
			if (aStartIndex > mTotalIcons)
				aStartIndex = 2;
			iconArray[counter] = mThumbIds[aStartIndex];
			packageArray[counter] = promopackages[aStartIndex];
			counter++;
			aStartIndex++;
		}
		for (int ind = 0; ind <= mTotalIcons; ind++) {
			mThumbIds[ind] = iconArray[ind];

		}
		for (int ind = 0; ind <= mTotalIcons; ind++) {
			promopackages[ind] = packageArray[ind];
		}

	}

	/**
	 * After a rotation this still matches the icon shown at the same grid position, because both
	 * lists are moved together.
	 */
	String GetPackageName(int aPosition) {
		return promopackages[aPosition];
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public void setImage() {
		mThumbIds[1] = R.drawable.promo19;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return 0;

	}

	public void setDrawable(Drawable aDrawable) {
		mDrawable = aDrawable;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is never reused. Each cell is a square
		// half the width given to the constructor, for example 360 by 360 pixels when 720 was
		// passed in.
		ImageView imageView = new ImageView(mContext);

		// A drawable set through setDrawable replaces only slot 1; every other slot always shows
		// its resource id.
		if (position == 1 && mDrawable != null) {
			imageView.setImageDrawable(mDrawable);
		} else {
			imageView.setImageResource(mThumbIds[position]);
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		int w = mWidth / 2;
		imageView.setLayoutParams(new AbsListView.LayoutParams(w, w));

		return imageView;

	}
}
