/*
 * Shows a full-screen pager of images. It reads an ImageBundle parcel from the launching intent's
 * extras under the key "image", copies each image's URL into a list for GalleryAdapter, and opens
 * the pager at the bundle's position. A page-change listener keeps the label showing the one-based
 * page number over the adapter's count. For example, selecting index 2 of seven images shows 3/7.
 */
package com.ixtania.easycourier.partner.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.adapters.GalleryAdapter;
import com.ixtania.easycourier.partner.models.BundleData.ImageBundle;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

	@InjectView(R.id.galleryPager)
	ViewPager galleryPager;
	@InjectView(R.id.txtIndex)
	TextView txtIndex;
	
	private GalleryAdapter adapter;
	
	ArrayList<String> images;
	
	ImageBundle imageBundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		// Injection has to follow setContentView so that the pager and label exist in the inflated
		// layout.
		ButterKnife.inject(this);
		
		images = new ArrayList<String>();
		imageBundle = getIntent().getExtras().getParcelable("image");
		int currentIndex = imageBundle.getPosition();
		for(int i = 0;i<imageBundle.getImages().size();i++){
			images.add(imageBundle.getImages().get(i).getUrl());
		}
		adapter = new GalleryAdapter(getSupportFragmentManager(), images);
		
		galleryPager.setAdapter(adapter);
		galleryPager.setCurrentItem(currentIndex);  
		// The position is zero-based, so one is added for display: a bundle position of 0 shows
		// 1/n.
		txtIndex.setText((currentIndex+1) + "/"+adapter.getCount());
		txtIndex.setTypeface(app.getRobotoBold());
		galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				txtIndex.setText((position+1) + "/"+adapter.getCount());
			}
			
			@Override
			public void onPageScrolled(int position, float posiOffset, int posiOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
	}

}
