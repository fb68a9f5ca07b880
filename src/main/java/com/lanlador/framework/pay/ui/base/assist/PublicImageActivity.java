/*
 * Shows one image and its title, both taken from the launching Intent's extras.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.ui.ExActivity;

/**
 * Shows the image named by the "resId" extra under the "title" extra; the back button closes it.
 */
public class PublicImageActivity extends ExActivity {

	private ImageView backButton;
	private TextView titleView;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_image_com_lanlador_framework_pay);

		backButton = (ImageView) findViewById(R.id.img_back);
		// The listener receives this page, so the page can be closed from the back button.
		backButton.setOnClickListener(new ImageBackClickListener(this));
		titleView = (TextView) findViewById(R.id.tv_title);
		imageView = (ImageView) findViewById(R.id.img_pic);

		Bundle bundle = getIntent().getExtras();
		// Without extras the layout's own title and image are left unchanged.
		if (bundle != null) {
			titleView.setText(bundle.getString("title"));
			imageView.setImageResource(bundle.getInt("resId"));
		}
	}
}
