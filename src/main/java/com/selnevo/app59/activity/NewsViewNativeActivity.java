/*
 * Native news screen. onCreate starts MediumTask.GetMNewTask for the "newsID" extra, and its
 * listener fills the title, the text and one ImageView per picture URL. Tapping a picture opens
 * PictureReadActivity with the item as MNewContent, the full URL list and the tapped index, so the
 * reader starts at that picture.
 */
package com.selnevo.app59.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevo.app59.MoFangApplication;
import com.selnevo.app59.R;
import com.selnevo.app59.entity.MNew;
import com.selnevo.app59.entity.MNewContent;
import com.selnevo.app59.task.MediumTask;

import java.util.ArrayList;

/** A news item ("newsID") drawn natively: title, text and pictures, each opening the picture reader. */
public class NewsViewNativeActivity extends BaseActivity {

	MediumTask.OnGetMNewListener listener = new MediumTask.OnGetMNewListener() {
		@Override
		public void onGetMNew(final MNew mNew) {
			// On null, the views keep their layout defaults and no pictures are added.
			if (mNew == null) {
				return;
			}
			((TextView) findViewById(R.id.news_title)).setText(mNew.getT());
			((TextView) findViewById(R.id.news_text)).setText(mNew.getContent());
			final ArrayList<String> picUrls = mNew.getPicStrings();
			LinearLayout pics = (LinearLayout) findViewById(R.id.news_pics);
			for (int i = 0; i < picUrls.size(); i++) {
				// Copied into a final local, so each click listener keeps its own index; for
				// example, the third picture opens at position 2.
				final int position = i;
				ImageView imageView = new ImageView(NewsViewNativeActivity.this);
				// Loaded through the shared Picasso instance, so pictures seen before may come
				// from its memory cache.
				MoFangApplication.application.picasso.load(picUrls.get(i)).into(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewsViewNativeActivity.this, PictureReadActivity.class);
						intent.putExtra("news", new MNewContent(mNew));
						intent.putExtra("picUrls", picUrls);
						intent.putExtra("position", position);
						startActivity(intent);
					}
				});
				pics.addView(imageView);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_native_layout);
		initTitleBar(getIntent().getStringExtra("classes"));
		new MediumTask.GetMNewTask(this, listener).execute(getIntent().getStringExtra("newsID"));
	}
}
