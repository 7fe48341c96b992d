/*
 * A three-tab bar (profile, parcels, payout) inflated from view_profile_tabbar into this
 * LinearLayout. Taps on a tab are passed to the fragment returned by the application's
 * getOrdersProfileFragment. The switch methods only restyle one tab as selected. The application
 * object must be an EasyCourier, because the constructor casts to it.
 */
package com.ixtania.easycourier.partner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;

public class ProfileTabBar extends LinearLayout{
	
	private Context context;
	private EasyCourier app;
	private TextView txtProfile;
	private TextView txtParcels;
	private TextView txtPayout;

	/**
	 * This two-argument constructor is the one Android calls when the view is declared in XML, and
	 * it runs initUI, so the tabs exist once construction ends.
	 */
	public ProfileTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		app = (EasyCourier) context.getApplicationContext();
		initUI();
	}
	
	private void initUI() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this bar.
		View view = layoutInflater.inflate(R.layout.view_profile_tabbar, this);
		
		txtProfile = (TextView)view.findViewById(R.id.txtProfile);
		txtParcels = (TextView)view.findViewById(R.id.txtParcels);
		txtPayout = (TextView)view.findViewById(R.id.txtPayout);
		txtProfile.setTypeface(app.getRobotoRegular());
		txtParcels.setTypeface(app.getRobotoRegular());
		txtPayout.setTypeface(app.getRobotoRegular());
		
		txtProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment is fetched again on each tap, so if it is null at that moment the
				// tap throws a NullPointerException.
				app.getOrdersProfileFragment().startDetails();
			}
		});
		txtParcels.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				app.getOrdersProfileFragment().startParcels();
			}
		});
		txtPayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				app.getOrdersProfileFragment().startPayout();
			}
		});
	}
	
	/**
	 * Marks the profile tab as selected with a red background, white text and bold font; the other
	 * two tabs are not touched.
	 */
	public void switchDetails(){
		txtProfile.setBackgroundResource(R.drawable.red_rounded_button);
		txtProfile.setTextColor(getResources().getColor(R.color.white));
		txtProfile.setTypeface(app.getRobotoBold());
	}
	
	public void switchParcels(){
		txtParcels.setBackgroundResource(R.drawable.red_rounded_button);
		txtParcels.setTextColor(getResources().getColor(R.color.white));
		txtParcels.setTypeface(app.getRobotoBold());
	}
	
	public void switchPayout(){
		txtPayout.setBackgroundResource(R.drawable.red_rounded_button);
		txtPayout.setTextColor(getResources().getColor(R.color.white));
		txtPayout.setTypeface(app.getRobotoBold());
	}

}
