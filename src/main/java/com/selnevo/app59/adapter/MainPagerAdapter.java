/*
 * Supplies one PicFragment per url in pictureList to a pager. Each fragment gets its url and the
 * adapter's type through its arguments bundle, not through fields. setPictureList swaps the whole
 * list and makes the pager rebuild.
 */
package com.selnevo.app59.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnevo.app59.MoFangApplication;

import java.util.ArrayList;

/**
 * One page per picture url. The ".gif" type shows its pictures in a WebView, which animates
 * them; other pictures load through Picasso. A tap on a page sends "pic_click_string".
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
	String type;
	ArrayList<String> pictureList = new ArrayList<String>();

	/**
	 * The context argument is not kept.
	 */
	public MainPagerAdapter(FragmentManager fm, Context context, String type) {
		super(fm);
		this.type = type;
	}

	public void setPictureList(ArrayList<String> pictureList) {
		this.pictureList = pictureList;
		notifyDataSetChanged();
	}

	public ArrayList<String> getPictureList() {
		return pictureList;
	}

	@Override
	public int getCount() {
		return pictureList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Arguments are used because FragmentStatePagerAdapter can recreate the fragment from
		// saved state with its no-argument constructor, which would lose anything set on fields.
		Bundle bundle = new Bundle();
		bundle.putString("url", pictureList.get(position));
		bundle.putString("type", type);
		PicFragment fragment = new PicFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Public and static so the framework can instantiate it again by itself when it restores
	 * state.
	 */
	public static class PicFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			String url = getArguments().getString("url");
			View view;
			// Only the exact string ".gif" picks the WebView; any other type, null included, goes
			// the ImageView way.
			if (".gif".equals(getArguments().getString("type"))) {
				WebView webView = new WebView(getActivity());
				webView.loadUrl(url);
				view = webView;
			} else {
				ImageView imageView = new ImageView(getActivity());
				MoFangApplication.application.picasso.load(url).into(imageView);
				view = imageView;
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap goes out as a broadcast with action "pic_click_string", so the
					// screen holding the pager reacts through a receiver and the fragment needs no
					// reference to it.
					v.getContext().sendBroadcast(new Intent("pic_click_string"));
				}
			});
			return view;
		}
	}
}
